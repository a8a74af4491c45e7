package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.resp.LiveViewerResp;

/**
 * 直播间的观众列表，从 lastUserId 之后按页取
 */
public final class LiveViewerRequest extends LiveRequest {

	/** 每页人数 */
	public static final int PAGE_SIZE = 20;

	public LiveViewerRequest(int requestId, ResponseListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return "live/viewer.list.groovy";
	}

	public void setParams(String liveId, String hostId, int roomId, String lastUserId) {
		addParams("liveId", liveId);
		addParams("hostId", hostId);
		addParams("roomId", String.valueOf(roomId));
		addParams("lastUserId", lastUserId);
		addParams("psize", String.valueOf(PAGE_SIZE));
	}

	@Override
	public BaseResponse parse(String content) throws Exception {
		BaseResponse response = super.parse(content);
		LiveViewerResp viewers = gson.fromJson(response.getBodyElement(), LiveViewerResp.class);
		viewers.setHasMore(content);
		return viewers;
	}
}
