package com.veldania.priritor.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.veldania.priritor.R;

/**
 * 账号对话框：当前登录用的账号解除绑定前先确认，确定和取消都交给 listener
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme, View.OnClickListener listener) {
		super(context, theme);
		setContentView(R.layout.account_dialog);
		findViewById(R.id.account_dialog_ok).setOnClickListener(listener);
		findViewById(R.id.account_dialog_cancel).setOnClickListener(listener);
	}
}
