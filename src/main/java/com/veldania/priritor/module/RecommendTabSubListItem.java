package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 推荐订阅页签里的一项：已订阅或默认推荐的起始为勾选
 */
public class RecommendTabSubListItem implements Serializable {

	public static final int CHECKED_UNCHECKED = 0;
	public static final int CHECKED_CHECKED = 1;

	private String title;
	private String desc;
	private String imageurl;
	private boolean subed;
	private boolean isDefault;
	private int checked;

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getImageurl() {
		return imageurl;
	}

	public boolean issubed() {
		return subed;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public int isChecked() {
		return checked;
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}
}
