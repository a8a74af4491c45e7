/*
 * Countdown listener that runs when its counter reaches zero. It queues a footer request for the
 * current post, then calls the page script to show more items, using blog id, srp id, encoded URL
 * and operaId from the activity.
 */
package com.veldania.priritor.circle.activity;

import android.webkit.WebView;

import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.veldania.priritor.utils.CountDownCounter;

import app.content.BlogDetailFoot;

import http.RequestManager;

@Instrumented
final class DetailModuleCircleFooterListener
  implements CountDownCounter.OnZeroListener
{
  final DetailModuleActivity activity;

  DetailModuleCircleFooterListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onZero()
  {
    // 40024 goes to the BlogDetailFoot constructor with the activity. The request is queued on the
    // shared RequestManager before the script runs.
    BlogDetailFoot request = new BlogDetailFoot(40024, this.activity);
    request.setParams(String.valueOf(this.activity.blogId), this.activity.srpId, this.activity.encodedUrl);
    RequestManager.getInstance().add(request);
    CustomWebView view = this.activity.webView;
    // operaId is placed as-is into the javascript URL, so operaId 7 gives
    // javascript:showMoreOpera(7).
    String script = "javascript:showMoreOpera(" + this.activity.operaId + ")";
    // WebView loads go through the monitoring SDK's instrumentation
    if (!(view instanceof WebView))
    {
      view.loadUrl(script);
      return;
    }
    WebviewInstrumentation.loadUrl(view, script);
  }
}
