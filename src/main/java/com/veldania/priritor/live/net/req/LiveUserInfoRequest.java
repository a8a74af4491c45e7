package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.resp.LiveUserInfoResp;

/**
 * 直播间里查看主播的资料：粉丝、关注、是否已关注、魅力值
 */
public final class LiveUserInfoRequest extends LiveRequest {

	public LiveUserInfoRequest(int requestId, ResponseListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return "live/user.info.groovy";
	}

	/**
	 * @param userId 当前用户
	 * @param hostId 要查看的主播
	 */
	public void setParams(String userId, String hostId, String liveId) {
		addParams("userId", userId);
		addParams("hostId", hostId);
		addParams("liveId", liveId);
	}

	@Override
	public BaseResponse parse(String content) throws Exception {
		BaseResponse response = super.parse(content);
		return gson.fromJson(response.getBodyElement(), LiveUserInfoResp.class);
	}
}
