package com.veldania.priritor.ent.activity;

import com.veldania.priritor.ui.LoadingView;

/** 更多页加载失败后点击重试 */
class MoreLoadingListener implements LoadingView.LoadingStateListener {
	private final MoreFragment fragment;

	MoreLoadingListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void clickRefresh() {
		fragment.loadingHelper.showLoading();
		fragment.loadItems();
	}
}
