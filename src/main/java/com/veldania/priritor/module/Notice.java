package com.veldania.priritor.module;

/**
 * 一条推送消息（推送历史列表）：标题、内容、发送人昵称、时间（毫秒）
 */
public class Notice {

	private String title;
	private String content;
	private String nick;
	private long date;

	public String title() {
		return title;
	}

	public String content() {
		return content;
	}

	public String nick() {
		return nick;
	}

	public long date() {
		return date;
	}
}
