package com.veldania.priritor.ent.activity;

import android.view.View;

/** 点击评论 Tab */
class CommentTabClickListener implements View.OnClickListener {
	private final MainActivity activity;

	CommentTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setCurrentTab(2);
	}
}
