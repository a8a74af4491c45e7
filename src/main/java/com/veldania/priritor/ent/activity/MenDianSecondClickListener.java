package com.veldania.priritor.ent.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veldania.priritor.ent.model.MenDian;

/** 门店地图：交给地图应用显示门店的位置与地址 */
class MenDianSecondClickListener implements View.OnClickListener {
	private final MenDianActivity activity;

	MenDianSecondClickListener(MenDianActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MenDian mendian = activity.mendianInfo;
		if (mendian == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + mendian.getLatitude() + ","
				+ mendian.getLongitude() + "?q=" + Uri.encode(mendian.getAddress())));
		activity.startActivity(intent);
	}
}
