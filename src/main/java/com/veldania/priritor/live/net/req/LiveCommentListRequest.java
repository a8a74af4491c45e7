package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.model.LiveCommentListInfos;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;

/**
 * 会议直播的评论，从 lastId 之后按页取
 */
public final class LiveCommentListRequest extends LiveRequest {

	public LiveCommentListRequest(int requestId, ResponseListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return "live/comment.list.groovy";
	}

	public void setParams(String liveId, String pageSize, String lastId) {
		addParams("liveId", liveId);
		addParams("psize", pageSize);
		addParams("lastId", lastId);
	}

	@Override
	public BaseResponse parse(String content) throws Exception {
		BaseResponse response = super.parse(content);
		return gson.fromJson(response.getBodyElement(), LiveCommentListInfos.class);
	}
}
