package com.veldania.priritor.ent.activity;

import android.view.View;

/** 点击门店 Tab */
class MenDianTabClickListener implements View.OnClickListener {
	private final MainActivity activity;

	MenDianTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setCurrentTab(3);
	}
}
