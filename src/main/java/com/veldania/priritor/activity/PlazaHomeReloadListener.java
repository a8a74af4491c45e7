package com.veldania.priritor.activity;

import com.veldania.priritor.ui.LoadingController;

/**
 * 广场首页加载失败后的重试: 重新请求广场数据
 */
public class PlazaHomeReloadListener implements LoadingController.RetryListener {
	private final PlazaHomeActivity activity;

	public PlazaHomeReloadListener(PlazaHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.requester.getPlazaHome();
	}
}
