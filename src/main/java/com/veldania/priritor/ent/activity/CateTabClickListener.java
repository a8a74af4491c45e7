package com.veldania.priritor.ent.activity;

import android.view.View;

/** 点击分类 Tab */
class CateTabClickListener implements View.OnClickListener {
	private final MainActivity activity;

	CateTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setCurrentTab(1);
	}
}
