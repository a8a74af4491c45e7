package com.veldania.priritor.module;

/**
 * 广场首页的广告，category 为 ios 的不显示
 */
public class PlazaAd {
	public String category;
	public String title;
	public String image;
	public String url;
}
