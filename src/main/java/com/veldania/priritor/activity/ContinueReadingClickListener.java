package com.veldania.priritor.activity;

import android.content.DialogInterface;

/**
 * 非 WIFI 提示框的 "继续阅读": 保持有图模式加载频道
 */
public class ContinueReadingClickListener implements DialogInterface.OnClickListener {
	private final HomeActivity activity;

	public ContinueReadingClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finishLoading();
	}
}
