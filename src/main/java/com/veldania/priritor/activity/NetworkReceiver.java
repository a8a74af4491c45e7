package com.veldania.priritor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldania.priritor.net.ActionManager;

/**
 * 网络变化广播: 网络恢复而频道列表还没加载到时, 重新拉取频道
 */
public class NetworkReceiver extends BroadcastReceiver {
	private final HomeActivity activity;

	public NetworkReceiver(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 注册时收到的粘性广播不算网络变化
		if (!isInitialStickyBroadcast() && ActionManager.isNetworkAvailable()
				&& activity.channelAdapter.getCount() == 0) {
			activity.finishLoading();
		}
	}
}
