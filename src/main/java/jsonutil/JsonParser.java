package jsonutil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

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

	public static <T> T fromJson(JsonElement json, Type type) {
		return gson.fromJson(json, type);
	}
}
