package com.veldania.priritor.ent.activity;

import com.veldania.priritor.ui.LoadingView;

/** 商品列表加载失败后重试 */
class ProductListLoadingListener implements LoadingView.LoadingStateListener {
	private final ProductListActivity activity;

	ProductListLoadingListener(ProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void clickRefresh() {
		activity.loadingHelper.showLoading();
		activity.loadData();
	}
}
