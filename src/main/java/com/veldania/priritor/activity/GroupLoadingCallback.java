package com.veldania.priritor.activity;

import com.veldania.priritor.ui.LoadingController;

/**
 * 订阅列表加载失败后的重试
 */
public class GroupLoadingCallback implements LoadingController.RetryListener {
	private final SettingGroupActivity activity;

	public GroupLoadingCallback(SettingGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.loadSubscriptions();
	}
}
