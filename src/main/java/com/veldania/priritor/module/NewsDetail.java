package com.veldania.priritor.module;

import java.io.Serializable;
import java.util.List;

/**
 * 推送或分享来的新闻的详情，urlOrig 为原文地址
 */
public class NewsDetail implements Serializable {
	private String title;
	private List<String> image;
	private String srpId;
	private String source;
	private String date;
	private String urlOrig;

	public String title() {
		return title;
	}

	public List<String> image() {
		return image;
	}

	public String srpId() {
		return srpId;
	}

	public String source() {
		return source;
	}

	public String date() {
		return date;
	}

	public String urlOrig() {
		return urlOrig;
	}
}
