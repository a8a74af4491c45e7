/*
 * Wraps a parsed JSON reply whose root holds a "head" object and a "body" member, and reads typed
 * values from them. The getters that take a name and a default read from head, while getBodyLong
 * and the one-argument getLong read from body; getBodyString, getBodyInt and getText treat body
 * itself as the value. A missing named member gives the default, false, "" or 0, but head or body
 * must itself exist as an object wherever a getter looks inside it.
 */
package com.veldania.priritor.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 读取 json 响应中 head 与 body 的字段
 */
public final class JsonResponse {

	/**
	 * Every getter reads through this field; it is public and reassignable, so replacing it
	 * changes what all later reads see.
	 */
	public JsonObject root;

	public JsonResponse(JsonObject json) {
		this.root = json;
	}

	public final int getInt(final String childName, final int def) {
		JsonElement e = getHeadValue(childName);
		return (e != null) ? e.getAsInt() : def;
	}

	public final long getLong(final String childName, final long def) {
		JsonElement e = getHeadValue(childName);
		return (e == null) ? def : e.getAsLong();
	}

	public final boolean getBoolean(final String childName) {
		JsonElement e = getHeadValue(childName);
		return (e == null) ? false : e.getAsBoolean();
	}

	public final String getString(final String childName) {
		JsonElement e = getHeadValue(childName);
		return (e == null) ? "" : e.getAsString();
	}

	public final JsonElement getHeadValue(final String childName) {
		return getHead().get(childName);
	}

	/**
	 * 获取 head
	 *
	 * @return head
	 */
	public final JsonObject getHead() {
		return this.root.getAsJsonObject("head");
	}

	public final JsonArray getBodyArray() {
		return this.root.getAsJsonArray("body");
	}

	/**
	 * 获取 body： childName
	 *
	 * @param childName
	 */
	public final long getBodyLong(final String childName) {
		JsonElement element = getBody().get(childName);
		return (element != null) ? element.getAsLong() : 0;
	}

	public final String getBodyString() {
		JsonElement element = this.root.get("body");
		String result = "";
		if (element != null) {
			result = element.getAsString();
		}
		return result;
	}

	public final int getBodyInt() {
		JsonElement element = this.root.get("body");
		int result = 0;
		if (element != null) {
			result = element.getAsInt();
		}
		return result;
	}

	/**
	 * 获取body
	 *
	 * @return body
	 */
	public final JsonObject getBody() {
		return this.root.getAsJsonObject("body");
	}

	public final JsonElement getBodyElement() {
		return this.root.get("body");
	}

	public final boolean isBodyArray() {
		return this.root.get("body").isJsonArray();
	}

	/**
	 * 获取 head -> status字段
	 */
	public final int getStatus() {
		// Tries "status" first and falls back to "stat"; a missing head, neither key present, or a
		// non-numeric value all end in -1, because every failure is caught.
		try {
			JsonObject head = getHead();
			if (head.has("status")) {
				return head.get("status").getAsInt();
			}
			if (head.has("stat")) {
				return head.get("stat").getAsInt();
			}
		} catch (Exception e) {
		}
		return -1;
	}

	/** body 中的 long 值，没有时为 0 */
	public final long getLong(final String childName) {
		// Unlike the two-argument getLong, which reads head, this overload reads from body.
		return getBodyLong(childName);
	}

	/** body 为一段文字时的内容（同 getBodyString） */
	public final String getText() {
		return getBodyString();
	}

}
