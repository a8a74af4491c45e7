package com.veldania.priritor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 新建分组的对话框发出 "com.veldania.priritor.dialog" 广播后, 重新拉取订阅列表
 */
public class GroupRefreshReceiver extends BroadcastReceiver {
	private final SettingGroupActivity activity;

	public GroupRefreshReceiver(SettingGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadSubscriptions();
	}
}
