package com.veldania.priritor.ent.activity;

/** 切到首页 Tab */
class HomeTabSelectRunnable implements Runnable {
	private final MainActivity activity;

	HomeTabSelectRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setCurrentTab(0);
	}
}
