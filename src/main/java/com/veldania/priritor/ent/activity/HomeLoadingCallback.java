package com.veldania.priritor.ent.activity;

import com.veldania.priritor.ui.LoadingController;

/** 首页加载失败后点击重试 */
class HomeLoadingCallback implements LoadingController.RetryListener {
	private final HomeFragment fragment;

	HomeLoadingCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReload() {
		fragment.statusHelper.showLoading();
		fragment.loadHomePage();
	}
}
