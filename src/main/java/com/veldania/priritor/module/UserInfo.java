package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 用户信息 (旧版接口的用户对象)，User 在此之上加了 name()/token() 形式的访问方法和更多字段
 */
public class UserInfo implements Serializable {
	private long userId;
	private String name;
	protected String image;
	private String face;
	private String token;
	private String userType;	// 0 游客, 1 注册用户
	private String anonymous;

	public String getUserId() {
		return String.valueOf(userId);
	}

	public long getUid() {
		return userId;
	}

	public String token() {
		return token;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public String getFace() {
		return face;
	}

	public String getToken() {
		return token;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getAnonymous() {
		return anonymous;
	}
}
