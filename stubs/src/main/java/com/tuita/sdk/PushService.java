package com.tuita.sdk;

import android.content.Context;

/**
 * Stand-in for the Tuita push service: starting and stopping it connects to nothing.
 */
public class PushService {

	public static void startService(Context context) {
	}

	public static void stopService(Context context) {
	}
}
