package com.veldania.priritor.activity;

import android.content.DialogInterface;

/**
 * 字数超出时确认清空: 清空要分享的文字
 */
public class ShareConfirmListener implements DialogInterface.OnClickListener {
	private final ShareTencentWeiboActivity activity;

	public ShareConfirmListener(ShareTencentWeiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.contentEdit.setText("");
	}
}
