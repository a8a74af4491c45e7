package com.veldania.priritor.activity;

import android.widget.AbsListView;

/**
 * 评论列表滚到底部时加载下一页
 */
public class CommentScrollListener implements AbsListView.OnScrollListener {
	private final MyCommentsActivity activity;

	public CommentScrollListener(MyCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			activity.loadIfIdle();
		}
	}
}
