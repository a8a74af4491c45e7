package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 详情页顶部的频道导航项：标题、频道页地址与频道 md5
 */
public class TemplateWidgetNavData implements Serializable {
	private String title;
	private String url;
	private String md5;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getMd5() {
		return md5;
	}
}
