package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics: nothing is recorded or sent, and no online parameter is set.
 */
public class MobclickAgent {

	/** The online parameter key; the stand-in has none, so always "". */
	public static String getConfigParams(Context context, String key) {
		return "";
	}

	/** Called as a screen is created (the SDK's own name for this call is not known here). */
	public static void onCreate(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
