package com.veldania.priritor.ent.activity;

/** 切到更多 Tab */
class MenDianTabSelectRunnable implements Runnable {
	private final MainActivity activity;

	MenDianTabSelectRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setCurrentTab(4);
	}
}
