package com.veldania.priritor.activity;

import com.veldania.priritor.ui.LoadingController;

/**
 * 广场订阅排行热门 srp加载失败后的重试
 */
public class PlazaSubscribeRankSrpReloadListener implements LoadingController.RetryListener {
	private final PlazaSubscribeRankActivity activity;

	public PlazaSubscribeRankSrpReloadListener(PlazaSubscribeRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.leftLoader.loading = false;
		activity.loadSrpIfNeeded();
	}
}
