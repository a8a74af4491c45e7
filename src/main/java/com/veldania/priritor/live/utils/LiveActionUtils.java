package com.veldania.priritor.live.utils;

import android.content.Context;

import java.util.Map;

import statistics.EventTracker;

/**
 * 直播模块的点击统计
 */
public class LiveActionUtils {

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
		EventTracker.onEvent(context, eventId, params);
	}

	public static void onForecastClick(Context context) {
		EventTracker.onEvent(context, "live.forecast.click");
	}

	public static void onForecastItemClick(Context context) {
		EventTracker.onEvent(context, "live.forecast.item.click");
	}

	public static void onForecastListClick(Context context) {
		EventTracker.onEvent(context, "live.forecast.list.click");
	}

	public static void onForecastMoreClick(Context context) {
		EventTracker.onEvent(context, "live.forecast.more.click");
	}

	public static void onPublishLiveClick(Context context) {
		EventTracker.onEvent(context, "live.publish.click");
	}

	public static void openWantLive(Context context) {
		EventTracker.onEvent(context, "live.want.click");
	}

	public static void notifyRemindRequested(Context context) {
		EventTracker.onEvent(context, "live.forecast.remind.click");
	}
}
