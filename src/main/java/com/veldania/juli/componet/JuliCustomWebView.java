package com.veldania.juli.componet;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 广告落地页的 WebView：开 JavaScript 和 DOM 存储，页面按屏宽排版
 */
public class JuliCustomWebView extends WebView {

	public JuliCustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}
}
