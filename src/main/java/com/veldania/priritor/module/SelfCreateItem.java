package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 原创（自建）内容的发布参数
 */
public class SelfCreateItem implements Serializable {
	private String keyword;
	private String title;
	private String srpId;
	private String navId;
	private long columnType;
	private long type;
	private String category;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public void setNavId(String navId) {
		this.navId = navId;
	}

	public void setColumnType(long columnType) {
		this.columnType = columnType;
	}

	public void setType(long type) {
		this.type = type;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getTitle() {
		return title;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getNavId() {
		return navId;
	}

	public long getType() {
		return type;
	}
}
