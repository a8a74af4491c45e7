package com.veldania.priritor.activity;

import com.veldania.priritor.ui.LoadingController;

/**
 * 分组列表加载失败后的重试
 */
public class SubListLoadingCallback implements LoadingController.RetryListener {
	private final SettingSubListActivity activity;

	public SubListLoadingCallback(SettingSubListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.loadSubscriptions();
	}
}
