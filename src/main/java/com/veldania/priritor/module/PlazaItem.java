package com.veldania.priritor.module;

/**
 * 广场首页的一项：category 为 ugc/up/comment/subscribe/share 的进对应列表，其余为热点事件
 */
public class PlazaItem {
	public String category;
	public String title;
	public String description;
	public String image;
	public String count;
	public String date;
}
