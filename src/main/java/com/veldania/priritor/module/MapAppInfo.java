package com.veldania.priritor.module;

/**
 * 手机上装的一个地图应用
 */
public class MapAppInfo {

	private final String name;
	private final String packageName;

	public MapAppInfo(String name, String packageName) {
		this.name = name;
		this.packageName = packageName;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}
}
