package com.veldania.priritor.ent.activity;

import com.veldania.priritor.ui.LoadingController;

/** 门店列表加载失败后点击重试 */
class FragmentLoadingCallback implements LoadingController.RetryListener {
	private final MenDianListFragment fragment;

	FragmentLoadingCallback(MenDianListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReload() {
		fragment.statusHelper.showLoading();
		fragment.loadMendians();
	}
}
