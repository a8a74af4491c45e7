package com.veldania.priritor.ent.activity;

import com.veldania.priritor.ent.api.EntApi;
import com.veldania.priritor.ui.LoadingView;

/** 商品加载失败后重试 */
class ProductLoadingListener implements LoadingView.LoadingStateListener {
	private final ProductActivity activity;

	ProductLoadingListener(ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void clickRefresh() {
		activity.loadingHelper.showLoading();
		EntApi.getProduct(activity.productId, new ProductLoadCallback(activity));
	}
}
