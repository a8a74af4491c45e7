package com.veldania.priritor.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import http.HttpError;

/**
 * 服务器返回的 json：head（status、msg）与 body
 */
public class HttpResponse {

	/** 整个返回的 json */
	public final JsonObject json;

	public HttpResponse(JsonObject json) {
		this.json = json;
	}

	/** 整个返回的 json */
	public JsonObject getJson() {
		return json;
	}

	public JsonObject getJsonObject() {
		return json;
	}

	public JsonObject getHead() {
		return json.getAsJsonObject("head");
	}

	/** body; 数组的 body 以 {"list": 数组} 给出, 与列表接口的 body 同形 (JsonParser.fromJson 把它读成列表) */
	public JsonObject getBody() {
		JsonElement body = json.get("body");
		if (body != null && body.isJsonArray()) {
			JsonObject list = new JsonObject();
			list.add("list", body);
			return list;
		}
		return (JsonObject) body;
	}

	public JsonObject getBodyObject() {
		return getBody();
	}

	public JsonObject getJsonBody() {
		return getBody();
	}

	public JsonObject getData() {
		return getBody();
	}

	/** head 中的 status；没有 head 的返回（如支付接口）视为 200 */
	public int getCode() {
		JsonObject head = getHead();
		return head == null ? 200 : head.get("status").getAsInt();
	}

	public String getMessage() {
		JsonObject head = getHead();
		JsonElement msg = head == null ? null : head.get("msg");
		return msg == null ? "" : msg.getAsString();
	}

	/** body 中的 result 文字，没有时为空串 */
	public String getResult() {
		JsonElement result = getBody().get("result");
		return result == null ? "" : result.getAsString();
	}

	public long getLong(String key) {
		return getBody().get(key).getAsLong();
	}

	/**
	 * status 不是 200 时抛出 HttpError（type 0）
	 */
	public void checkSuccess() throws HttpError {
		int code = getCode();
		if (code != 200) {
			throw new HttpError(HttpError.TYPE_SERVER, code, this, "status " + code);
		}
	}
}
