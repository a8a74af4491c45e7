package com.veldania.priritor.live.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;

/**
 * 直播接口的返回：head 中的 status 与 body。具体返回类继承它，以 body 中的字段为成员
 */
public class BaseResponse implements Serializable {

	private transient JsonObject json;
	/** 列表接口：是否还有下一页 */
	private boolean hasMore;

	public BaseResponse() {
	}

	public BaseResponse(JsonObject json) {
		this.json = json;
	}

	public int getHeadStatus() {
		return json.getAsJsonObject("head").get("status").getAsInt();
	}

	public JsonElement getBodyElement() {
		return json.get("body");
	}

	public JsonObject getBodyJsonObject() {
		return json.getAsJsonObject("body");
	}

	public boolean isHasMore() {
		return hasMore;
	}

	/** 从返回的原文 head 中读 hasMore */
	public void setHasMore(String content) {
		JsonObject head = JsonParser.parseString(content).getAsJsonObject().getAsJsonObject("head");
		hasMore = head.has("hasMore") && head.get("hasMore").getAsBoolean();
	}
}
