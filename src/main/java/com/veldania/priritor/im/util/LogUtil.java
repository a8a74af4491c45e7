package com.veldania.priritor.im.util;

import android.util.Log;

/**
 * 日志输出
 */
public final class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}
}
