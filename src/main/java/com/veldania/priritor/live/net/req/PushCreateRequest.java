package com.veldania.priritor.live.net.req;

import android.content.Context;

import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.HttpResponseListener;
import com.veldania.priritor.live.net.HttpResult;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.resp.PushCreateResp;
import com.veldania.priritor.live.utils.NetworkTypeUtils;
import com.veldania.priritor.utils.UserManager;

/**
 * 主播创建直播（推流）；结果以 HttpResult 交给 HttpResponseListener，response 为 PushCreateResp
 */
public final class PushCreateRequest extends LiveRequest {

	public PushCreateRequest(int requestId, final HttpResponseListener listener) {
		super(requestId, new ResponseListener() {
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
		return "live/create.groovy";
	}

	/**
	 * @param srpIds 发布到的圈子，多个以逗号分隔
	 * @param keywords 圈子名
	 * @param privacy 0 公开，1 私密
	 * @param foreId 按预告开播时的预告 id
	 */
	public void setParams(Context context, String title, String srpIds, String keywords, int privacy, String foreId) {
		addParams("token", UserManager.getInstance().getToken());
		addParams("hostId", MySelfInfo.getInstance().getId());
		addParams("title", title);
		addParams("srpIds", srpIds);
		addParams("keywords", keywords);
		addParams("privacy", String.valueOf(privacy));
		addParams("foreId", foreId);
		addParams("netType", String.valueOf(NetworkTypeUtils.getNetworkType(context)));
	}

	@Override
	public BaseResponse parse(String content) throws Exception {
		BaseResponse response = super.parse(content);
		return gson.fromJson(response.getBodyElement(), PushCreateResp.class);
	}
}
