package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 侧边栏的一个频道
 */
public class ChannelItem implements Serializable {
	private String channelId;
	private String title;
	private String keyword;
	private String srpId;
	private String type;	// ChannelType 的名字
	private String businessId;
	private boolean disabled;

	public String getChannelId() {
		return channelId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBusinessId() {
		return businessId;
	}

	public boolean isDisabled() {
		return disabled;
	}
}
