package com.veldania.priritor.ent.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veldania.priritor.ent.model.MenDian;

/** 到门店去：交给地图应用导航到门店的经纬度 */
class MenDianActionClickListener implements View.OnClickListener {
	private final MenDianActivity activity;

	MenDianActionClickListener(MenDianActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MenDian mendian = activity.mendianInfo;
		if (mendian == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="
				+ mendian.getLatitude() + "," + mendian.getLongitude()));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 没有可处理导航链接的地图应用
		}
	}
}
