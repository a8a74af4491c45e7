package com.veldania.priritor.circle.model;

import java.io.Serializable;

/**
 * 订阅列表的一项；showSubHint 为列表末尾的关注提示项
 */
public class SubscribeInfo implements Serializable {

	private String keyword;
	private String image;
	private boolean showSubHint;

	public String getKeyword() {
		return keyword;
	}

	public String getImage() {
		return image;
	}

	public boolean isShowSubHint() {
		return showSubHint;
	}
}
