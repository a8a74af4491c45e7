/*
 * Formats a millisecond timestamp string as a short Chinese relative time. The result is just now,
 * minutes ago, hours ago, yesterday, or a yyyy-M-d date once 48 hours have passed. Input that is
 * null, empty, not all digits or below 10000 returns an empty string, and so does any exception.
 */
package app.forum;

import android.util.FloatMath;

import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * 功能：时间格式转换类
 * */
public final class TimeUtils
{

	/** 判断是否为空 
	 * @param s 任意对象
	 * @return 是否为空布尔值
	 * */
	public static boolean isEmpty(Object s)
	{
		return s == null || s.toString().length() == 0;
	}

	public static String formatRelativeTime(String date)
	{
		String formatDateStr = "";
		try
		{

			// A minus sign fails the digits-only pattern, so negative timestamps return empty.
			if (date == null || "".equals(date) || !Pattern.compile("[0-9]*").matcher(date).matches())
			{
				return formatDateStr;
			}
			else
			{
				Long during = Long.parseLong(date);
				if (during < 10000)
				{
					return "";
				}
				long current = System.currentTimeMillis();
				float tempTime = current / 1000L - during / 1000L;

				// Both values round up with ceil. Example: 90 seconds elapsed gives minute 2, and
				// 3601 seconds gives hour 2.
				int hour = (int) FloatMath.ceil((tempTime / (3600)));
				int minute = (int) FloatMath.ceil((tempTime / 60)) % 60;

				if (tempTime / 60f <= 60)
				{
					if (tempTime <= 60)
					{
						formatDateStr = "刚刚";
					}
					else
					{
						// At exactly 3600 seconds, ceil(60) % 60 is 0, so the text shows 59
						// minutes instead of 0.
						if (minute == 60 || minute == 0)
						{
							formatDateStr = 59 + "分钟前";
						}
						else
						{
							formatDateStr = minute + "分钟前";
						}
					}

				}
				else
				{
					if (hour < 24)
					{
						if (hour <= 0)
						{
							formatDateStr = 2 + "小时前";
						}
						else
						{
							formatDateStr = hour % 24 + "小时前";
						}
					}
					else if (hour < 48)
					{
						// Hours 24 to 47 after rounding up show yesterday, whatever the calendar
						// day is.
						formatDateStr = "昨天";
					}
					else
					{
						formatDateStr = formatDate(during);
					}
				}
			}
		}
		catch (Exception e)
		{

		}

		return formatDateStr;
	}

	private static String formatDate(long destTime)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
		String formatDateStr = "";
		try
		{
			formatDateStr = dateFormat.format(destTime);
		}
		catch (Exception e)
		{

		}
		return formatDateStr;
	}

}
