package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 微博里的一张图
 */
public class WeiboImage implements Serializable {
	private String url;

	public String getUrl() {
		return url;
	}
}
