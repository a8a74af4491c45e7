package com.veldania.priritor.activity;

import com.veldania.priritor.ui.LoadingController;

/**
 * 广场订阅排行热门新闻源加载失败后的重试
 */
public class PlazaSubscribeRankRssReloadListener implements LoadingController.RetryListener {
	private final PlazaSubscribeRankActivity activity;

	public PlazaSubscribeRankRssReloadListener(PlazaSubscribeRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.rightLoader.loading = false;
		activity.loadRssIfNeeded();
	}
}
