package com.veldania.priritor.circle.model;

import java.io.Serializable;

/**
 * 圈子成员
 */
public class CircleMemberItem implements Serializable {
	private long user_id;
	private String nickname;

	public long getUser_id() {
		return user_id;
	}

	public String getNickname() {
		return nickname;
	}
}
