package com.veldania.priritor.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 首页的消息处理: 消息 1 由 onMenuClosed 延时发出, 收到后切换到待显示的频道
 */
public class HomeHandler extends Handler {
	private final HomeActivity activity;

	public HomeHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.showCurrentChannel();
		}
	}
}
