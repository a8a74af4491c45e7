package com.veldania.priritor.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;

/**
 * 列表是否停在顶部（第一项整个露出来，或者还没有内容），个人主页据此决定能否拖动头部
 */
public final class RecyclerViewUtils {

	private RecyclerViewUtils() {
	}

	public static boolean isAttached(AbsListView listView) {
		View first = listView.getChildAt(0);
		return first == null || listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop();
	}

	public static boolean isFirstItemVisible(RecyclerView recyclerView) {
		View first = recyclerView.getChildAt(0);
		return first == null || recyclerView.getChildAdapterPosition(first) == 0
				&& first.getTop() >= recyclerView.getPaddingTop();
	}
}
