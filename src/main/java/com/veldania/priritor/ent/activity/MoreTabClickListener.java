package com.veldania.priritor.ent.activity;

import android.view.View;

/** 点击更多 Tab */
class MoreTabClickListener implements View.OnClickListener {
	private final MainActivity activity;

	MoreTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setCurrentTab(4);
	}
}
