package com.veldania.priritor.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * srp 搜索页的网页 tab: 加载完成时收起加载条
 */
public class SubFolderWebChromeClient extends WebChromeClient {
	private final SubFolderKeywordFragment fragment;

	public SubFolderWebChromeClient(SubFolderKeywordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress == 100 && fragment.headerBar.isLoading) {
			fragment.headerBar.hideLoading();
		}
	}
}
