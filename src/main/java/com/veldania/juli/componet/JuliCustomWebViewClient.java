package com.veldania.juli.componet;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 把网页加载的各个阶段回调给页面；http(s) 以外的地址交给外部应用
 */
public class JuliCustomWebViewClient extends WebViewClient {

	public interface WebViewCallBackListener {
		public void onUrlLoading(String url);
		public void onExternalApplicationUrl(String url);
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
		public void onPageStarted(String url);
		public void onPageFinished(String url);
	}

	private WebViewCallBackListener listener;

	public JuliCustomWebViewClient(WebViewCallBackListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			listener.onUrlLoading(url);
			return false;
		}
		listener.onExternalApplicationUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		listener.onPageStarted(url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		listener.onPageFinished(url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		listener.onReceivedError(view, errorCode, description, failingUrl);
	}
}
