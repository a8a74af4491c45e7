package com.veldania.priritor.utils;

import android.app.Activity;
import android.content.Context;

/**
 * 设置读写的静态入口, 存储同 PreferenceHelper
 */
public final class PreferenceUtils {

	private static PreferenceUtils instance;

	public static synchronized PreferenceUtils getInstance() {
		if (instance == null) {
			instance = new PreferenceUtils();
		}
		return instance;
	}

	public static PreferenceUtils init() {
		return getInstance();
	}

	private static PreferenceHelper helper() {
		return PreferenceHelper.getInstance();
	}

	public static String getString(String key, String defValue) {
		return helper().getString(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return helper().getBoolean(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return helper().getInt(key, defValue);
	}

	public static void putString(String key, String value) {
		helper().putString(key, value);
	}

	public static void putBoolean(String key, boolean value) {
		helper().putBoolean(key, value);
	}

	public static void put(String key, boolean value) {
		helper().putBoolean(key, value);
	}

	public static void putSrpId(String srpId) {
		helper().saveSrpId(srpId);
	}

	public static void saveSrpId(String srpId) {
		helper().saveSrpId(srpId);
	}

	public static void addUpdatedSrpId(String srpId) {
		helper().saveSrpId(srpId);
	}

	public static float getFontSize(Context context) {
		return helper().getFontSize(context);
	}

	public static void setFontSize(String size, Context context) {
		helper().setFontSize(size, context);
	}

	/** 详情页 "仅 wifi 下加载图片" 开关 */
	public static boolean isSwitchOpen(Context context) {
		return helper().isOnlyWifiImage(context);
	}

	public static void setSwitchOpen(Context context, boolean open) {
		helper().setOnlyWifiImage(context, open);
	}

	public static boolean isDetailSwitchOn(Context context) {
		return helper().isOnlyWifiImage(context);
	}

	public static void setDetailSwitchOn(Context context, boolean on) {
		helper().setOnlyWifiImage(context, on);
	}

	public static boolean isNoImageMode(Context context) {
		return helper().isNoPicMode(context);
	}

	/** 列表标题的字号 (sp): 用户选的字体大小 (ListManager.getScreenDensity 以它设标题) */
	public float getDensity(Activity activity) {
		return getFontSize(activity);
	}
}
