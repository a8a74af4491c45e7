package com.veldania.priritor.ent.net;

import android.content.Context;

import com.veldania.priritor.net.UrlConfig;

/** 商家页面的网络工具：网络判断与广场页地址 */
public class NetworkUtils {
	/** 商家广场页 */
	public static final String SQUARE_URL = UrlConfig.SERVER + "ent/square/index";

	public static boolean isNetworkAvailable(Context context) {
		return com.veldania.priritor.live.utils.NetworkUtils.isNetworkAvailable(context);
	}
}
