package com.veldania.priritor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 定位设置，存在 location 偏好文件里：用户关掉定位时 disabled 为 true
 */
public final class LocationSettings {

	private static LocationSettings instance;

	private final SharedPreferences preferences;

	private LocationSettings(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("location", Context.MODE_PRIVATE);
	}

	public static synchronized LocationSettings getInstance(Context context) {
		if (instance == null) {
			instance = new LocationSettings(context);
		}
		return instance;
	}

	public boolean isLocationDisabled() {
		return preferences.getBoolean("disabled", false);
	}
}
