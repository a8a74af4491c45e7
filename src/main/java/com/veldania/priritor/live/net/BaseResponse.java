package com.veldania.priritor.live.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * 直播接口的返回：head 中的 status 与 body。具体返回类继承它，以 body 中的字段为成员
 */
public class BaseResponse implements Serializable {

	private transient JsonObject json;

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
}
