package com.veldania.priritor.live.net;

import com.google.gson.JsonParser;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.BaseLiveListData;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.live.net.req.ForeshowListRequest;

/**
 * 明星的价值直播列表，按页取：下一页带上一页最后一项的 sortInfo；结果以 HttpResult 交给 HttpResponseListener，
 * response 为 BaseLiveListData（liveList、foreshowList，head 中的 hasMore）
 */
public class LiveListRequest extends LiveRequest {
	private String tag;

	public LiveListRequest(int requestId, final HttpResponseListener listener) {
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
		return "live/star.value.list.groovy";
	}

	public String getTag() {
		return tag;
	}

	/** 标出一次请求，让它与之前的不同 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/** 第一页 sortInfo 传 null（不发送） */
	public void setParams(LiveSortInfo sortInfo, int offset, long starId) {
		addParams("starId", String.valueOf(starId));
		addParams("offset", String.valueOf(offset));
		addParams("psize", "10");
		if (sortInfo != null) {
			addParams("sortInfo", requestGson.toJson(sortInfo));
		}
	}

	@Override
	public BaseResponse parse(String content) throws Exception {
		super.parse(content);
		BaseLiveListData data = new BaseLiveListData(JsonParser.parseString(content).getAsJsonObject());
		ForeshowListRequest.fillListData(gson, content, BaseDelegatedMod.VIEW_TYPE_FORESHOW, data);
		return data;
	}
}
