package com.veldania.priritor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.priritor.module.Account;
import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * 第三方账号的 token，存在本地，取昵称等平台接口时用
 */
public final class TokenStore {
	private static final String PREFS = "bound_tokens";

	public static void keep(Context context, Account account) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(account.type.name() + "_token", account.token)
				.putString(account.type.name() + "_uid", account.uid).commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		return new Oauth2AccessToken(prefs.getString("SINA_WEIBO_token", ""), "0");
	}
}
