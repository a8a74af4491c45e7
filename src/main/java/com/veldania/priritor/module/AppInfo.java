package com.veldania.priritor.module;

/**
 * 手机上装的一个应用（地图导航可选的应用）
 */
public class AppInfo {

	private String applicationName;

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
}
