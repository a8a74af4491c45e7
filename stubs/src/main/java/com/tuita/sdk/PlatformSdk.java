package com.tuita.sdk;

import android.content.Context;

/**
 * Stand-in for the Tuita platform SDK: no platform is registered, so the key and search engine are empty and the
 * app name is the package name.
 */
public class PlatformSdk {

	public static String appKey = "";

	public static String searchEngine = "";

	public static String getAppName(Context context) {
		return context.getPackageName();
	}

	public static String getPfAppName(Context context) {
		return getAppName(context);
	}

	public static String getPlatformAppName(Context context) {
		return getAppName(context);
	}
}
