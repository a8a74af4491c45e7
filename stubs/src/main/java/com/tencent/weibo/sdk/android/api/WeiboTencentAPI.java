// Stand-in for the Tencent Weibo SDK's posting API. The Tencent Weibo service is not here: every
// post is answered (on the main thread) as not authorised, and nothing is sent.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboTencentAPI {

    public WeiboTencentAPI(AccountModel account) {
    }

    public void addWeibo(Context context, String content, String format, double longitude, double latitude,
            int syncflag, int compatibleflag, HttpCallback callback, Class<?> cls, int resultType) {
        answer(callback);
    }

    public void addPic(Context context, String content, String format, double longitude, double latitude,
            Bitmap pic, int syncflag, int compatibleflag, HttpCallback callback, Class<?> cls, int resultType) {
        answer(callback);
    }

    public void addPicUrl(Context context, String content, String format, double longitude, double latitude,
            String picUrl, int syncflag, int compatibleflag, HttpCallback callback, Class<?> cls, int resultType) {
        answer(callback);
    }

    private static void answer(final HttpCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(new ModelResult(false, true, "授权已过期，请重新授权"));
            }
        });
    }
}
