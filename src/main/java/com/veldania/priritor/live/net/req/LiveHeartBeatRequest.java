package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.resp.LiveStartResp;

/**
 * 主播直播中的心跳
 */
public class LiveHeartBeatRequest extends LiveRequest {
	private final String url;
	private final Class<? extends BaseResponse> respType;

	public LiveHeartBeatRequest(int requestId, ResponseListener listener) {
		this(requestId, listener, "live/heartbeat.groovy", LiveStartResp.class);
	}

	/** 参数同心跳的房间请求（如结束直播）：url 与返回的类型 */
	LiveHeartBeatRequest(int requestId, ResponseListener listener, String url, Class<? extends BaseResponse> respType) {
		super(requestId, listener);
		this.url = url;
		this.respType = respType;
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setParams(String liveId, String hostId, int roomId) {
		addParams("liveId", liveId);
		addParams("hostId", hostId);
		addParams("roomId", String.valueOf(roomId));
	}

	@Override
	public BaseResponse parse(String content) throws Exception {
		BaseResponse response = super.parse(content);
		return gson.fromJson(response.getBodyElement(), respType);
	}
}
