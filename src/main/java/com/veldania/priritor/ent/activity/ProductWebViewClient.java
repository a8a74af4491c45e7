package com.veldania.priritor.ent.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 商品介绍中的链接在本页打开 */
class ProductWebViewClient extends WebViewClient {
	private final ProductActivity activity;

	ProductWebViewClient(ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
