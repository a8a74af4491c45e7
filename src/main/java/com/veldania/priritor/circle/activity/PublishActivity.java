package com.veldania.priritor.circle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 发帖的广播 action 和发帖成功的标记
 */
public class PublishActivity {
	/** 发帖、删帖后发出的广播 */
	public static final String ACTION_NEW_POST = "com.veldania.priritor.ACTION_NEW_POST";
	/** 只有本应用持有：Android 13 以下用它让别的应用发不进发帖广播 */
	public static final String PERMISSION_NEW_POST = "com.veldania.priritor.permission.NEW_POST";
	/** 发帖成功后置为 true，页面刷新后复位 */
	public static boolean ISSENDSUCCESS = false;

	/** 注册只收本应用发帖广播的 receiver：Android 13 起不导出，以下要求发送方持有 PERMISSION_NEW_POST */
	public static void registerNewPostReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter, PERMISSION_NEW_POST, null);
		}
	}
}
