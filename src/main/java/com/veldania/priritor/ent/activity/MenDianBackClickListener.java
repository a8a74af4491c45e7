package com.veldania.priritor.ent.activity;

import android.view.View;

/** 门店详情返回 */
class MenDianBackClickListener implements View.OnClickListener {
	private final MenDianActivity activity;

	MenDianBackClickListener(MenDianActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
