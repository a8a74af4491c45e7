package com.veldania.priritor.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * 详情页 PairScrollView 的第二屏（评论列表所在的容器）。绑定页面后，触摸评论区会收起页面的软键盘。
 */
public class CPairSecondListView extends FrameLayout {
	private Activity activity;

	public CPairSecondListView(Context context) {
		super(context);
	}

	public CPairSecondListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindActivity(Activity activity) {
		this.activity = activity;
	}

	public void setActivity(Activity activity) {
		bindActivity(activity);
	}

	public void init(Activity activity) {
		bindActivity(activity);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (activity != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			View focus = activity.getCurrentFocus();
			if (focus != null) {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
