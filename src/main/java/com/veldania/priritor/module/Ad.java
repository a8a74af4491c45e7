package com.veldania.priritor.module;

/**
 * 列表页顶部轮播的一条广告：jumpToSrp 时打开 keyword/srpId 的 srp，否则打开 url（.apk 交给系统下载）；
 * category 为平台（ios 的不显示）
 */
public class Ad {
	private String category;
	private String image;
	private String url;
	private boolean jumpToSrp;
	private String keyword;
	private String srpId;
	private String md5;

	public String category() {
		return category;
	}

	public String image() {
		return image;
	}

	public String url() {
		return url;
	}

	public boolean isJumtToSrp() {
		return jumpToSrp;
	}

	public String keyword() {
		return keyword;
	}

	public String srpId() {
		return srpId;
	}

	public String md5() {
		return md5;
	}
}
