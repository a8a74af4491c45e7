package com.veldania.priritor.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 直播模块的本地设置（刷新时间、倒计时差值等），存在 live_pref 里
 */
public class PrefUtil {
    private static final String NAME = "live_pref";
    private static final PrefUtil INSTANCE = new PrefUtil();

    public static PrefUtil getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }
}
