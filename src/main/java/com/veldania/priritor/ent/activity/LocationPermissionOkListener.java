package com.veldania.priritor.ent.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

/** 允许定位：开始定位 */
class LocationPermissionOkListener implements DialogInterface.OnClickListener {
	private final MenDianListFragment fragment;
	private final AlertDialog dialog;

	LocationPermissionOkListener(MenDianListFragment fragment, AlertDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.dismiss();
		fragment.locationEnabled = true;
		fragment.startLocating();
	}
}
