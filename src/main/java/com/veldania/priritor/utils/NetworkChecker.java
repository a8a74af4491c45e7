package com.veldania.priritor.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veldania.priritor.live.utils.NetworkUtils;

/**
 * 网络检查; 网页按网络状态选择缓存方式
 */
public final class NetworkChecker {

	public static boolean isAvailable() {
		return NetworkUtils.isNetworkAvailable();
	}

	public static boolean isNetworkConnected() {
		return NetworkUtils.isNetworkAvailable();
	}

	/** 有网时正常加载, 无网时优先用缓存 */
	public static void check(WebView webView) {
		webView.getSettings().setCacheMode(isAvailable() ? WebSettings.LOAD_DEFAULT
				: WebSettings.LOAD_CACHE_ELSE_NETWORK);
	}

	public static void configure(WebView webView) {
		check(webView);
	}

	public static String getPath(Uri uri, Context context) {
		return DeviceUtils.getPathFromUri(uri, context);
	}
}
