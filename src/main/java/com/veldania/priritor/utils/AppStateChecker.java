package com.veldania.priritor.utils;

/**
 * 防止连续点击：距上一次放行不到 800 毫秒的点击视为忙，不处理
 */
public final class AppStateChecker {

	private static long lastTime;

	public static boolean isBusy() {
		long now = System.currentTimeMillis();
		if (now - lastTime < 800L) {
			return true;
		}
		lastTime = now;
		return false;
	}

	public static boolean isBlocked() {
		return isBusy();
	}
}
