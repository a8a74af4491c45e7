package com.zs.zssdk;

import android.os.Handler;
import android.os.Looper;

/**
 * 统计数据里 json 字符串的处理
 */
public class Utils {

	/**
	 * 是否含有以字符串形式存放的 json，如 {"a":"{\"b\":1}"}
	 */
	public static boolean checkStringContainJson(String str) {
		return str.contains("\"{") || str.contains("\"[");
	}

	/**
	 * 把以字符串形式存放的 json 还原成 json 对象/数组，如 {"a":"{\"b\":1}"} -> {"a":{"b":1}}
	 */
	public static String convert(String str) {
		return str.replace("\"{", "{").replace("}\"", "}").replace("\"[", "[").replace("]\"", "]").replace("\\\"", "\"");
	}

	/**
	 * 主线程的 handler
	 */
	public static Handler getMainHandler() {
		return new Handler(Looper.getMainLooper());
	}
}
