package com.veldania.priritor.ent.activity;

import android.view.View;

/** 首页刷新：重新加载首页 */
class HomeRefreshClickListener implements View.OnClickListener {
	private final HomeFragment fragment;

	HomeRefreshClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.statusHelper.showLoading();
		fragment.loadHomePage();
	}
}
