package com.veldania.priritor.ui;

import android.content.Context;
import android.webkit.WebView;

import com.veldania.priritor.ui.webview.JavascriptInterface;

/**
 * 搜索结果页(SrpCustomWebView)网页里的 JS 接口：点击和打开搜索结果页转给页面设置的监听
 */
public class WebViewInterface extends JavascriptInterface {

	public WebViewInterface(WebView webView, Context context) {
	}

	public void setJSClickListener(JsClickListener listener) {
		jsClickListener = listener;
	}

	public void setGoSrpListenter(GoSrpListener listener) {
		gotoSrpListener = listener;
	}
}
