package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.HttpResponseListener;
import com.veldania.priritor.live.net.HttpResult;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.net.UrlConfig;

/**
 * 关注 / 取消关注主播
 */
public final class LiveFollowRequest extends LiveRequest {

	public LiveFollowRequest(int requestId, ResponseListener listener) {
		super(requestId, listener);
	}

	/** 结果以 HttpResult 交给 HttpResponseListener */
	public LiveFollowRequest(int requestId, final HttpResponseListener listener) {
		this(requestId, new ResponseListener() {
			@Override
			public void onRequestSucceeded(LiveRequest request) {
				new HttpResult(request.getRequestId(), listener).notifyResponse(request.getResponse());
			}

			@Override
			public void onRequestFailed(LiveRequest request) {
				new HttpResult(request.getRequestId(), listener).notifyError(request.getResponse());
			}
		});
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "live/user.follow.groovy";
	}

	/**
	 * @param userId 当前用户（token 或直播用户 id）
	 * @param followId 被关注的用户
	 * @param type add 关注，del 取消关注
	 */
	public void setParams(String userId, String followId, String type) {
		addParams("userId", userId);
		addParams("followId", followId);
		addParams("type", type);
	}
}
