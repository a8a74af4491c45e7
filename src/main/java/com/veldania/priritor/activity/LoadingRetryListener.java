package com.veldania.priritor.activity;

import com.veldania.priritor.ui.LoadingController;

/**
 * 首页中间内容加载失败后的重试: 重新加载当前频道
 */
public class LoadingRetryListener implements LoadingController.RetryListener {
	private final HomeActivity activity;

	public LoadingRetryListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.showCurrentChannel();
	}
}
