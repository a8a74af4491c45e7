package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;

/**
 * 直播与预告混排的列表，按页取：下一页带上一页最后一项的 sortInfo
 */
public class SortListRequest extends LiveRequest {
	private final String url;
	private final int foreshowViewType;

	public SortListRequest(int requestId, ResponseListener listener) {
		this(requestId, listener, "live/sort.list.groovy", BaseDelegatedMod.VIEW_TYPE_FORESHOW);
	}

	/** 同样按页取的列表：url 与 foreshowList 里各项默认的 viewType */
	SortListRequest(int requestId, ResponseListener listener, String url, int foreshowViewType) {
		super(requestId, listener);
		this.url = url;
		this.foreshowViewType = foreshowViewType;
	}

	@Override
	public String getUrl() {
		return url;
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
		return ForeshowListRequest.parseListData(gson, content, foreshowViewType);
	}
}
