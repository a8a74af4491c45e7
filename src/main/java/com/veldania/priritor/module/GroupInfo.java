package com.veldania.priritor.module;

/**
 * 一个订阅分组的推送设置: push 为 true 时推送这个分组的新内容
 */
public class GroupInfo {
	private String groupId;
	private String groupName;
	private boolean push;

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public boolean isPush() {
		return push;
	}

	public void setPush(boolean push) {
		this.push = push;
	}
}
