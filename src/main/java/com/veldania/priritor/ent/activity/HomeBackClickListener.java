package com.veldania.priritor.ent.activity;

import android.view.View;

/** 首页返回：离开商场 */
class HomeBackClickListener implements View.OnClickListener {
	private final HomeFragment fragment;

	HomeBackClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.finish();
	}
}
