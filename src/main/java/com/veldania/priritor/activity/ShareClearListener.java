package com.veldania.priritor.activity;

import android.content.DialogInterface;

/**
 * 确认清空分享内容
 */
public class ShareClearListener implements DialogInterface.OnClickListener {
	private final ShareTencentWeiboActivity activity;

	public ShareClearListener(ShareTencentWeiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.contentEdit.setText("");
	}
}
