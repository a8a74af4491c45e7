// Stand-in for the JSON helper of a shared company library (com.common.json), not served by any registry:
// only what the app calls, done with Gson.
package com.common.json;

import com.google.gson.Gson;

public final class JsonUtils {
	private static final Gson gson = new Gson();

	private JsonUtils() {
	}

	/** 对象转成 json 文字 */
	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
