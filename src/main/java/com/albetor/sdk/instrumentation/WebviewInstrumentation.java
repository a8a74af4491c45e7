package com.albetor.sdk.instrumentation;

import android.webkit.WebView;

import com.albetor.sdk.core.Logger;

/**
 * Instrumented code calls this in place of webView.loadUrl(url): the load is logged, then the
 * WebView loads the url.
 */
public final class WebviewInstrumentation {

    private static final String TAG = Logger.formatTag("WebviewInstrumentation");

    public static void loadUrl(WebView webView, String url) {
        Logger.verbose(TAG, "loadUrl: %s", url);
        webView.loadUrl(url);
    }
}
