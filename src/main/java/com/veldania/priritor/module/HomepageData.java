package com.veldania.priritor.module;

import java.util.List;

/**
 * 用户自己的首页：昵称和频道列表
 */
public class HomepageData {
	private long userId;
	private String nick;
	private List<ChannelItem> channels;

	public long getUserId() {
		return userId;
	}

	public String getNick() {
		return nick;
	}

	public List<ChannelItem> getChannels() {
		return channels;
	}
}
