package com.veldania.priritor.activity;

import android.view.View;
import android.widget.Toast;

import com.veldania.priritor.R;
import com.veldania.priritor.module.AccountBindRequest;
import com.veldania.priritor.ui.ToastHelper;

/**
 * 登录账号对话框的按钮：确定就解除这个账号的绑定，取消只关掉对话框
 */
class AccountDialogListener implements View.OnClickListener {
	private final AccountBoundActivity activity;
	private final AccountBindRequest request;

	AccountDialogListener(AccountBoundActivity activity, AccountBindRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onClick(View v) {
		activity.loadingDialog.dismiss();
		if (v.getId() == R.id.account_dialog_ok) {
			request.unbind();
			ToastHelper.makeText(activity, R.string.bound_remove_success,
					Toast.LENGTH_SHORT).show();
			activity.reloadAccounts();
		}
	}
}
