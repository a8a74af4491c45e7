package com.veldania.priritor.live.utils;

import android.content.Context;

import statistics.EventTracker;

/**
 * 直播预告、开播的统计
 */
public class LiveReportUtils {

	public static void onForecastItemClick(Context context) {
		LiveActionUtils.onForecastItemClick(context);
	}

	public static void onForecastMoreClick(Context context) {
		LiveActionUtils.onForecastMoreClick(context);
	}

	public static void reportForecastItemClick(Context context) {
		LiveActionUtils.onForecastItemClick(context);
	}

	public static void reportForecastMoreClick(Context context) {
		LiveActionUtils.onForecastMoreClick(context);
	}

	public static void reportStart(Context context) {
		EventTracker.onEvent(context, "live.start");
	}
}
