package com.veldania.juli.util;

import android.util.Log;

/**
 * 日志
 */
public class Lg {

	private static final String TAG = "JULI";

	public static void e(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
