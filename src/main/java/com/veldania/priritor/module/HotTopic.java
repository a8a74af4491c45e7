package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 微话题的热门话题
 */
public class HotTopic implements Serializable {
	private String title;
	private String url;

	public String title() {
		return title;
	}

	public String url() {
		return url;
	}
}
