package com.veldania.priritor.circle.activity;

import android.webkit.SslErrorHandler;
import android.net.http.SslError;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.priritor.net.AppSettings;

final class DetailWebViewClient extends WebViewClient {
    final DetailActivity activity;
    DetailWebViewClient(DetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onPageFinished(WebView view, String url) {
        if (this.activity.webView == null) {
            return;
        }
        this.activity.webView.changeFontSize(AppSettings.getFontSize());
        this.activity.webView.getSettings().setBlockNetworkImage(false);
        // The page asks for the news info once its script is ready, then the saved scroll comes back.
        this.activity.webView.postDelayed(new DetailNewsInfoRunnable(this), 100L);
        this.activity.webView.postDelayed(new DetailScrollRestoreRunnable(this), 200L);
        this.activity.onPageReady();
    }
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.activity.pageLoaded = false;
        this.activity.pageLoading.showError();
    }
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        com.veldania.priritor.utils.IntentUtils.openUrl(this.activity, url);
        return true;
    }
}
