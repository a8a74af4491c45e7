package com.veldania.priritor.ent.model;

/** 评论者资料 */
public class UserProfile {
	private long userId;

	public long getUserId() {
		return userId;
	}
}
