package com.veldania.priritor.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldania.priritor.R;

/**
 * 列表底部的加载更多栏：加载中、没有更多、加载失败或任意提示。hide 后内容收起，不占高度。
 */
public class CFootView extends LinearLayout {
	private ProgressBar progressBar;
	private TextView messageText;
	private int padding;

	public CFootView(Context context) {
		this(context, null);
	}

	public CFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar);
		messageText = new TextView(context);
		messageText.setPadding(padding, 0, 0, 0);
		addView(messageText);
	}

	/** 初始为加载中 */
	public void init() {
		showLoading();
	}

	public void initView() {
		showLoading();
	}

	public void reset() {
		showLoading();
	}

	public void showLoading() {
		show(true, getResources().getString(R.string.more_loading));
	}

	public void setLoading() {
		showLoading();
	}

	public void showLoadingMore() {
		showLoading();
	}

	public void showNoMore() {
		show(false, getResources().getString(R.string.nomore_loading));
	}

	public void showEnd() {
		showNoMore();
	}

	public void showRetry() {
		show(false, getResources().getString(R.string.pulltorefresh_networkerror));
	}

	public void showError() {
		showRetry();
	}

	public void showMessage(String message) {
		show(false, message);
	}

	public void setMessage(String message) {
		showMessage(message);
	}

	public void hide() {
		setPadding(0, 0, 0, 0);
		progressBar.setVisibility(View.GONE);
		messageText.setVisibility(View.GONE);
	}

	public void hideFoot() {
		hide();
	}

	public void hideLoading() {
		hide();
	}

	private void show(boolean loading, String message) {
		setPadding(0, padding, 0, padding);
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		messageText.setVisibility(View.VISIBLE);
		messageText.setText(message);
	}
}
