package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;

/**
 * 主播删除自己的直播回放
 */
public final class LiveDeleteRequest extends LiveRequest {

	public LiveDeleteRequest(int requestId, ResponseListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return "live/delete.groovy";
	}

	public void setParams(String userId, String liveId) {
		addParams("userId", userId);
		addParams("liveId", liveId);
	}
}
