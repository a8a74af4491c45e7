package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 桌面快捷方式的参数
 */
public class ShortcutInfo implements Serializable {
	private String srpId;
	private String keyword;
	private String title;
	private String interestName;
	private String image;
	private String imageUrl;
	private String type;
	private String pageType;

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setInterestName(String interestName) {
		this.interestName = interestName;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}
}
