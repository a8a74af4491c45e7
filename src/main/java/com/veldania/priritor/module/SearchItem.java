package com.veldania.priritor.module;

/**
 * 推荐订阅里搜到的一项，cstatus 为是否选中
 */
public class SearchItem {
	private String id;
	private String keyword;

	public boolean cstatus;

	public String getId() {
		return id;
	}

	public String getKeyword() {
		return keyword;
	}
}
