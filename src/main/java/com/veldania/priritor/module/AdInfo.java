package com.veldania.priritor.module;

/**
 * 网页里点击的广告（js 传来的 json）：type 为 download 时下载 url，否则打开 url
 */
public class AdInfo {
	private String type;
	private String url;
	private String event;	// 下载统计地址

	public boolean isDownload() {
		return "download".equals(type);
	}

	public String getUrl() {
		return url;
	}

	public String getEvent() {
		return event;
	}
}
