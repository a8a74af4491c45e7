package com.veldania.priritor.utils;

import android.content.Context;

/**
 * 记录当前打开的网页地址, 模板页用它作 # 后的参数
 */
public final class UrlTracker {

	private static String currentUrl = "";

	public static void track(Context context, String url) {
		currentUrl = url == null ? "" : url;
	}

	public static void setCurrentUrl(Context context, String url) {
		track(context, url);
	}

	public static String getCurrentUrl(Context context) {
		return currentUrl;
	}

	public static String getUrlSuffix(Context context) {
		return currentUrl;
	}
}
