package com.veldania.priritor.ent.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 消息详情中的链接在本页打开 */
class PushMsgWebViewClient extends WebViewClient {
	private final PushMsgDescActivity activity;

	PushMsgWebViewClient(PushMsgDescActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
