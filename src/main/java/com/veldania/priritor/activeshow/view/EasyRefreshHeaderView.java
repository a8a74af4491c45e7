package com.veldania.priritor.activeshow.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的头部：提示文字，下面是上次刷新的时间
 */
public class EasyRefreshHeaderView extends LinearLayout {

	private final TextView timeView;

	public EasyRefreshHeaderView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(0, padding, 0, padding);
		TextView hintView = new TextView(context);
		hintView.setText("下拉刷新");
		addView(hintView);
		timeView = new TextView(context);
		timeView.setTextSize(12);
		timeView.setVisibility(GONE);
		addView(timeView);
	}

	/** 显示上次刷新时间，如“3分钟前” */
	public void setRefreshTime(String time) {
		timeView.setText("上次刷新：" + time);
		timeView.setVisibility(VISIBLE);
	}
}
