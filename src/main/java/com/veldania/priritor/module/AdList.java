package com.veldania.priritor.module;

import com.google.gson.JsonArray;

/**
 * 详情页的广告列表，原样交给网页的 ad_data()
 */
public class AdList {
	private JsonArray list;

	public JsonArray list() {
		return list;
	}
}
