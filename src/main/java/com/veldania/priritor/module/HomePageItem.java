package com.veldania.priritor.module;

/**
 * 发现页的一行：category 为空的是分组行
 */
public class HomePageItem {

	private String title;
	private String category;
	private String image;

	public String title() {
		return title;
	}

	public String category() {
		return category;
	}

	public String getImage() {
		return image;
	}
}
