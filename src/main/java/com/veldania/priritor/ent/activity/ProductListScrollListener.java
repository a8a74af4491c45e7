package com.veldania.priritor.ent.activity;

import android.widget.AbsListView;

/** 停止滚动时到了列表末尾就加载下一页 */
class ProductListScrollListener implements AbsListView.OnScrollListener {
	private final ProductListActivity activity;

	ProductListScrollListener(ProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !activity.loading
				&& activity.firstVisible + activity.visibleCount >= view.getCount()) {
			activity.loading = true;
			activity.loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.firstVisible = firstVisibleItem;
		activity.visibleCount = visibleItemCount;
	}
}
