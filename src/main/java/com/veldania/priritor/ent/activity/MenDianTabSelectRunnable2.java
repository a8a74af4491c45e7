package com.veldania.priritor.ent.activity;

/** 切到门店 Tab */
class MenDianTabSelectRunnable2 implements Runnable {
	private final MainActivity activity;

	MenDianTabSelectRunnable2(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setCurrentTab(3);
	}
}
