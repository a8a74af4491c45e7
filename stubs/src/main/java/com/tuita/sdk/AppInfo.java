package com.tuita.sdk;

import android.content.Context;

/**
 * Stand-in for the Tuita SDK's app info: the app is known only by its package name.
 */
public class AppInfo {

	public static String getAppName(Context context) {
		return context.getPackageName();
	}

	public static String getInfo(Context context) {
		return context.getPackageName();
	}
}
