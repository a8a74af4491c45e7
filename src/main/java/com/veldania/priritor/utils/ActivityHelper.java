package com.veldania.priritor.utils;

import android.app.Activity;

import java.util.Collections;

import statistics.EventTracker;

/**
 * 页面相关的记录
 */
public final class ActivityHelper {

	/** 页面数据加载完成：记一次 page.loaded 事件，page 为页面类名 */
	public static void onPageLoaded(Activity activity) {
		EventTracker.onEvent(activity, "page.loaded",
				Collections.singletonMap("page", activity.getClass().getSimpleName()));
	}
}
