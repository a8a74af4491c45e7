package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 微博搜索结果头部的博主，followState 为是否已关注
 */
public class WeiboHeader implements Serializable {
	private User user;
	private int followState;

	public User getUser() {
		return user;
	}

	public void setFollowState(int followState) {
		this.followState = followState;
	}
}
