/*
 * Turns a millisecond epoch timestamp held in a string into a short relative label in Chinese:
 * minutes within the last hour, hours within a day, yesterday within two days, else a date whose
 * year is shown only when it differs from the current one. Bad input yields an empty string.
 */
package com.veldania.priritor.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Pattern;

public final class TimeFormatter {

    public static boolean isEmpty(Object str) {
        if (str == null || str.toString().length() == 0) {
            return true;
        }
        return false;
    }

    public static String formatRelativeTime(String sourceTime) {

        String time = "";
        try {
            // Non-digit, empty, zero or below-10000 inputs give an empty label; a digit string too
            // long for parseLong throws and the catch also returns empty.
            if (isEmpty(sourceTime)
                    || sourceTime.equals("0")
                    || !Pattern.compile("[0-9]*").matcher(sourceTime).matches()) {
                return time;
            }

            Long sTime = Long.parseLong(sourceTime);
            if (sTime < 10000) {
                return time;
            }
            int minute = 0;

            int hour = 0;
            long now = System.currentTimeMillis();
            long s = now - sTime;
            // Whole seconds by long division; e.g. 90 minutes ago gives 5400, hour 1, minute 30,
            // landing in the hour branch as 1 hour ago.
            float sec = s / 1000;// second
            hour = (int) Math.floor(sec / 3600);// hour
            minute = (int) (Math.floor(sec / 60) % 60);// minute

            // A future timestamp gives a negative difference and lands here with the just-now
            // label.
            if (sec / 60 <= 60) {

                time = (minute <= 1) ? "刚刚" : (minute == 60) ? "59分钟前" : minute
                        + "分钟前";
            } else if (hour < 24) {

                time = hour <= 0 ? "2小时前" : hour % 24 + "小时前";
            } else if (hour < 48) {
                time = "昨天";
            } else {
                // older --> month-day, or year-month-day in another year

                time = formatDate(sTime);
            }
        } catch (Exception e) {
        }
        return time;
    }

    private static String formatDate(long milis) {
        SimpleDateFormat f = null;
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(milis);
        int sourceYear = cal.get(Calendar.YEAR);
        if (currentYear == sourceYear)
            f = createDateFormat("MM-dd");
        else
            f = createDateFormat("yyyy-MM-dd");

        String dateStr = "";
        try {
            dateStr = f.format(milis);
        } catch (Exception e) {
        }
        return dateStr;
    }

    private static SimpleDateFormat createDateFormat(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        return f;
    }
}
