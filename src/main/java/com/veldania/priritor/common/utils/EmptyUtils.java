package com.veldania.priritor.common.utils;

/**
 * 判空与刷新时间显示
 */
public final class EmptyUtils {

	public static boolean isEmpty(Object obj) {
		return TimeFormatter.isEmpty(obj);
	}

	/** 毫秒字符串转成 "刚刚"、"5分钟前" 等 */
	public static String formatTime(String time) {
		return TimeFormatter.formatRelativeTime(time);
	}
}
