package com.veldania.priritor.activity;

import android.content.DialogInterface;

/**
 * 取消删除: 关掉对话框, 勾选不变
 */
public class DeleteCancelListener implements DialogInterface.OnClickListener {

	public DeleteCancelListener(SettingGroupActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
