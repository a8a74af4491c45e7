package com.veldania.priritor.ent.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 活动详情加载完：显示标题、时间，隐藏加载视图；出错显示错误 */
class EntPastWebViewClient extends WebViewClient {
	private final EntPastEventDetailActivity activity;

	EntPastWebViewClient(EntPastEventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.titleText.setText(activity.title);
		activity.timeText.setText(activity.time);
		activity.statusHelper.hideLoading();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.statusHelper.showError();
	}
}
