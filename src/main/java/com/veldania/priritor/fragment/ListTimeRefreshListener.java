package com.veldania.priritor.fragment;

import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.utils.StringUtils;

/**
 * srp 搜索页列表的下拉头部出现时显示上次刷新的时间
 */
public class ListTimeRefreshListener implements PullToRefreshBase.OnTimeRefreshListener {
	private final SubFolderKeywordFragment fragment;

	public ListTimeRefreshListener(SubFolderKeywordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTimeRefresh() {
		if (fragment.adapter != null) {
			fragment.listView.setTimeLabel(StringUtils.formatRefreshTime(fragment.adapter.getUpdateTime()));
		}
	}
}
