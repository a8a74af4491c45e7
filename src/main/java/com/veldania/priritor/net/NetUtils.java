package com.veldania.priritor.net;

import android.content.Context;

import com.veldania.priritor.MainApplication;

import http.HttpRequestManager;

/**
 * 网络状态
 */
public class NetUtils {

	public static boolean isNetworkAvailable() {
		return isNetworkConnected(MainApplication.getInstance());
	}

	public static boolean isNetworkConnected(Context context) {
		return HttpRequestManager.getInstance().isNetworkAvailable(context);
	}

	public static boolean isWifi(Context context) {
		return HttpRequestManager.getInstance().isWifi(context);
	}
}
