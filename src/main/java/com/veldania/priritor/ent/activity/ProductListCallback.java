package com.veldania.priritor.ent.activity;

import com.veldania.priritor.ent.api.callback.DataCallback;
import com.veldania.priritor.ent.model.ProductListItem;

import java.util.List;

/** 商品一页返回：空页时结束加载，否则追加并翻到下一页；失败显示错误 */
class ProductListCallback implements DataCallback<ProductListItem> {
	private final ProductListActivity activity;

	ProductListCallback(ProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<ProductListItem> list) {
		if (list == null || list.isEmpty()) {
			activity.finishLoad();
			return;
		}
		activity.items.addAll(list);
		activity.adapter.addItems(list);
		activity.page++;
		activity.loading = false;
		activity.loadingHelper.hideLoading();
	}

	@Override
	public void onSuccess(ProductListItem item) {
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.loading = false;
		activity.loadingHelper.showError();
	}
}
