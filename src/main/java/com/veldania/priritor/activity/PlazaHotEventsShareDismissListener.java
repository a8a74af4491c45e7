package com.veldania.priritor.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 广场热点分享框关闭: 去掉遮罩
 */
public class PlazaHotEventsShareDismissListener implements PopupWindow.OnDismissListener {
	private final PlazaHotEventsActivity activity;

	public PlazaHotEventsShareDismissListener(PlazaHotEventsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.dimView.setVisibility(View.GONE);
	}
}
