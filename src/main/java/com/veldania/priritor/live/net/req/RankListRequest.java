package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;

/**
 * 直播回顾列表，按页取：下一页带上一页最后一项的 sortInfo
 */
public final class RankListRequest extends LiveRequest {

	public RankListRequest(int requestId, ResponseListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return "live/review.list.groovy";
	}

	/** 第一页传 null */
	public void setSortInfo(LiveSortInfo sortInfo) {
		addParams("psize", "10");
		if (sortInfo != null) {
			addParams("sortInfo", requestGson.toJson(sortInfo));
		}
	}

	@Override
	public BaseResponse parse(String content) throws Exception {
		super.parse(content);
		return ForeshowListRequest.parseListData(gson, content, BaseDelegatedMod.VIEW_TYPE_FORESHOW_REIVEW);
	}
}
