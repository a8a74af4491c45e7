package com.veldania.priritor.utils;

import android.util.Log;

/**
 * 日志输出
 */
public final class LogUtils {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}
}
