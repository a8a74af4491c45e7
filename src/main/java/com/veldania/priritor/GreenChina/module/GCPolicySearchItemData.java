package com.veldania.priritor.GreenChina.module;

/** 政策搜索结果的一条：id 用于打开详情，displayorder 是翻页的游标 */
public class GCPolicySearchItemData {
	private String id;
	private String title;
	private long displayorder;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public long getDisplayorder() {
		return displayorder;
	}
}
