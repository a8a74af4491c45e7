package com.veldania.priritor.fragment;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * srp 搜索页的网页 tab（图片搜索、网页订阅）: 加载时显示加载条, 出错显示错误页
 */
public class SubFolderWebViewClient extends WebViewClient {
	private final SubFolderKeywordFragment fragment;

	public SubFolderWebViewClient(SubFolderKeywordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		fragment.headerBar.showLoading();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		fragment.headerBar.showError();
	}
}
