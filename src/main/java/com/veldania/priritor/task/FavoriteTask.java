package com.veldania.priritor.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * 收藏前的检查：游客要先确认（同 ConfirmTask 的收藏确认）。
 * 结果发给 handler：msg.obj 为 0 可以收藏，1 放弃
 */
public class FavoriteTask {
	private final Activity activity;
	private final Handler handler;

	public FavoriteTask(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void start() {
		new ConfirmTask(activity, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				handler.obtainMessage(0, "".equals(msg.obj) ? 1 : 0).sendToTarget();
			}
		}).start();
	}
}
