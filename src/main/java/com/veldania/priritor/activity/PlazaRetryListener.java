package com.veldania.priritor.activity;

import com.veldania.priritor.ui.LoadingController;

/**
 * 广场列表加载失败后的重试: 重发上一次的请求
 */
public class PlazaRetryListener implements LoadingController.RetryListener {
	private final PlazaBaseActivity activity;

	public PlazaRetryListener(PlazaBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.requestPlazaData(null, null, null);
	}
}
