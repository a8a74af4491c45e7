package com.veldania.priritor.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

/**
 * 广场列表的 body：hasMore 等字段与 items 列表（各页面自己用 Gson 转 items）
 */
@JsonAdapter(PlazaDataResponse.Parser.class)
public class PlazaDataResponse {

	private final JsonObject body;

	public PlazaDataResponse(JsonObject body) {
		this.body = body;
	}

	public boolean getBoolean(String name) {
		JsonElement e = body.get(name);
		return e != null && e.getAsBoolean();
	}

	public String getString(String name) {
		JsonElement e = body.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** body 中的 items */
	public JsonArray getBody() {
		return body.getAsJsonArray("items");
	}

	public JsonArray getItems() {
		return getBody();
	}

	static class Parser implements JsonDeserializer<PlazaDataResponse> {
		@Override
		public PlazaDataResponse deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) {
			return new PlazaDataResponse(json.getAsJsonObject());
		}
	}
}
