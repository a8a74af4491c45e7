package com.veldania.priritor.ydypt.module;

import java.io.Serializable;

/**
 * 我的订阅页的入口栏目：category 为 hotrecommend（热门推荐）或 subscribelist（订阅列表），isShow 为 1 时显示
 */
public class SuberGuiInfo implements Serializable {
	private String category;
	private int isShow;
	private String title;

	public String getCategory() {
		return category;
	}

	public int getIsShow() {
		return isShow;
	}

	public String getTitle() {
		return title;
	}
}
