package com.veldania.priritor.circle.model;

/**
 * 资讯页头部：图标、背景、关键词、订阅数、文章数；srpId 与关键词给之后的搜索请求
 */
public class InformationHeadInfo {

	private String icon;
	private String bgImage;
	private String keyword;
	private String srpId;
	private int subCount;
	private int artCount;

	public String getIcon() {
		return icon;
	}

	public String getBgImage() {
		return bgImage;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public int getSubCount() {
		return subCount;
	}

	public int getArtCount() {
		return artCount;
	}
}
