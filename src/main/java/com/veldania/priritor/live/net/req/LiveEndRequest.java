package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.resp.LiveEnd;

/**
 * 主播结束直播，参数同心跳
 */
public final class LiveEndRequest extends LiveHeartBeatRequest {

	public LiveEndRequest(int requestId, ResponseListener listener) {
		super(requestId, listener, "live/end.groovy", LiveEnd.class);
	}
}
