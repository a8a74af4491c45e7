package com.veldania.priritor.ui.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.priritor.activity.VerticalSearchActivity;

/**
 * 搜索页的 WebViewClient：加载进度交给搜索页显示，showimage:// 链接交给搜索页打开大图。
 */
public class SearchWebViewClient extends WebViewClient {
	private final VerticalSearchActivity activity;

	public SearchWebViewClient(VerticalSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url != null && url.toLowerCase().startsWith("showimage")) {
			activity.handleImageUrl(view, url);
			return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.onPageStarted(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.hideProgress();
		activity.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.hideProgress();
	}
}
