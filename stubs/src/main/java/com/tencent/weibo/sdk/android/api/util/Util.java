// Stand-in for the Tencent Weibo SDK's helpers: what its sign-in keeps (the access token) in the
// "tencent_weibo" preferences; nothing signs in here, so nothing is kept.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

public class Util {
    public static String getSharePersistent(Context context, String key) {
        return context.getSharedPreferences("tencent_weibo", Context.MODE_PRIVATE).getString(key, null);
    }
}
