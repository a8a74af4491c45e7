package com.veldania.priritor.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.veldania.priritor.module.listmodule.BaseInvoke;

/**
 * 直播列表里不是直播页面的项（新闻、帖子、网页）：按该项的 json 跳转，同首页列表的项
 */
public final class HomeSkipDelegate {

	public static void skip(Context context, String json) {
		InvokeUtils.invoke(context, new Gson().fromJson(json, BaseInvoke.class));
	}
}
