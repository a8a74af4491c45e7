package com.veldania.priritor.activity;

import android.widget.ListView;

import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;

/**
 * 广场列表下拉刷新: 从头取第一页
 */
public class PlazaRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private final PlazaBaseActivity activity;

	public PlazaRefreshListener(PlazaBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.putStartOffset(0);
	}
}
