package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.net.ResponseListener;

/**
 * 直播回顾列表，按页取：下一页带上一页最后一项的 sortInfo
 */
public final class RankListRequest extends SortListRequest {

	public RankListRequest(int requestId, ResponseListener listener) {
		super(requestId, listener, "live/review.list.groovy", BaseDelegatedMod.VIEW_TYPE_FORESHOW_REIVEW);
	}
}
