package com.veldania.priritor.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 换一组页面前释放上一组页面占用的图片内存缓存
 */
public final class CacheHelper {

	public static void refresh(Context context) {
		ImageLoader.getInstance().clearMemoryCache();
	}

	public static void prepare(Context context) {
		refresh(context);
	}

	public static void update(Context context) {
		refresh(context);
	}
}
