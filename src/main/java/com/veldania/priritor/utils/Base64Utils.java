package com.veldania.priritor.utils;

import android.util.Base64;

/**
 * Base64 编码 (不换行)，用于上传图片
 */
public final class Base64Utils {

	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
