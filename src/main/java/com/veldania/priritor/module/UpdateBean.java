package com.veldania.priritor.module;

/**
 * 版本更新信息：最新版本、最低可用版本、停用的版本与安装包地址
 */
public class UpdateBean {
	private String version;
	private String minVersion;
	private String[] disable = {};
	private String url;

	public String getVersion() {
		return version;
	}

	public String getMinVersion() {
		return minVersion;
	}

	public String[] getDisable() {
		return disable;
	}

	public String getUrl() {
		return url;
	}
}
