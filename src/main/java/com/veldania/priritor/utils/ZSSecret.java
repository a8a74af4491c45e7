package com.veldania.priritor.utils;

import android.net.Uri;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 交给合作页面的参数加密：UTF-8 的 base64（同 ActivityUtils.encryptUrl），再按 url 编码，可直接拼进地址
 */
public final class ZSSecret {

	public static String encrypt(String text) {
		return Uri.encode(Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
	}
}
