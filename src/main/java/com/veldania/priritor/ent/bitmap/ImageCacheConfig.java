package com.veldania.priritor.ent.bitmap;

import android.content.Context;

/** 图片缓存参数：缓存目录名与内存缓存占可用内存的比例 */
public class ImageCacheConfig {
	final Context context;
	final String cacheDir;
	float memCacheSizePercent = 0.125f;

	public ImageCacheConfig(Context context, String cacheDir) {
		this.context = context;
		this.cacheDir = cacheDir;
	}

	public void setMemCacheSizePercent(float percent) {
		this.memCacheSizePercent = percent;
	}
}
