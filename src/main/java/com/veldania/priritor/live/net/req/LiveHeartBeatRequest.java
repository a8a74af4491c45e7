package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.resp.LiveStartResp;

/**
 * 主播直播中的心跳
 */
public final class LiveHeartBeatRequest extends LiveRequest {

	public LiveHeartBeatRequest(int requestId, ResponseListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return "live/heartbeat.groovy";
	}

	public void setParams(String liveId, String hostId, int roomId) {
		addParams("liveId", liveId);
		addParams("hostId", hostId);
		addParams("roomId", String.valueOf(roomId));
	}

	@Override
	public BaseResponse parse(String content) throws Exception {
		BaseResponse response = super.parse(content);
		return gson.fromJson(response.getBodyElement(), LiveStartResp.class);
	}
}
