package com.veldania.priritor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.Toast;

import com.veldania.priritor.net.UrlConfig;

/**
 * 屏幕尺寸、提示和网页链接处理
 */
public final class ActivityUtils {

	public static int getScreenWidth() {
		return DeviceUtils.getScreenWidth();
	}

	public static int getScreenWidth(Context context) {
		return DensityUtils.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return DensityUtils.getScreenHeight(context);
	}

	public static int getStatusBarHeight(Context context) {
		return DeviceUtils.getStatusBarHeight(context);
	}

	public static boolean isIntentAvailable(Context context, Intent intent) {
		return DeviceUtils.isIntentAvailable(context, intent);
	}

	public static String getPathFromUri(Uri uri, Context context) {
		return DeviceUtils.getPathFromUri(uri, context);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 数据无法转换等错误提示 */
	public static void showError(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 还没带用户参数的链接 */
	public static boolean shouldAppendParams(String url) {
		return !url.contains("token=");
	}

	/** 加上用户与客户端参数 */
	public static String appendParams(String url, Context context) {
		UserManager um = UserManager.getInstance();
		return url + (url.contains("?") ? "&" : "?") + "userid=" + um.getUserId() + "&token=" + um.getToken()
				+ "&imei=" + DensityUtils.getImei(context) + "&appname=" + AppConstants.appName;
	}

	/** 本应用服务器的页面, 参数加密后再加载 */
	public static boolean isEncryptionUrl(String url) {
		return url.startsWith(UrlConfig.SERVER);
	}

	/** 查询参数用 base64 编码, 放在 p 参数中 */
	public static String encryptUrl(String url) {
		int index = url.indexOf('?');
		if (index < 0)
			return url;
		String query = url.substring(index + 1);
		return url.substring(0, index + 1) + "p="
				+ Uri.encode(Base64.encodeToString(query.getBytes(), Base64.NO_WRAP));
	}
}
