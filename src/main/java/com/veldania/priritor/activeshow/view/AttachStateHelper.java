package com.veldania.priritor.activeshow.view;

import android.widget.AbsListView;

/**
 * Tells whether a list is scrolled to its very top, i.e. whether a drag-top header may take over
 * the next downward drag.
 */
public class AttachStateHelper {

	protected AttachStateHelper() {
	}

	/** 列表为空, 或第一项完整露出时为 true */
	public static boolean isAttachTop(AbsListView listView) {
		if (listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	public static boolean isAtTop(AbsListView listView) {
		return isAttachTop(listView);
	}

	public static boolean getAttachState(AbsListView listView) {
		return isAttachTop(listView);
	}
}
