package com.veldania.priritor.live.net.req;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.BaseLiveListData;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveSeries;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 预告列表，可按 srpId 只取某个圈子的预告
 */
public final class ForeshowListRequest extends LiveRequest {

	public ForeshowListRequest(int requestId, ResponseListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return "live/foreshow.list.groovy";
	}

	public void setSrpId(String srpId) {
		addParams("srpId", srpId);
	}

	@Override
	public BaseResponse parse(String content) throws Exception {
		super.parse(content);
		return parseListData(gson, content, BaseDelegatedMod.VIEW_TYPE_FORESHOW);
	}

	static BaseLiveListData parseListData(Gson gson, String content, int foreshowViewType) {
		BaseLiveListData data = new BaseLiveListData(JsonParser.parseString(content).getAsJsonObject());
		fillListData(gson, content, foreshowViewType, data);
		return data;
	}

	/**
	 * 把 body 里的 liveList 与 foreshowList 填进 data。每项按 viewType 转成对应的类，没有 viewType 时
	 * liveList 里的按直播，foreshowList 里的按 foreshowViewType
	 */
	public static void fillListData(Gson gson, String content, int foreshowViewType, BaseLiveListData data) {
		JsonObject body = JsonParser.parseString(content).getAsJsonObject().getAsJsonObject("body");
		data.setLiveList(parseItems(gson, body.getAsJsonArray("liveList"), BaseDelegatedMod.VIEW_TYPE_LIVE));
		data.setForeshowList(parseItems(gson, body.getAsJsonArray("foreshowList"), foreshowViewType));
		data.setHasMore(content);
	}

	private static List<BaseDelegatedMod> parseItems(Gson gson, JsonArray items, int defaultViewType) {
		List<BaseDelegatedMod> list = new ArrayList<BaseDelegatedMod>();
		if (items == null) {
			return list;
		}
		for (JsonElement element : items) {
			JsonObject item = element.getAsJsonObject();
			int viewType = item.has("viewType") ? item.get("viewType").getAsInt() : defaultViewType;
			Class<? extends BaseDelegatedMod> type;
			switch (viewType) {
				case BaseDelegatedMod.VIEW_TYPE_LIVE:
					type = LiveListInfo.class;
					break;
				case BaseDelegatedMod.VIEW_TYPE_FORESHOW_REIVEW:
					type = LiveForshow.class;
					break;
				case BaseDelegatedMod.VIEW_TYPE_FORESHOW_SERIES:
					type = LiveSeries.class;
					break;
				case BaseDelegatedMod.VIEW_TYPE_FORESHOW_VALUE:
					type = LiveStatInfo.class;
					break;
				default:
					type = ForecastInfo.class;
					break;
			}
			BaseDelegatedMod mod = gson.fromJson(item, type);
			mod.setViewType(viewType);
			mod.setmJson(item.toString());
			list.add(mod);
		}
		return list;
	}
}
