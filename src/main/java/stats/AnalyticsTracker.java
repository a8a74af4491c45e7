package stats;

import android.content.Context;

import java.util.Map;

import statistics.EventTracker;

/**
 * 带参数的事件统计
 */
public class AnalyticsTracker {

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
		EventTracker.onEvent(context, eventId, params);
	}
}
