package com.veldania.priritor.live.net.req;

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
