package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.resp.LiveEnd;

/**
 * 主播结束直播
 */
public final class LiveEndRequest extends LiveRequest {

	public LiveEndRequest(int requestId, ResponseListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return "live/end.groovy";
	}

	public void setParams(String liveId, String hostId, int roomId) {
		addParams("liveId", liveId);
		addParams("hostId", hostId);
		addParams("roomId", String.valueOf(roomId));
	}

	@Override
	public BaseResponse parse(String content) throws Exception {
		BaseResponse response = super.parse(content);
		return gson.fromJson(response.getBodyElement(), LiveEnd.class);
	}
}
