package com.veldania.priritor.ent.api.callback;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** 按构造时给的类型解析返回 body：result 为数组时交 onSuccess(List)，否则交 onSuccess(T) */
public abstract class EntityCallback<T> implements DataCallback<T> {
	private static final Gson gson = new Gson();
	private final Class<T> type;

	public EntityCallback(Class<T> type) {
		this.type = type;
	}

	public Object parse(JsonObject body) {
		JsonElement json = body.has("result") ? body.get("result") : body;
		if (json.isJsonArray()) {
			return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
		}
		return gson.fromJson(json, type);
	}

	@SuppressWarnings("unchecked")
	public void deliver(Object result) {
		if (result instanceof List) {
			onSuccess((List<T>) result);
		} else {
			onSuccess((T) result);
		}
	}
}
