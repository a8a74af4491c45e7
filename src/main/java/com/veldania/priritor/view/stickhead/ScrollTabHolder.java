package com.veldania.priritor.view.stickhead;

import android.widget.AbsListView;
import android.widget.ScrollView;

import com.veldania.priritor.circle.view.OverScrollView;

/**
 * Scroll callbacks between the pages under a sticky header and the header's pager: a page
 * reports how far it scrolled, the pager moves the header and tells the other pages to follow.
 */
public interface ScrollTabHolder {

	/** 头部已上移 scrollHeight (总高 headerHeight), 页面据此对齐自己的列表 */
	void adjustHeaderHeight(int scrollHeight, int headerHeight);

	void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);

	void onScrollViewScrolled(ScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY, int pagePosition);

	void onOverScrollViewScrolled(OverScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY, int pagePosition);
}
