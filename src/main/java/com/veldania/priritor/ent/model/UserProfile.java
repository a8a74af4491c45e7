package com.veldania.priritor.ent.model;

/** 评论者资料 */
public class UserProfile {
	private long userId;
	private String nickname;
	private String avatar;

	public long getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}
}
