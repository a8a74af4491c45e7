package com.priritor.platform.Utils;

import android.content.Context;

import com.veldania.priritor.utils.LoginUtils;

/**
 * 平台帐号登录：去登录页
 */
public class PlatformAuth {

	public static void login(Context context) {
		LoginUtils.toLogin(context);
	}
}
