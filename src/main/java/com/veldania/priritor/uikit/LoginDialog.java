package com.veldania.priritor.uikit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.veldania.priritor.R;
import com.veldania.priritor.utils.LoginUtils;

/**
 * 未登录（游客）用户操作前的提示：去登录，或以游客身份继续（continueListener）。
 */
public class LoginDialog extends AlertDialog {

	/**
	 * @param appName 提示语中的应用名
	 * @param type    0 提示操作将以游客身份进行，1 提示分享给好友需要登录
	 */
	public LoginDialog(final Context context, DialogInterface.OnClickListener continueListener, String appName,
			int type) {
		super(context);
		setMessage(String.format(context.getString(type == 1 ? R.string.share_syfriend_warning
				: R.string.share_jhq_warning), appName));
		setButton(BUTTON_POSITIVE, context.getString(R.string.go_login), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LoginUtils.toLogin(context);
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(R.string.dialog_continue), continueListener);
	}

	public void showDialog() {
		show();
	}
}
