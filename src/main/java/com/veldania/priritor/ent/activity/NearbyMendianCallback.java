package com.veldania.priritor.ent.activity;

import com.veldania.priritor.ent.api.callback.EntityCallback;
import com.veldania.priritor.ent.model.MenDian;

import java.util.Collections;
import java.util.List;

/** 附近门店一页返回：追加到列表，空页表示没有更多 */
class NearbyMendianCallback extends EntityCallback<MenDian> {
	private final MenDianListFragment fragment;

	NearbyMendianCallback(MenDianListFragment fragment, Class<MenDian> type) {
		super(type);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(List<MenDian> list) {
		fragment.loading = false;
		fragment.loadMoreHelper.hideLoadingMore();
		fragment.mendianList.addAll(list);
		fragment.adapter.notifyDataSetChanged();
		fragment.hasMore = !list.isEmpty();
		fragment.pageIndex++;
		if (fragment.firstPage) {
			fragment.firstPage = false;
			if (fragment.mendianList.isEmpty()) {
				fragment.statusHelper.showNoData();
			} else {
				fragment.statusHelper.hideLoading();
			}
		}
	}

	@Override
	public void onSuccess(MenDian item) {
		onSuccess(Collections.singletonList(item));
	}

	@Override
	public void onFailure(Throwable error, String content) {
		fragment.loading = false;
		fragment.loadMoreHelper.hideLoadingMore();
		if (fragment.firstPage) {
			fragment.statusHelper.showError();
		}
	}
}
