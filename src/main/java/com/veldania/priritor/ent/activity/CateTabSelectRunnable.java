package com.veldania.priritor.ent.activity;

/** 切到分类 Tab */
class CateTabSelectRunnable implements Runnable {
	private final MainActivity activity;

	CateTabSelectRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setCurrentTab(1);
	}
}
