/*
 * Singleton entry point that starts the SDK through JuliInit.init, logs a version line, and ends a
 * session through JuliInit.destoryApp.
 */
package com.veldania.juli.factory;

import android.content.Context;
import android.util.Log;

import com.veldania.juli.application.JuliInit;

public class JuliConnect {

	private static JuliConnect juliConnect;

	private JuliConnect() {
	}

	public static JuliConnect getInstance() {
		if (juliConnect == null) {
			synchronized (JuliConnect.class) {
				if (juliConnect == null) {
					juliConnect = new JuliConnect();
				}
			}
		}
		return juliConnect;
	}

	/**
	 * Each call re-runs the full initialisation and reports another open-app event.
	 */
	public void connectJuli(Context context, String appId, String appKey, int platform) {
		JuliInit.init(context, appId, appKey, platform);
		Log.e("JULI_init", "Version:2018-01-03-09-57");
	}

	public void disConnectJuli() {
		JuliInit.destoryApp();
	}
}
