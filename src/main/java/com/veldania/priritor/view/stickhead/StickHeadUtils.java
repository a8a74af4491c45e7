package com.veldania.priritor.view.stickhead;

import android.widget.ListView;

import com.veldania.priritor.activeshow.view.AttachStateHelper;

/**
 * The list-at-top checks of AttachStateHelper, under the names the stick-head screens use.
 */
public final class StickHeadUtils extends AttachStateHelper {

	private StickHeadUtils() {
	}

	/** 列表在顶部时头部才能吸附 */
	public static boolean canAttach(ListView listView) {
		return isAttachTop(listView);
	}
}
