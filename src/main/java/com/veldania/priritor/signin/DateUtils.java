package com.veldania.priritor.signin;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/** 日期文字与毫秒 */
public final class DateUtils {

	private DateUtils() {
	}

	/** 按 pattern 解析，解析不了时为 0 */
	public static long stringToMillis(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 两个 yyyy-MM-dd 日期：end 在 start 之后为正，同一天为 0，之前为负 */
	public static int compareDates(String start, String end) {
		return Long.compare(stringToMillis(end, "yyyy-MM-dd"), stringToMillis(start, "yyyy-MM-dd"));
	}
}
