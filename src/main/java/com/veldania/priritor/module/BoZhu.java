package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 微话题的博主信息
 */
public class BoZhu implements Serializable {
	private User user;
	private String source;
	private int follow;	// 关注数
	private int fans;	// 粉丝数
	private int weibo;	// 微博数
	private Weibo newWeibo;	// 最新微博
	private int followState;	// 是否已关注

	public User user() {
		return user;
	}

	public String source() {
		return source;
	}

	public int follow() {
		return follow;
	}

	public int fans() {
		return fans;
	}

	public int weibo() {
		return weibo;
	}

	public Weibo newWeibo() {
		return newWeibo;
	}

	public void setFollowState(int followState) {
		this.followState = followState;
	}
}
