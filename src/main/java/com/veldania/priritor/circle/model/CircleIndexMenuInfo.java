package com.veldania.priritor.circle.model;

/**
 * 圈子首页的头部信息和当前用户在圈子里的身份
 */
public class CircleIndexMenuInfo {
	private long interestId;
	private String interestName;
	private String interestLogo;
	private String interestType;
	private String interestDesc;
	private String image;
	private String bgImage;
	private String shortUrl;
	private String srpId;
	private String keyword;
	private String nickname;
	private int role;
	private boolean admin;
	private boolean is_private;
	private int is_bantalk;
	private int postedRight;
	private long memberCount;
	private long postCount;
	private long essenceCount;
	private long atCount;
	private long followMyCount;

	public long getInterestId() {
		return interestId;
	}

	public String getInterestName() {
		return interestName;
	}

	public String getInterestLogo() {
		return interestLogo;
	}

	public String getInterestType() {
		return interestType;
	}

	public String getInterestDesc() {
		return interestDesc;
	}

	public String getImage() {
		return image;
	}

	public String getBgImage() {
		return bgImage;
	}

	public String getShortUrl() {
		return shortUrl;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getNickname() {
		return nickname;
	}

	public int getRole() {
		return role;
	}

	public boolean isAdmin() {
		return admin;
	}

	public boolean is_private() {
		return is_private;
	}

	public int getIs_bantalk() {
		return is_bantalk;
	}

	public int getPostedRight() {
		return postedRight;
	}

	public long getMemberCount() {
		return memberCount;
	}

	public long getPostCount() {
		return postCount;
	}

	public long getEssenceCount() {
		return essenceCount;
	}

	public long getAtCount() {
		return atCount;
	}

	public long getFollowMyCount() {
		return followMyCount;
	}
}
