package com.veldania.priritor.module;

/**
 * 当前登录用户，由 UserManager 保存和读取
 */
public class User extends UserInfo {
	private String userName;
	private String signature;
	private String user_level;
	private String user_level_title;
	private String user_level_time;
	private boolean freeTrial;	// 发帖免审
	private String opid;
	private String openid;
	private String private_key;
	private String appId;
	private String url;	// 主页地址

	public long userId() {
		return getUid();
	}

	public String name() {
		return getName();
	}

	public String url() {
		return url;
	}

	public String image() {
		return getImage();
	}

	public void image_$eq(String image) {
		this.image = image;
	}

	public String userType() {
		return getUserType();
	}

	public String userName() {
		return userName;
	}

	public String signature() {
		return signature;
	}

	public void signature_$eq(String signature) {
		this.signature = signature;
	}

	public void user_level_$eq(String user_level) {
		this.user_level = user_level;
	}

	public void user_level_title_$eq(String user_level_title) {
		this.user_level_title = user_level_title;
	}

	public void user_level_time_$eq(String user_level_time) {
		this.user_level_time = user_level_time;
	}

	public boolean freeTrial() {
		return freeTrial;
	}

	public String getOpid() {
		return opid;
	}

	public String getOpenid() {
		return openid;
	}

	public String getPrivate_key() {
		return private_key;
	}

	public String getAppId() {
		return appId;
	}
}
