package com.veldania.priritor.ent.activity;

import android.view.View;

/** 我的评论页返回：关闭页面 */
class UserCommentBackClickListener implements View.OnClickListener {
	private final UserCommentListActivity activity;

	UserCommentBackClickListener(UserCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
