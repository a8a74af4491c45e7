package com.veldania.priritor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在滚动容器里的 GridView：高度撑开到全部格子，由外层滚动
 */
public class ScrollerGridView extends GridView {

	public ScrollerGridView(Context context) {
		super(context);
	}

	public ScrollerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
