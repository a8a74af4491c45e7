package com.veldania.priritor.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以拉过头回弹的 ScrollView：到顶或到底后还能再拉出一段（屏幕高度的 1/5）
 */
public class OverScrollView extends ScrollView {

	public OverScrollView(Context context) {
		super(context);
	}

	public OverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		int overScroll = getResources().getDisplayMetrics().heightPixels / 5;
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				isTouchEvent ? overScroll : maxOverScrollY, isTouchEvent);
	}
}
