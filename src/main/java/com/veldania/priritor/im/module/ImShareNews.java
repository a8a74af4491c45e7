package com.veldania.priritor.im.module;

import java.io.Serializable;

/**
 * 分享给私信好友的新闻
 */
public class ImShareNews implements Serializable {
	private String keyword;
	private String srpId;
	private String title;
	private String url;
	private String imageUrl;

	public ImShareNews(String keyword, String srpId, String title, String url, String imageUrl) {
		this.keyword = keyword;
		this.srpId = srpId;
		this.title = title;
		this.url = url;
		this.imageUrl = imageUrl;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
