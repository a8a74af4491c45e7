package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.resp.LiveMySybCount;

/**
 * 当前用户的余额与魅力值
 */
public final class SybCountRequest extends LiveRequest {

	public SybCountRequest(int requestId, ResponseListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return "live/user.syb.count.groovy";
	}

	public void setUserId(String userId) {
		addParams("userId", userId);
	}

	@Override
	public BaseResponse parse(String content) throws Exception {
		BaseResponse response = super.parse(content);
		return gson.fromJson(response.getBodyElement(), LiveMySybCount.class);
	}
}
