package com.veldania.priritor.ent.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 页面在本 WebView 中打开，加载完隐藏加载视图，出错显示错误 */
class SquareWebViewClient extends WebViewClient {
    private final EntSquareActivity activity;

    SquareWebViewClient(EntSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.statusHelper.hideLoading();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.statusHelper.showError();
    }
}
