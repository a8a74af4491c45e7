package com.veldania.priritor.live.net.req;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.model.RollImgList;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 价值直播列表，按分类按页取：下一页带上一页最后一项的 sortInfo；回来的还有预告提醒、分类、轮播图
 */
public class LiveValueRequest extends LiveRequest {
	private int cateId;

	public LiveValueRequest(int requestId, ResponseListener listener) {
		super(requestId, listener);
	}

	@Override
	public String getUrl() {
		return "live/value.list.groovy";
	}

	public int getCateId() {
		return cateId;
	}

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}

	/** 强制刷新时带一个随机数，让请求与之前的不同 */
	public void setRandom(String random) {
		addParams("random", random);
	}

	public void setRandomParam(String random) {
		setRandom(random);
	}

	/** 第一页 sortInfo 传 null */
	public void setSortInfo(LiveSortInfo sortInfo, int cateId) {
		this.cateId = cateId;
		addParams("cateId", String.valueOf(cateId));
		addParams("psize", "10");
		if (sortInfo != null) {
			addParams("sortInfo", requestGson.toJson(sortInfo));
		}
	}

	public void setParams(LiveSortInfo sortInfo, int cateId) {
		setSortInfo(sortInfo, cateId);
	}

	@Override
	public BaseResponse parse(String content) throws Exception {
		super.parse(content);
		LiveValueBean bean = new LiveValueBean(JsonParser.parseString(content).getAsJsonObject());
		ForeshowListRequest.fillListData(gson, content, BaseDelegatedMod.VIEW_TYPE_FORESHOW, bean);
		JsonObject body = JsonParser.parseString(content).getAsJsonObject().getAsJsonObject("body");
		bean.setLiveNotice(gson.fromJson(body.get("liveNotice"), LiveValueBean.LiveNotice.class));
		if (body.has("foreshowCount")) {
			bean.setForeshowCount(body.get("foreshowCount").getAsInt());
		}
		bean.setLiveCategroyList(gson.<List<LiveValueBean.LiveCategroyListBean>>fromJson(body.get("liveCategroyList"),
				new TypeToken<List<LiveValueBean.LiveCategroyListBean>>() {}.getType()));
		bean.setRollImgList(parseRollImgs(body, "rollImgList"));
		List<RollImgList> foreshowViewList = new ArrayList<RollImgList>();
		for (BaseDelegatedMod mod : parseRollImgs(body, "foreshowViewList")) {
			foreshowViewList.add((RollImgList) mod);
		}
		bean.setForeshowViewList(foreshowViewList);
		return bean;
	}

	private List<BaseDelegatedMod> parseRollImgs(JsonObject body, String name) {
		List<BaseDelegatedMod> list = new ArrayList<BaseDelegatedMod>();
		if (body.has(name) && body.get(name).isJsonArray()) {
			for (com.google.gson.JsonElement element : body.getAsJsonArray(name)) {
				RollImgList item = gson.fromJson(element, RollImgList.class);
				item.setmJson(element.toString());
				list.add(item);
			}
		}
		return list;
	}
}
