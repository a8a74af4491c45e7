package com.veldania.priritor.ent.activity;

/** 切到更多 Tab */
class MoreTabSelectRunnable implements Runnable {
	private final MainActivity activity;

	MoreTabSelectRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setCurrentTab(4);
	}
}
