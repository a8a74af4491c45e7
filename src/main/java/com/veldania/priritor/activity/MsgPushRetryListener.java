package com.veldania.priritor.activity;

import com.veldania.priritor.ui.LoadingController;

/**
 * 分组设置加载失败后的重试: 重新请求分组
 */
public class MsgPushRetryListener implements LoadingController.RetryListener {
	private final MsgPushActivity activity;

	public MsgPushRetryListener(MsgPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.loadCurrentUser();
	}
}
