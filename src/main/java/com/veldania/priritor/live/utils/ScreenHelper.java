package com.veldania.priritor.live.utils;

import android.app.Activity;
import android.os.Handler;

import listeners.StatusCallback;

/**
 * 主播离开直播页面（切到后台、锁屏）超过一定时间就结束直播：startObserve 之后，onPause 开始计时，
 * onResume 取消；到时回调 StatusCallback.setMuted(true)
 */
public class ScreenHelper {
	private static final String TAG = ScreenHelper.class.getSimpleName();
	/** 主播最多离开 3 分钟 */
	private static final long AWAY_LIMIT = 3 * 60 * 1000L;

	private final StatusCallback callback;
	private final Handler handler = new Handler();
	private boolean observing;
	private final Runnable endLive = new Runnable() {
		@Override
		public void run() {
			SxbLog.i(TAG, "host away too long, end live after " + callback.getElapsedTime() + "s");
			callback.setMuted(true);
		}
	};

	private ScreenHelper(StatusCallback callback) {
		this.callback = callback;
	}

	public static ScreenHelper create(Activity activity, StatusCallback callback) {
		return new ScreenHelper(callback);
	}

	/** 画面出来后才开始看主播是否离开 */
	public void startObserve() {
		observing = true;
	}

	public void onResume() {
		handler.removeCallbacks(endLive);
	}

	public void onPause() {
		if (observing) {
			handler.postDelayed(endLive, AWAY_LIMIT);
		}
	}

	public void onDestroy() {
		observing = false;
		handler.removeCallbacksAndMessages(null);
	}
}
