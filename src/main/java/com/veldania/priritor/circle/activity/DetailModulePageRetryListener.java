/*
 * Retry handler for the page loader. Without a network it schedules the error state. If content is
 * already loaded it refreshes that content. Otherwise it reloads the page URL into the WebView,
 * marks the load as requested and fetches content by type.
 */
package com.veldania.priritor.circle.activity;

import android.webkit.WebView;

import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.ui.webview.CustomWebView;

import http.RequestManager;

@Instrumented
final class DetailModulePageRetryListener
  implements LoadingController.RetryListener
{
  final DetailModuleActivity activity;

  DetailModulePageRetryListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onRefreshRequested()
  {
    // getInstance is called before the static network check, and its return value is not used.
    RequestManager.getInstance();
    if (!RequestManager.isNetworkAvailable(this.activity.context))
    {
      // The error is posted on the WebView 500 ms later instead of being shown at once.
      this.activity.webView.postDelayed(new DetailModulePageNetErrorRunnable(this), 500L);
      return;
    }
    // Once the content is loaded, it is rendered again with the comments reloaded, and the URL is
    // not loaded.
    if (this.activity.contentLoaded)
    {
      this.activity.refreshContent(true);
      return;
    }
    CustomWebView view = this.activity.webView;
    String url = this.activity.contentUrlBuilder.toString();
    // WebView loads go through the monitoring SDK's instrumentation
    if (!(view instanceof WebView))
      view.loadUrl(url);
    else
      WebviewInstrumentation.loadUrl(view, url);
    // The flag is set after the URL load call and before the fetch for the content type.
    this.activity.loadRequested = true;
    // contentType 0 loads news content and 1 loads circle content. Any other value fetches nothing
    // beyond the URL.
    switch (this.activity.contentType)
    {
    case 0:
      this.activity.loadNewsContent();
      break;
    case 1:
      this.activity.loadCircleContent();
      break;
    default:
      break;
    }
  }
}
