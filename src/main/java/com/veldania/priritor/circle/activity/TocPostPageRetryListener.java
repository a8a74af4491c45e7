/*
 * Handles a retry from the page's loading view. Without network, it shows the error again after a
 * delay. With a pending load, it reloads comments. Otherwise it reloads the page URL in the web
 * view and, for page type 1, also reloads the post detail.
 */
package com.veldania.priritor.circle.activity;

import android.webkit.WebView;

import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.ui.webview.CustomWebView;

import http.RequestManager;

@Instrumented
final class TocPostPageRetryListener implements LoadingController.RetryListener
{
    final TocPostsInfoActivity activity;
    
    TocPostPageRetryListener(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onRetry() {
        RequestManager.getInstance();
        if (!RequestManager.isNetworkAvailable(this.activity.context)) {
            // The error is shown by a runnable posted on the web view 500 ms later, not at once.
            this.activity.webView.postDelayed(new TocPostRetryErrorRunnable(this), 500L);
        }
        else if (this.activity.pendingLoad) {
            this.activity.reloadComments(true);
        }
        else {
            CustomWebView webView = this.activity.webView;
            String url = this.activity.pageUrl.toString();
            // A view that is not a WebView loads the URL directly; WebView instances go through
            // WebviewInstrumentation.
            if (!(webView instanceof WebView)) {
                webView.loadUrl(url);
            }
            else {
                WebviewInstrumentation.loadUrl(webView, url);
            }
            // Set before the load completes, so onPageFinished in the web view client reveals the
            // content; onReceivedError clears it again.
            this.activity.pageLoaded = true;
            // Only page type 1 also reloads the post detail.
            switch (this.activity.pageType) {
                case 1: {
                    this.activity.loadPostDetail();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
