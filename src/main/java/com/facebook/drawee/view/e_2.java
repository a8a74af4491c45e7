package com.facebook.drawee.view;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 图片缓存的根目录
 */
public final class e_2 {

	/**
	 * 缓存根目录的路径: 外部存储可用时在外部存储上, 否则为内部缓存目录
	 */
	public static String b(Context context) {
		return StorageUtils.getCacheDirectory(context, true).getAbsolutePath();
	}
}
