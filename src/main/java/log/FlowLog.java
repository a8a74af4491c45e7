package log;

import android.util.Log;

/**
 * 流程日志：记下走到哪一步
 */
public final class FlowLog {

	private FlowLog() {
	}

	public static void trace(String step) {
		Log.d("FlowLog", step);
	}
}
