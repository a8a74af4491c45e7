package com.veldania.priritor.ent.activity;

import android.content.DialogInterface;

/** 拒绝定位：无法列出附近门店 */
class LocationPermissionCancelListener implements DialogInterface.OnClickListener {
	private final MenDianListFragment fragment;

	LocationPermissionCancelListener(MenDianListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.statusHelper.showMessage("未允许获取位置信息，无法显示附近门店");
	}
}
