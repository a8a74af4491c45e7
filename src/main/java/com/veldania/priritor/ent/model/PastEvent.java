package com.veldania.priritor.ent.model;

/** 往期活动：标题、时间（毫秒）、内容 */
public class PastEvent {
	private String event_title;
	private long event_time;
	private String event_content;

	public String getEvent_title() {
		return event_title;
	}

	public long getEvent_time() {
		return event_time;
	}

	public String getEvent_content() {
		return event_content;
	}
}
