package com.veldania.priritor.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标上的未读数：发给支持角标的桌面（三星、LG 等）的广播，count 为 0 时清掉
 */
public final class BadgeHelper {

	public static void setBadgeCount(Context context, int count) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch == null || launch.getComponent() == null) {
			return;
		}
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
		context.sendBroadcast(intent);
	}
}
