package jsonutil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;

/**
 * 用 Gson 把 json 转成对象
 */
public final class JsonParser {

	private static final Gson gson = new Gson();

	private JsonParser() {
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	/** 列表类型的 type 读 {"list": [...]} 形的 body 时读其中的 list */
	public static <T> T fromJson(JsonElement json, Type type) {
		if (json != null && json.isJsonObject() && json.getAsJsonObject().has("list")
				&& Collection.class.isAssignableFrom(TypeToken.get(type).getRawType())) {
			json = json.getAsJsonObject().get("list");
		}
		return gson.fromJson(json, type);
	}
}
