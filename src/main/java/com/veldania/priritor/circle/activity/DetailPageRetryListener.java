package com.veldania.priritor.circle.activity;

import android.webkit.WebView;

import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.ui.webview.CustomWebView;

import http.RequestManager;

@Instrumented
final class DetailPageRetryListener implements LoadingController.RetryListener {
	final DetailActivity activity;

	DetailPageRetryListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReload() {
		RequestManager.getInstance();
		// When offline, nothing loads now. DetailPageOfflineRunnable is posted to run in 500 ms.
		if (!RequestManager.isNetworkAvailable(activity.context)) {
			activity.webView.postDelayed(new DetailPageOfflineRunnable(this), 500L);
		} else if (activity.pendingReload) {
			activity.loadDetail(false);
		} else {
			activity.showPage();
			CustomWebView view = activity.webView;
			String url = activity.pageUrl.toString();
			// A non-WebView view loads directly. A WebView is routed through
			// WebviewInstrumentation.
			if (!(view instanceof WebView)) {
				view.loadUrl(url);
			} else {
				WebviewInstrumentation.loadUrl(view, url);
			}
			// Set as soon as the load starts, not when it finishes. View mode 0 shows the list, 1
			// shows the detail, and any other mode shows neither.
			activity.pageLoaded = true;
			switch (activity.viewMode) {
			case 0:
				activity.showList();
				break;
			case 1:
				activity.showDetail();
				break;
			default:
				break;
			}
		}
	}
}
