package log;

import android.util.Log;

/**
 * 日志，d 的内容按 String.format 格式化
 */
public final class HttpLog {

	private HttpLog() {
	}

	public static void d(String tag, String format, Object... args) {
		Log.d(tag, String.format(format, args));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
