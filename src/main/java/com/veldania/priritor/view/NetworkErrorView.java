package com.veldania.priritor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shown in place of a list that failed to load for want of network; the owner's click listener
 * retries.
 */
public class NetworkErrorView extends TextView {

	public NetworkErrorView(Context context) {
		this(context, null);
	}

	public NetworkErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.GRAY);
		setText("网络不给力，点击屏幕重试");
	}
}
