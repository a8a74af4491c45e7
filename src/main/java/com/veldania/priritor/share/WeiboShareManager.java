package com.veldania.priritor.share;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * 新浪微博的登录状态
 */
public final class WeiboShareManager {

	private static WeiboShareManager instance;

	public static WeiboShareManager getInstance() {
		if (instance == null) {
			instance = new WeiboShareManager();
		}
		return instance;
	}

	/** 退出微博：清掉保存的授权（com_weibo_sdk_android）和网页授权留下的 cookie */
	public void logout(Context context) {
		context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).edit().clear().apply();
		CookieManager.getInstance().removeAllCookies(null);
	}
}
