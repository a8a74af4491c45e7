package com.veldania.priritor.circle.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * PairScrollView 的第一屏：放网页的容器，高度随网页内容
 */
public class CPairFirstListView extends FrameLayout {

	public CPairFirstListView(Context context) {
		super(context);
	}

	public CPairFirstListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
