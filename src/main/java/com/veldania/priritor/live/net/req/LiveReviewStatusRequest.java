package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.resp.LiveReviewStatusResp;

/**
 * 回放的播放信息：回放地址、时长、观看数
 */
public final class LiveReviewStatusRequest extends LiveRequest {

	public LiveReviewStatusRequest(int requestId, ResponseListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return "live/review.status.groovy";
	}

	/**
	 * @param foreshowId 旧的直播没有 liveId，用预告 id 取，否则为空
	 */
	public void setParams(String liveId, String foreshowId) {
		addParams("liveId", liveId);
		addParams("foreshowId", foreshowId);
	}

	@Override
	public BaseResponse parse(String content) throws Exception {
		BaseResponse response = super.parse(content);
		return gson.fromJson(response.getBodyElement(), LiveReviewStatusResp.class);
	}
}
