package com.veldania.priritor.ent.activity;

import com.veldania.priritor.ent.api.callback.DataCallback;
import com.veldania.priritor.ent.model.CommentStats;

import java.util.List;

/** 我的评论页：拿到各类评论数后改写 tab 标题 */
class CommentCountsCallback implements DataCallback<CommentStats> {
	private final UserCommentListActivity activity;

	CommentCountsCallback(UserCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(CommentStats item) {
		if (item == null) {
			return;
		}
		UserCommentListActivity.tabTitles[0] = "好评(" + item.getGood_com_num() + ")";
		UserCommentListActivity.tabTitles[1] = "中评(" + item.getNormal_com_num() + ")";
		UserCommentListActivity.tabTitles[2] = "差评(" + item.getPoor_com_num() + ")";
		activity.indicator.rebuildTabs();
	}

	@Override
	public void onSuccess(List<CommentStats> list) {
	}

	@Override
	public void onFailure(Throwable error, String content) {
	}
}
