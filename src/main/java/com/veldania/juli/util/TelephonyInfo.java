package com.veldania.juli.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 设备信息：屏幕、机型、设备ID
 */
public class TelephonyInfo {

	public static WindowManager wm;
	public static DisplayMetrics metrics = new DisplayMetrics();

	public static void init(Context context) {
		wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
	}

	/** 机型，如 MI 6 */
	public static String getDeviceName() {
		return Build.MODEL;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
