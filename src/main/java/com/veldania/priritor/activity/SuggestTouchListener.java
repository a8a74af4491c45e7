package com.veldania.priritor.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触到联想列表或网页时收起键盘和面板, 触摸照常传下去
 */
public class SuggestTouchListener implements View.OnTouchListener {
	private final VerticalSearchActivity activity;

	public SuggestTouchListener(VerticalSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.hideKeyboardAndPanels(v);
		}
		return false;
	}
}
