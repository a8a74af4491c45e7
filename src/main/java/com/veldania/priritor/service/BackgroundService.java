package com.veldania.priritor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 应用运行期间常驻后台的服务, 退出应用时（ActivityStack.exitApp）停止
 */
public class BackgroundService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
