package com.veldania.priritor.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;

/**
 * 客户端信息：版本、设备标识、渠道、运营商、屏幕宽度、字号等，随请求发给服务器
 */
public class AppSettings {

	public static final String APP_NAME = "priritor";
	/** 客户端类型：Android */
	public static final int CLIENT_TYPE = 1;

	public static String getVersionName() {
		return packageInfo().versionName;
	}

	public static String getVersion() {
		return getVersionName();
	}

	public static String getVersionCode() {
		return String.valueOf(packageInfo().versionCode);
	}

	/** 设备标识（ANDROID_ID） */
	public static String getImei() {
		return Settings.Secure.getString(MainApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** 渠道：manifest 中 application 的 meta-data "channel" */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? "" : info.metaData.getString("channel", "");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getOperator() {
		return ((TelephonyManager) MainApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE))
				.getNetworkOperatorName();
	}

	public static String getToken() {
		return UserManager.getInstance().getToken();
	}

	public static int getClientType() {
		return CLIENT_TYPE;
	}

	public static int getScreenWidth() {
		return MainApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	/** 详情页字号(sp) */
	public static float getFontSize() {
		return PreferenceHelper.getInstance().getFontSize(MainApplication.getInstance());
	}

	private static PackageInfo packageInfo() {
		Context context = MainApplication.getInstance();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
