package com.veldania.priritor.ent.model;

/** 资讯分类 */
public class NewsCategory {
	private long id;
	private String tag_name;

	public long getId() {
		return id;
	}

	public String getTag_name() {
		return tag_name;
	}
}
