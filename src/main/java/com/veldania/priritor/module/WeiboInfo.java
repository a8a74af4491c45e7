package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 微博搜索结果头部的博主信息，extraInfo 为结果带的附加说明
 */
public class WeiboInfo implements Serializable {
	private User user;
	private String extraInfo;

	public User getUser() {
		return user;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
}
