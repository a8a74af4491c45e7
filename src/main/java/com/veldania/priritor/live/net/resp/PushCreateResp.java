package com.veldania.priritor.live.net.resp;

import com.veldania.priritor.live.net.BaseResponse;

/**
 * 创建直播的返回：status 1 成功，2 预告已结束，601/602 未认证或认证审核中，603 直播权限停用，
 * 604 有到点的预告，606 上次直播异常结束
 */
public class PushCreateResp extends BaseResponse {

	private int status;
	private String liveId;
	private String shortUrl;
	private int charmCount;
	private String rtmpUrl;
	private int roomId;

	public int getStatus() {
		return status;
	}

	public String getLiveId() {
		return liveId;
	}

	public String getShortUrl() {
		return shortUrl;
	}

	public int getCharmCount() {
		return charmCount;
	}

	public String getRtmpUrl() {
		return rtmpUrl;
	}

	public int getRoomId() {
		return roomId;
	}
}
