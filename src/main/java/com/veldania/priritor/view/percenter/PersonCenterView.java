package com.veldania.priritor.view.percenter;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A content list page of the person centre. ContentListPresenter drives it through the second set
 * of names, which map onto the page's own calls.
 */
public interface PersonCenterView {

	void onLoadSuccess();

	void onLoadFailed();

	/** 去掉加载更多的底部视图 */
	void hideFooter();

	SwipeRefreshLayout getSwipeRefreshLayout();

	default void showContent() {
		onLoadSuccess();
	}

	default void showEmptyView() {
		onLoadFailed();
	}

	default void stopLoading() {
		hideFooter();
	}

	default SwipeRefreshLayout getRefreshLayout() {
		return getSwipeRefreshLayout();
	}
}
