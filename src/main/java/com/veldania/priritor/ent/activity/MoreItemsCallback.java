package com.veldania.priritor.ent.activity;

import com.veldania.priritor.ent.api.callback.EntityCallback;
import com.veldania.priritor.ent.model.EntItem;

import java.util.Collections;
import java.util.List;

/** 更多页的格子返回后刷新网格 */
class MoreItemsCallback extends EntityCallback<EntItem> {
	private final MoreFragment fragment;

	MoreItemsCallback(MoreFragment fragment) {
		super(EntItem.class);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(List<EntItem> list) {
		fragment.items.clear();
		fragment.items.addAll(list);
		fragment.adapter.notifyDataSetChanged();
		if (list.isEmpty()) {
			fragment.loadingHelper.showNoData();
		} else {
			fragment.loadingHelper.hideLoading();
		}
	}

	@Override
	public void onSuccess(EntItem item) {
		onSuccess(Collections.singletonList(item));
	}

	@Override
	public void onFailure(Throwable error, String content) {
		fragment.loadingHelper.showError();
	}
}
