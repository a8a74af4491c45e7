package com.veldania.priritor.module;

/**
 * 帖子详情的头部信息：作者、权限、置顶/精华状态
 */
public class CWidgetHead {
	private String authorUserId;
	private String nickName;
	private String portraitImage;
	private int userRole;
	private int isBantalk;	// 1 禁言
	private int isPrivate;
	private int isAllowEdit;
	private int isGood;	// 1 精华
	private int isTop;	// 1 置顶
	private long subscribeId;

	public String getAuthorUserId() {
		return authorUserId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPortraitImage() {
		return portraitImage;
	}

	public int getUserRole() {
		return userRole;
	}

	public int getIsBantalk() {
		return isBantalk;
	}

	public int getIsPrivate() {
		return isPrivate;
	}

	public int getIsAllowEdit() {
		return isAllowEdit;
	}

	public int getIsGood() {
		return isGood;
	}

	public int getIsTop() {
		return isTop;
	}

	public long getSubscribeId() {
		return subscribeId;
	}
}
