package stats;

import android.content.Context;

import statistics.EventTracker;

/**
 * 事件统计入口
 */
public class StatsAgent {

	public static void onEvent(Context context, String eventId) {
		EventTracker.onEvent(context, eventId);
	}
}
