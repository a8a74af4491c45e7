package com.veldania.priritor.activity;

import com.veldania.priritor.ui.LoadingController;

/**
 * 频道列表加载失败后的重试: 重新拉取频道列表
 */
public class EmptyRetryListener implements LoadingController.RetryListener {
	private final HomeActivity activity;

	public EmptyRetryListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.finishLoading();
	}
}
