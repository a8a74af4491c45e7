package com.veldania.priritor.module;

import com.veldania.priritor.utils.PreferenceUtils;

/**
 * 第三方账号登录信息：登录类型存在本地，注销时取出并清除
 */
public class AccountInfo {

	private static final String KEY_THIRD_TYPE = "third_login_type";

	/** 第三方登录类型，存的是它的名字 */
	public enum THIRDTYPE {
		SINA_WEIBO
	}

	/**
	 * 清除本地的第三方登录，返回它的类型（THIRDTYPE 的名字），没有则为空串
	 */
	public static String removeLoginToken() {
		String type = PreferenceUtils.getString(KEY_THIRD_TYPE, "");
		PreferenceUtils.putString(KEY_THIRD_TYPE, null);
		return type;
	}
}
