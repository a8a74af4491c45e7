package com.veldania.priritor.ent.activity;

import android.view.View;

/** 点击首页 Tab */
class HomeTabClickListener implements View.OnClickListener {
	private final MainActivity activity;

	HomeTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setCurrentTab(0);
	}
}
