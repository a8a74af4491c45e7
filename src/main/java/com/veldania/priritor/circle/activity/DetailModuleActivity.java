package com.veldania.priritor.circle.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.module.SearchResultItem;

/**
 * 新闻、帖子详情：标题为条目标题，网页打开条目的地址（extra "SearchResultItem"）
 */
public class DetailModuleActivity extends BaseActivity {

	/** 详情模板所在目录，渲染模板时记下 */
	public static String templateDir;

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SearchResultItem item = (SearchResultItem) getIntent().getSerializableExtra("SearchResultItem");
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		setTitle(item.getTitle());
		webView.loadUrl(item.getUrl());
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}
