package com.veldania.priritor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.veldania.priritor.MainApplication;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备、存储卡、屏幕等相关的工具方法
 */
public final class DeviceUtils {

	/** 同一频道两次自动刷新的最小间隔 */
	private static final long REFRESH_INTERVAL = 10 * 60 * 1000;

	/** 各频道上次刷新的时间 */
	private static final Map<String, Long> refreshRecords = new HashMap<String, Long>();

	public static int statusBarHeight = getStatusBarHeight(null);

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdcardAvailable() {
		return hasSdcard();
	}

	public static boolean isSdcardExist() {
		return hasSdcard();
	}

	public static boolean isIntentAvailable(Context context, Intent intent) {
		return context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}

	/**
	 * 拍照或相册返回的 uri 转成文件路径, 取不到时返回 null
	 */
	public static String getPathFromUri(Uri uri, Context context) {
		if (uri == null)
			return null;
		if ("file".equalsIgnoreCase(uri.getScheme()))
			return uri.getPath();
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority()))
				return "primary".equalsIgnoreCase(split[0])
						? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
			if ("com.android.providers.media.documents".equals(uri.getAuthority()))
				return queryPath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?",
						new String[] { split[1] });
		}
		return queryPath(context, uri, null, null);
	}

	private static String queryPath(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, selection, args, null);
		if (cursor == null)
			return null;
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public static String getPath(Uri uri, Context context) {
		return getPathFromUri(uri, context);
	}

	public static int getScreenWidth() {
		return MainApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** {宽, 高} */
	public static int[] getScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** 状态栏高度, context 为 null 时取系统资源 */
	public static int getStatusBarHeight(Context context) {
		Resources res = context == null ? Resources.getSystem() : context.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 给链接加上参数 */
	public static String addUrlParam(String url, String name, String value) {
		return url + (url.contains("?") ? "&" : "?") + name + "=" + value;
	}

	public static int getInt(JsonObject obj, String key, int defValue) {
		return obj.has(key) && !obj.get(key).isJsonNull() ? obj.get(key).getAsInt() : defValue;
	}

	public static boolean getBoolean(JsonObject obj, String key, boolean defValue) {
		return obj.has(key) && !obj.get(key).isJsonNull() ? obj.get(key).getAsBoolean() : defValue;
	}

	public static int getJsonInt(JsonObject obj, String key, int defValue) {
		return getInt(obj, key, defValue);
	}

	public static boolean getJsonBoolean(JsonObject obj, String key, boolean defValue) {
		return getBoolean(obj, key, defValue);
	}

	/** 按格式解析时间, 无法解析时返回 0 */
	public static long parseTime(String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** 首页球列表缓存的 key, 按用户区分 */
	public static String buildCacheKey(String token) {
		return "homeball_list_" + token;
	}

	/** 某模块（moduleUuid、type）首页球列表缓存的 key, 按用户区分 */
	public static String buildCacheKey(String token, String moduleUuid, int type) {
		return buildCacheKey(token) + "_" + moduleUuid + "_" + type;
	}

	/** 清除上一个用户的首页缓存 */
	public static void clearUserCache() {
		MainApplication.getInstance().getSharedPreferences("home_cache", Context.MODE_PRIVATE).edit().clear()
				.apply();
	}

	// 频道自动刷新记录
	public static void markRefreshed(String tag) {
		refreshRecords.put(tag, System.currentTimeMillis());
	}

	/** 从未刷新过或距上次刷新超过间隔时需要刷新 */
	public static boolean needRefresh(String tag) {
		Long last = refreshRecords.get(tag);
		return last == null || System.currentTimeMillis() - last > REFRESH_INTERVAL;
	}

	public static boolean shouldRefresh(String tag) {
		return needRefresh(tag);
	}

	public static void clearRefreshRecords() {
		refreshRecords.clear();
	}
}
