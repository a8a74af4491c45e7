package com.veldania.priritor.ent.activity;

/** 切到门店 Tab */
class MenDianTabSelectRunnable implements Runnable {
	private final MainActivity activity;

	MenDianTabSelectRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setCurrentTab(3);
	}
}
