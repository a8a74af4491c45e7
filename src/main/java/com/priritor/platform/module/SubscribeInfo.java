package com.priritor.platform.module;

import java.io.Serializable;

/**
 * 个人主页（旧版）订阅页的一项：category 为 interest（圈子）或 srp；showSubHint 为列表末尾的提示项
 */
public class SubscribeInfo implements Serializable {

	private String id;
	private String keyword;
	private String name;
	private String image;
	private String srpId;
	private String category;
	private boolean showSubHint;

	public String getId() {
		return id;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getCategory() {
		return category;
	}

	public boolean isShowSubHint() {
		return showSubHint;
	}

	public void setShowSubHint(boolean showSubHint) {
		this.showSubHint = showSubHint;
	}
}
