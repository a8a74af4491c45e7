package com.veldania.priritor.module;

/**
 * 热搜词，srpId 为空时按标题搜索
 */
public class HotSearchInfo {
	private String title;
	private String keyword;
	private String srpId;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getUrl() {
		return url;
	}
}
