package com.veldania.priritor.module;

/**
 * 订阅分组里的一项
 */
public class SubGroupModel {
	private String title;
	private String keyword;
	private String srpId;
	private String category;	// srp / interest
	private String image;
	private int invokeType;

	public String getTitle() {
		return title;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getCategory() {
		return category;
	}

	public String getImage() {
		return image;
	}

	public int getInvokeType() {
		return invokeType;
	}
}
