package com.veldania.priritor.module;

/**
 * 推广列表里的一条广告
 */
public class AdItem {
	private String title;
	private String image;
	private String url;
	private String event;	// 点击统计地址
	private String type;	// download 为下载

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}
}
