package com.veldania.priritor.fragment;

import android.widget.ListView;

import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;

/**
 * srp 搜索页列表下拉: 重新取当前 tab 的第一页 (-> searchResultToPullDownRefreshSuccess)
 */
public class ListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private final SubFolderKeywordFragment fragment;

	public ListRefreshListener(SubFolderKeywordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (fragment.currentTab == null) {
			refreshView.onRefreshComplete();
		} else {
			fragment.searchLoader.searchResultToPullDownRefresh(fragment.currentTab.getUrl());
		}
	}
}
