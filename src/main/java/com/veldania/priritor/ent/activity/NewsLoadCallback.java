package com.veldania.priritor.ent.activity;

import android.view.View;

import com.veldania.priritor.ent.api.callback.DataCallback;
import com.veldania.priritor.ent.model.News;

import java.util.List;

/** 资讯返回：显示摘要，有图时显示第一张，隐藏加载视图；失败显示错误 */
class NewsLoadCallback implements DataCallback<News> {
	private final NewsActivity activity;

	NewsLoadCallback(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(News news) {
		activity.news = news;
		activity.contentView.setText(news.getDesc());
		activity.imageUrls = news.getImages();
		if (activity.imageUrls == null || activity.imageUrls.isEmpty()) {
			activity.imageView.setVisibility(View.GONE);
		} else if (activity.imageLoader != null) {
			activity.imageLoader.loadImage(activity.imageUrls.get(0), activity.imageView);
		}
		activity.loadingHelper.hideLoading();
	}

	@Override
	public void onSuccess(List<News> list) {
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.loadingHelper.showError();
	}
}
