package com.veldania.priritor.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听键盘收起: 可见区域恢复到接近整屏高度时收起联想列表
 */
public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final VerticalSearchActivity activity;
	private final View rootView;

	public KeyboardLayoutListener(VerticalSearchActivity activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;
	}

	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		rootView.getWindowVisibleDisplayFrame(visible);
		int hidden = rootView.getRootView().getHeight() - visible.bottom;
		// 被挡住的高度不到整屏的 1/4 时认为键盘已收起
		if (hidden < rootView.getRootView().getHeight() / 4) {
			activity.suggestionList.setVisibility(View.GONE);
		}
	}
}
