package com.veldania.priritor.ent.activity;

/** 切到评论 Tab */
class CommentTabSelectRunnable implements Runnable {
	private final MainActivity activity;

	CommentTabSelectRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setCurrentTab(2);
	}
}
