package com.veldania.priritor.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页加载进度显示在进度条上, 加载完后隐藏
 */
public class ProgressWebChromeClient extends WebChromeClient {
	private final VerticalSearchActivity activity;

	public ProgressWebChromeClient(VerticalSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		if (newProgress >= 100) {
			activity.hideProgress();
		}
	}
}
