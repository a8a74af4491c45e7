package com.veldania.priritor.ui;

/** 加载失败后点击刷新的回调 */
public interface OnLoadActionListener extends LoadingController.RetryListener {
	void onRefresh();
}
