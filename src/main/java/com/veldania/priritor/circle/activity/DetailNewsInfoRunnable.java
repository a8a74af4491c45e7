package com.veldania.priritor.circle.activity;

import android.webkit.WebView;

import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.veldania.priritor.ui.webview.CustomWebView;

@Instrumented
final class DetailNewsInfoRunnable implements Runnable {
    final DetailWebViewClient outer;

    DetailNewsInfoRunnable(DetailWebViewClient outer) {
        this.outer = outer;
    }

    @Override
	public final void run() {
        // The web view may be null by the time this runs. Then getNewsInfo is not called.
        if (this.outer.activity.webView != null) {
			CustomWebView view = this.outer.activity.webView;
			// A non-WebView view runs the script directly. A WebView goes through
			// WebviewInstrumentation.
			if (!(view instanceof WebView)) {
				view.loadUrl("javascript:getNewsInfo()");
			} else {
				WebviewInstrumentation.loadUrl(view, "javascript:getNewsInfo()");
			}
        }

    }
}
