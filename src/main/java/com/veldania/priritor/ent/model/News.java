package com.veldania.priritor.ent.model;

import java.util.List;

/** 商家资讯：标题、摘要、图片 */
public class News {
	private long id;
	private String title;
	private String desc;
	private List<String> images;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public List<String> getImages() {
		return images;
	}
}
