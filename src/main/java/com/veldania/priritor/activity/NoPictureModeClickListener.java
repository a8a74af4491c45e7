package com.veldania.priritor.activity;

import android.content.DialogInterface;

import com.veldania.priritor.utils.PreferenceHelper;

/**
 * 非 WIFI 提示框的 "确定": 切到无图模式(只在 wifi 下加载图片)后加载频道
 */
public class NoPictureModeClickListener implements DialogInterface.OnClickListener {
	private final HomeActivity activity;

	public NoPictureModeClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PreferenceHelper.getInstance().setOnlyWifiImage(activity, true);
		activity.showPictures = false;
		dialog.dismiss();
		activity.finishLoading();
	}
}
