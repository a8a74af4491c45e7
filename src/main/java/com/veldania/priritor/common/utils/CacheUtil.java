package com.veldania.priritor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;

/**
 * 按用户分开的本地缓存: 每个 id 一个 SharedPreferences 文件, 名为 app_name + id
 * (与 PreferenceHelper 的文件相同), id 0 为公共数据
 */
public final class CacheUtil {

	private static CacheUtil instance;

	public static synchronized CacheUtil getInstance() {
		if (instance == null) {
			instance = new CacheUtil();
		}
		return instance;
	}

	private CacheUtil() {
	}

	private SharedPreferences prefs(long id) {
		Context context = MainApplication.getInstance();
		return context.getSharedPreferences(context.getString(R.string.app_name) + id, Context.MODE_PRIVATE);
	}

	public String getString(long id, String key, String defValue) {
		return prefs(id).getString(key, defValue);
	}

	public int getInt(long id, String key, int defValue) {
		return prefs(id).getInt(key, defValue);
	}

	public long getLong(long id, String key, long defValue) {
		return prefs(id).getLong(key, defValue);
	}

	public void putString(long id, String key, String value) {
		prefs(id).edit().putString(key, value).commit();
	}

	public void putInt(long id, String key, int value) {
		prefs(id).edit().putInt(key, value).commit();
	}

	public void putLong(long id, String key, long value) {
		prefs(id).edit().putLong(key, value).commit();
	}

	public void saveLong(long id, String key, long value) {
		putLong(id, key, value);
	}

	public void put(long id, String key, String value) {
		putString(id, key, value);
	}

	public void put(long id, String key, long value) {
		putLong(id, key, value);
	}
}
