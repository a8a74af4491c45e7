package com.veldania.priritor.im.module;

import java.io.Serializable;

/**
 * 分享给私信好友的格斗短视频
 */
public class ImShareWrestleVideoDetail implements Serializable {
	private String userId;
	private String title;
	private String content;
	private String imageUrl;
	private String videoId;

	public ImShareWrestleVideoDetail(String userId, String title, String content, String imageUrl, String videoId) {
		this.userId = userId;
		this.title = title;
		this.content = content;
		this.imageUrl = imageUrl;
		this.videoId = videoId;
	}

	public String getUserId() {
		return userId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getVideoId() {
		return videoId;
	}
}
