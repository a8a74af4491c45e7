package com.veldania.priritor.ui.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 内容页用的 WebView：开启 JS 并挂上 JavascriptInterface，页面 JS 的调用转给设置的监听；
 * 滚动和测量变化回调 ScrollListener、MeasureListener；默认的 WebViewClient 把加载过程转给 PageListener。
 */
public class CustomWebView extends WebView {
	private final JavascriptInterface jsInterface = new JavascriptInterface();
	private ScrollListener scrollListener;
	private MeasureListener measureListener;
	private JavascriptInterface.PageListener pageListener;

	public CustomWebView(Context context) {
		super(context);
		init();
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		CookieManager.getInstance().setAcceptCookie(true);
		setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		addJavascriptInterface(jsInterface, "JavascriptInterface");
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (pageListener == null) {
					return false;
				}
				pageListener.shouldOverrideUrlLoading(view, url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (pageListener != null) {
					pageListener.onPageStarted(view, url);
				}
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				if (pageListener != null) {
					pageListener.onLoadResource(view, url);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (pageListener != null) {
					pageListener.onPageFinished(view, url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (pageListener != null) {
					pageListener.onReceivedError();
				}
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.scrollChanged(l, t, oldl, oldt);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (measureListener != null) {
			measureListener.measureChanged(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/** 通知页面 JS 改字号 */
	public void changeFontSize(float fontSize) {
		loadUrl("javascript:changeFontSize(" + fontSize + ")");
	}

	/** 暂停页面里的音视频 */
	public void pausePlayback() {
		onPause();
	}

	/** 恢复 WebView 的运行（pausePlayback 之后） */
	public void releasePlayback() {
		onResume();
	}

	public void setmScrollChanged(ScrollListener listener) {
		scrollListener = listener;
	}

	public void setmMeasureChanged(MeasureListener listener) {
		measureListener = listener;
	}

	public void setPageListener(JavascriptInterface.PageListener listener) {
		pageListener = listener;
	}

	public void setOnJSClickListener(JavascriptInterface.OnJSClickListener listener) {
		jsInterface.jsClickListener = listener;
	}

	public void setGotoSrpListener(JavascriptInterface.GotoSrpListener listener) {
		jsInterface.gotoSrpListener = listener;
	}

	public void setImagesListener(JavascriptInterface.ImagesListener listener) {
		jsInterface.imagesListener = listener;
	}

	public void setGotoShareListener(JavascriptInterface.GotoShareListener listener) {
		jsInterface.gotoShareListener = listener;
	}

	public void setGotoInterestListener(JavascriptInterface.GotoInterestListener listener) {
		jsInterface.gotoInterestListener = listener;
	}

	public void setCookeiListener(JavascriptInterface.CookieListener listener) {
		jsInterface.cookieListener = listener;
	}

	public void setGetJuLiAdInfoListener(JavascriptInterface.JuLiAdInfoListener listener) {
		jsInterface.juLiAdInfoListener = listener;
	}

	public void setLoadDataListener(JavascriptInterface.LoadDataListener listener) {
		jsInterface.loadDataListener = listener;
	}

	public void setReadNovelDictionaryListener(JavascriptInterface.ReadNovelDictionaryListener listener) {
		jsInterface.novelDictionaryListener = listener;
	}

	public void setReadNovelContentListener(JavascriptInterface.ReadNovelContentListener listener) {
		jsInterface.novelContentListener = listener;
	}
}
