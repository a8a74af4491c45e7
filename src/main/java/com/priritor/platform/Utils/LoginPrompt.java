package com.priritor.platform.Utils;

import android.app.AlertDialog;
import android.content.Context;

import com.veldania.priritor.utils.LoginUtils;

/**
 * 需要登录时的提示框：点登录去登录页
 */
public class LoginPrompt {

	public static void show(Context context) {
		new AlertDialog.Builder(context).setMessage("登录后才能使用，去登录吗？")
				.setPositiveButton("登录", (dialog, which) -> LoginUtils.toLogin(context))
				.setNegativeButton("取消", null).show();
	}
}
