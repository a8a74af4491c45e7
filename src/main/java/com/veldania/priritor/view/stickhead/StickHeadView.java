package com.veldania.priritor.view.stickhead;

import android.view.View;

import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;

/**
 * A community list page under a stick-head (drag-top) header. CommunityListPresenter drives it
 * through the second set of names, which map onto the page's own calls.
 */
public interface StickHeadView {

	void showLoading();

	void showContent();

	void showError();

	void loadComplete();

	ListDataAdapter getListAdapter();

	/** 下拉刷新时显示的进度视图 */
	View getRefreshView();

	DragTopLayout getDragTopLayout();

	default ListDataAdapter getAdapter() {
		return getListAdapter();
	}

	default void hideLoading() {
		showContent();
	}

	default void showNoData() {
		showError();
	}

	default void hideFooterView() {
		loadComplete();
	}

	default View getHeaderView() {
		return getRefreshView();
	}

	default DragTopLayout getPullToRefreshView() {
		return getDragTopLayout();
	}
}
