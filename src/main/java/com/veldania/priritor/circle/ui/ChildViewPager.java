package com.veldania.priritor.circle.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在可滑动父控件里的 ViewPager。interceptEnabled 为 false 时，触摸期间不许父控件拦截，
 * 横向滑动都由它自己处理
 */
public class ChildViewPager extends ViewPager {
	private boolean interceptEnabled = true;

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterceptEnabled(boolean enabled) {
		interceptEnabled = enabled;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!interceptEnabled && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}
