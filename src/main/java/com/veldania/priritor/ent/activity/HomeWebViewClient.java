package com.veldania.priritor.ent.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 首页在本 WebView 中打开，加载完隐藏加载视图，出错显示错误 */
class HomeWebViewClient extends WebViewClient {
	private final HomeFragment fragment;

	HomeWebViewClient(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.statusHelper.hideLoading();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		fragment.statusHelper.showError();
	}
}
