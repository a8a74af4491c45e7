package com.veldania.priritor.module;

/**
 * 开屏广告配置
 */
public class SplashAd {
	private String id;
	private String url;	// 图片地址
	private String expiredStartTime;	// yyyy-MM-dd HH:mm:ss
	private String expiredEndTime;
	private long offsetTime;	// 服务器时间 - 本地时间
	private String exhibitionTime;	// 展示时长
	private String isJump;
	private String jumpType;
	private String jumpUrl;
	private String topMenuStart;

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getExpiredStartTime() {
		return expiredStartTime;
	}

	public String getExpiredEndTime() {
		return expiredEndTime;
	}

	public long getOffsetTime() {
		return offsetTime;
	}

	public String getExhibitionTime() {
		return exhibitionTime;
	}

	public String getIsJump() {
		return isJump;
	}

	public String getJumpType() {
		return jumpType;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public String getTopMenuStart() {
		return topMenuStart;
	}
}
