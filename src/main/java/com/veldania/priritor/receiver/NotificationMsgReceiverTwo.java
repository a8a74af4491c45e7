package com.veldania.priritor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 推送平台的广播：记下它发来的推送 clientid（ClientIdUpdateRequest 上报给服务器）
 */
public class NotificationMsgReceiverTwo extends BroadcastReceiver {

	private static String clientId;

	public static String getClientId() {
		return clientId;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String id = intent.getStringExtra("clientid");
		if (id != null) {
			clientId = id;
		}
	}
}
