package com.veldania.priritor.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * 放在可滚动容器里的侧滑菜单列表：按全部行的高度量出自身，由外层容器滚动
 */
public class SwipedListScrollView extends SwipeMenuListView {

	public SwipedListScrollView(Context context) {
		super(context);
	}

	public SwipedListScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
