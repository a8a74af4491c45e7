package com.veldania.priritor.uikit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.veldania.priritor.utils.LoginUtils;

/**
 * 要登录才能做的事：已登录时 show() 直接执行 onLogged；游客看到提示 tips，点登录去登录页。
 */
public class LoginAlertDialog {

	private final Context context;
	private final DialogInterface.OnClickListener onLogged;
	private final String tips;
	private final int which;

	public LoginAlertDialog(Context context, DialogInterface.OnClickListener onLogged, String tips, int which) {
		this.context = context;
		this.onLogged = onLogged;
		this.tips = tips;
		this.which = which;
	}

	public void show() {
		if (LoginUtils.isLogin()) {
			onLogged.onClick(null, which);
			return;
		}
		new AlertDialog.Builder(context).setMessage(tips)
				.setPositiveButton("登录", (dialog, w) -> LoginUtils.toLogin(context))
				.setNegativeButton("取消", null).show();
	}
}
