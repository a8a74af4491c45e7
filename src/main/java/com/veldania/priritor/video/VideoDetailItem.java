package com.veldania.priritor.video;

import java.io.Serializable;

/**
 * 一个视频：标题、封面、播放地址、时长、从哪个位置播；赛事视频还带比赛类型和售票类型。
 * netUrl 是视频所在的网页，typeid 为其类型
 */
public class VideoDetailItem implements Serializable {
	private String title;
	private String imageUrl;
	private String videoUrl;
	private String duration;
	private String createTime;
	private String matchType;
	private int ticketType;
	private int palyPosition;
	private String netUrl;
	private String typeid;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setMatchType(String matchType) {
		this.matchType = matchType;
	}

	public void setTicketType(int ticketType) {
		this.ticketType = ticketType;
	}

	/** 从这里开始播，毫秒 */
	public int getPalyPosition() {
		return palyPosition;
	}

	public void setPalyPosition(int palyPosition) {
		this.palyPosition = palyPosition;
	}

	public String getNetUrl() {
		return netUrl;
	}

	public String getTypeid() {
		return typeid;
	}
}
