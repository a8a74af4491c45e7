package com.veldania.priritor.circle.model;

/**
 * 个人中心的用户信息。sex 0 男 1 女 -1 不显示；isFans 0 未关注
 */
public class NewPersonalCenterInfo {
	private String nickname;
	private String signature;
	private String head_img;
	private int sex;
	private int isFans;
	private int followers;	// 粉丝数
	private int following;	// 关注数
	private int userlevel;

	public String getNickname() {
		return nickname;
	}

	public String getSignature() {
		return signature;
	}

	public String getHead_img() {
		return head_img;
	}

	public int getSex() {
		return sex;
	}

	public int getIsFans() {
		return isFans;
	}

	public int getFollowers() {
		return followers;
	}

	public int getFollowing() {
		return following;
	}

	public int getUserlevel() {
		return userlevel;
	}
}
