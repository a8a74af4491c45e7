package com.veldania.priritor.ent.activity;

import android.view.View;

/** 首页右侧按钮：转到更多 Tab */
class HomeMoreClickListener implements View.OnClickListener {
	private final HomeFragment fragment;

	HomeMoreClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.selectTab(4);
	}
}
