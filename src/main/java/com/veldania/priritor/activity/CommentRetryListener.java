package com.veldania.priritor.activity;

import com.veldania.priritor.ui.LoadingController;

/**
 * 评论加载失败后的重试: 重新请求评论
 */
public class CommentRetryListener implements LoadingController.RetryListener {
	private final MyCommentsActivity activity;

	public CommentRetryListener(MyCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.loadComments();
	}
}
