package com.veldania.juli.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.juli.config.Constants;

import java.util.Map;

/**
 * SDK 的本地存储：全屏广告缓存、上报失败的数据、广告下载任务
 */
public class PreferenceUtils {

	private static final String CACHE = "juli_cache"; // 广告ID -> 广告json
	private static final String LOAD = "juli_load"; // 下载ID -> 下载地址

	private static SharedPreferences sp(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unchecked")
	public static Map<String, String> getCacheData(Context context) {
		return (Map<String, String>) sp(context, CACHE).getAll();
	}

	public static void setCacheData(String key, String value, Context context) {
		sp(context, CACHE).edit().putString(key, value).commit();
	}

	public static void removeCacheByKey(String key, Context context) {
		sp(context, CACHE).edit().remove(key).commit();
	}

	/** 上报失败的数据：key 为 时间_上报行为，value 为监测参数json */
	@SuppressWarnings("unchecked")
	public static Map<String, String> getUploadData(Context context) {
		return (Map<String, String>) sp(context, Constants.Pref.UP_INTO).getAll();
	}

	public static void setUploadData(String key, String value, Context context) {
		sp(context, Constants.Pref.UP_INTO).edit().putString(key, value).commit();
	}

	public static void removeUploadData(Context context) {
		sp(context, Constants.Pref.UP_INTO).edit().clear().commit();
	}

	/** 没有这个下载时返回 "" */
	public static String getLoadData(String key, Context context) {
		return sp(context, LOAD).getString(key, "");
	}

	public static void setLoadData(String key, String value, Context context) {
		sp(context, LOAD).edit().putString(key, value).commit();
	}
}
