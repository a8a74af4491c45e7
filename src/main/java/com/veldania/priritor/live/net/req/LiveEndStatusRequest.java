package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.resp.LiveEndStatusResp;

/**
 * 直播结束页的统计：观看人数、是否已关注主播、是否有回放
 */
public final class LiveEndStatusRequest extends LiveRequest {

	public LiveEndStatusRequest(int requestId, ResponseListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return "live/end.status.groovy";
	}

	public void setParams(String liveId, String hostId) {
		addParams("liveId", liveId);
		addParams("hostId", hostId);
	}

	@Override
	public BaseResponse parse(String content) throws Exception {
		BaseResponse response = super.parse(content);
		return gson.fromJson(response.getBodyElement(), LiveEndStatusResp.class);
	}
}
