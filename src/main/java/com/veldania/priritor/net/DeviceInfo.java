package com.veldania.priritor.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldania.priritor.MainApplication;

/**
 * 设备信息，同 AppSettings，另有网络类型与客户端类型名
 */
public class DeviceInfo extends AppSettings {

	/** 客户端类型名 */
	public static final String type = "android";
	public static final String deviceType = type;

	public static String getImei(Context context) {
		return getImei();
	}

	public static String getChannel() {
		return getChannel(MainApplication.getInstance());
	}

	/** WIFI、MOBILE 等，没有网络时为 NONE */
	public static String getNetworkType() {
		NetworkInfo info = ((ConnectivityManager) MainApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null ? "NONE" : info.getTypeName();
	}
	/** 接口参数 type：客户端类型 */
	public static final int clientType = CLIENT_TYPE;

	/** 接口参数 v：客户端版本 */
	public static String getApiVersion() {
		return getVersion();
	}

}
