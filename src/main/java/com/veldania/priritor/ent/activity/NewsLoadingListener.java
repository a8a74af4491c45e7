package com.veldania.priritor.ent.activity;

import com.veldania.priritor.ui.LoadingView;

/** 资讯加载失败后重试 */
class NewsLoadingListener implements LoadingView.LoadingStateListener {
	private final NewsActivity activity;

	NewsLoadingListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void clickRefresh() {
		activity.loadingHelper.showLoading();
		activity.loadNews(activity.newsId);
	}
}
