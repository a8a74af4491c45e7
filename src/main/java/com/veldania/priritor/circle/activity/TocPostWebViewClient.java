/*
 * Web view client for the post page. When a page finishes, it applies the font size and passes the
 * app name and user token to the page script. If the load was marked by pageLoaded, it also
 * reveals the content and restores scroll, and it shows the comment list a second later. Errors
 * clear that mark and show the error view. Links go to the activity's openUrl, and SSL errors
 * cancel the load.
 */
package com.veldania.priritor.circle.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.tuita.sdk.AppInfo;
import com.veldania.priritor.net.AppSettings;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.veldania.priritor.utils.UserManager;

@Instrumented
final class TocPostWebViewClient extends WebViewClient
{
    final TocPostsInfoActivity activity;
    
    TocPostWebViewClient(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    public final void onLoadResource(final WebView webView, final String url) {
        super.onLoadResource(webView, url);
    }
    
    public final void onPageFinished(final WebView webView, final String url) {
        // The activity may have dropped its web view; nothing runs then.
        if (this.activity.webView == null) {
            return;
        }
        CustomWebView customWebView = this.activity.webView;
        // For example, a font size of 16 gives javascript:changeFontSize(16).
        final String fontSizeScript = "javascript:changeFontSize(" + AppSettings.getFontSize() + ")";
        // Views that are not WebViews load the script directly; WebView instances go through
        // WebviewInstrumentation, as with the later script.
        if (!(customWebView instanceof WebView)) {
            customWebView.loadUrl(fontSizeScript);
        }
        else {
            WebviewInstrumentation.loadUrl(customWebView, fontSizeScript);
        }
        // Network images are allowed once the page has finished.
        this.activity.webView.getSettings().setBlockNetworkImage(false);
        // Content is revealed only when pageLoaded is set; the retry listener sets it and
        // onReceivedError clears it.
        if (this.activity.pageLoaded) {
            this.activity.pageLoader.showContent();
            this.activity.webView.setVisibility(View.VISIBLE);
            // The web view and its container size to the page.
            this.activity.webView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.activity.contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.activity.statusView.update();
            this.activity.shareButton.setEnabled(true);
            this.activity.pullRefreshView.setPullEnabled(true);
            this.activity.pullRefreshView.setVisibility(View.VISIBLE);
            // Delayed 200 ms; the runnable requests layout again before scrolling to scrollOffset.
            this.activity.webView.postDelayed(new TocPostScrollRestoreRunnable(this), 200L);
        }
        // Gson renders this as JSON text for handlerStatusEvent's argument; a null token becomes
        // JSON null.
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appname", AppInfo.getAppName(this.activity));
        jsonObject.addProperty("token", UserManager.getInstance().getToken());
        CustomWebView customWebView2 = this.activity.webView;
        final String statusScript = "javascript:handlerStatusEvent(" + jsonObject + ")";
        if (!(customWebView2 instanceof WebView)) {
            customWebView2.loadUrl(statusScript);
        }
        else {
            WebviewInstrumentation.loadUrl(customWebView2, statusScript);
        }
        // Only page type 1 updates the bottom status view.
        if (this.activity.pageType == 1) {
            this.activity.bottomStatusView.update();
        }
        // The message number carries no meaning to the callback, which shows the comment list one
        // second after the page finishes.
        new Handler(new TocPostListRevealCallback(this)).sendEmptyMessageDelayed(111, 1000L);
    }
    
    public final void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
    }
    
    public final void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
        // Cleared so a later onPageFinished for this load does not reveal the content.
        this.activity.pageLoaded = false;
        this.activity.pageLoader.showError();
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }
    
    public final void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
        // The load is cancelled on any SSL error instead of proceeding.
        sslErrorHandler.cancel();
    }
    
    @SuppressLint({ "NewApi" })
    public final WebResourceResponse shouldInterceptRequest(final WebView webView, final String url) {
        return super.shouldInterceptRequest(webView, url);
    }
    
    /**
     * Every navigation goes to openUrl; returning true keeps the web view from loading the URL
     * itself.
     */
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        this.activity.openUrl(url);
        return true;
    }
}
