package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.resp.LiveGetRoomInfo;

/**
 * 进入直播间前取房间信息：主播与直播记录
 */
public final class LiveRoomInfoRequest extends LiveRequest {

	public LiveRoomInfoRequest(int requestId, ResponseListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return "live/room.info.groovy";
	}

	public void setParams(String liveId, String userId, int roomId) {
		addParams("liveId", liveId);
		addParams("userId", userId);
		addParams("roomId", String.valueOf(roomId));
	}

	/** 会议直播按预告 id 取 */
	public void setForeshowId(String foreshowId) {
		addParams("foreshowId", foreshowId);
	}

	@Override
	public BaseResponse parse(String content) throws Exception {
		BaseResponse response = super.parse(content);
		return gson.fromJson(response.getBodyElement(), LiveGetRoomInfo.class);
	}
}
