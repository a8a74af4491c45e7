package com.veldania.priritor.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.priritor.net.AppSettings;
import com.veldania.priritor.ui.LoadingView;

import http.HttpRequestManager;

/**
 * 首页标签里的网页：加载时由外部的 LoadingView 显示进度，setFirstFlag 后首次加载完成才显示网页并隐藏加载视图，
 * 出错显示网络错误；setDestory(true) 后（标签不再显示网页）忽略加载回调。
 */
public class CBaseWebView extends CustomWebView {
	private LoadingView process;
	private boolean firstFlag;
	private boolean destroyed;

	public CBaseWebView(Context context) {
		super(context);
		init();
	}

	public CBaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (destroyed || !firstFlag || "about:blank".equals(url)) {
					return;
				}
				firstFlag = false;
				setVisibility(View.VISIBLE);
				if (process != null) {
					process.hideLoading();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (!destroyed) {
					firstFlag = false;
					if (process != null) {
						process.showNetError();
					}
				}
			}
		});
	}

	/** 显示加载进度的视图 */
	public void setmProcess(LoadingView process) {
		this.process = process;
	}

	/** 下次加载完成时显示网页 */
	public void setFirstFlag(boolean firstFlag) {
		this.firstFlag = firstFlag;
	}

	public void setDestory(boolean destroyed) {
		this.destroyed = destroyed;
	}

	public void updateFontSize() {
		changeFontSize(AppSettings.getFontSize());
	}

	/** 加载本地的网页文件 */
	public void setupLocal() {
		WebSettings settings = getSettings();
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	/** 加载远程网页，无网络时用缓存 */
	public void setupRemote() {
		getSettings().setAllowFileAccessFromFileURLs(false);
		getSettings().setCacheMode(HttpRequestManager.getInstance().isNetworkAvailable(getContext())
				? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
	}
}
