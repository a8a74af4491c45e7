// Stand-in for the Tencent Weibo SDK: the callback of its API calls (result is a ModelResult).
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
    void onResult(Object object);
}
