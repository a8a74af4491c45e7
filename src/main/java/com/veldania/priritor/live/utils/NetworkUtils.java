package com.veldania.priritor.live.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;

/**
 * 网络状态
 */
public class NetworkUtils {

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isNetworkAvailable() {
		return isNetworkAvailable(MainApplication.getInstance());
	}

	public static boolean isOffline() {
		return !isNetworkAvailable();
	}

	/** 无网络时提示并返回 false */
	public static boolean checkNetwork(Context context) {
		if (isNetworkAvailable(context))
			return true;
		ToastUtils.show(context, R.string.live_net_error);
		return false;
	}

	/** 0 无网络, 1 移动网络, 2 wifi */
	public static int getNetType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected())
			return 0;
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
	}
}
