package com.veldania.priritor.ent.activity;

import android.webkit.JavascriptInterface;

/** 广场页脚本接口（window.ent） */
class SquareJsBridge {
    private final EntSquareActivity activity;

    SquareJsBridge(EntSquareActivity activity) {
        this.activity = activity;
    }

    /** 页面请求关闭广场 */
    @JavascriptInterface
    public void close() {
        activity.finish();
    }
}
