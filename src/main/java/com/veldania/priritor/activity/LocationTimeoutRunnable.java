package com.veldania.priritor.activity;

/**
 * 定位超时: 100 秒内没有定位结果时停止定位, 只更新推送服务
 */
public class LocationTimeoutRunnable implements Runnable {
	private final HomeActivity activity;

	public LocationTimeoutRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.stopLocating();
		activity.updatePushService();
	}
}
