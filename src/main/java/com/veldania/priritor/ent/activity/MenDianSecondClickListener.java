package com.veldania.priritor.ent.activity;

import android.content.Intent;
import android.view.View;

import com.veldania.priritor.ent.model.EntLocation;
import com.veldania.priritor.ent.model.MenDian;

/** 门店地图：在地图页上标出门店 */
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
		Intent intent = new Intent(activity, EntMapLocationActivity.class);
		intent.putExtra("location", new EntLocation(mendian.getAddress(), mendian.getLatitude(), mendian.getLongitude()));
		activity.startActivity(intent);
	}
}
