package com.veldania.priritor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shown in place of a list that loaded empty; the owner's click listener loads again.
 */
public class NoDataView extends TextView {

	public NoDataView(Context context) {
		this(context, null);
	}

	public NoDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.GRAY);
		setText("暂无数据，点击屏幕刷新");
	}
}
