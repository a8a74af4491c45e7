package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics under its obfuscated name (MobclickAgent's c, onResume, onPause as
 * c, b, a): nothing is recorded or sent.
 */
public class a_2 {

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void c(Context context) {
	}
}
