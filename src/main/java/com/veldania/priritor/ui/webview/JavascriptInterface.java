package com.veldania.priritor.ui.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.veldania.priritor.module.JSClick;

/**
 * 网页里的 JS 通过名为 "JavascriptInterface" 的对象调用这里的方法，再转给页面设置的各个监听。
 * 无返回值的回调转到主线程执行；有返回值的在 JS 线程直接取。
 */
public class JavascriptInterface {

	public interface OnJSClickListener {
		void onJSClick(JSClick click);
	}

	public interface JSClickListener extends OnJSClickListener {
	}

	public interface JsClickListener extends OnJSClickListener {
	}

	public interface GotoSrpListener {
		void gotoSRP(String keyword, String srpId);
	}

	public interface GoSrpListener extends GotoSrpListener {
	}

	public interface ImagesListener {
		void setImages(String images);
	}

	public interface GotoShareListener {
		void gotoShare();
	}

	public interface GotoInterestListener {
		void gotoInterest(long interestId);
	}

	public interface CookieListener {
		void getLocalCookie(String key);

		void setLocalCookie(String key, String value);
	}

	public interface JuLiAdInfoListener {
		String getJuLiAdInfo(String key);
	}

	public interface LoadDataListener {
		void loadData(int args);
	}

	/** 网页加载过程，由 CustomWebView 默认的 WebViewClient 回调 */
	public interface PageListener {
		void onPageStarted(WebView view, String url);

		void onLoadResource(WebView view, String url);

		void onPageFinished(WebView view, String url);

		void shouldOverrideUrlLoading(WebView view, String url);

		void onReceivedError();
	}

	public interface ReadNovelDictionaryListener {
		String getFictionIndex(String windowKey);
	}

	public interface ReadNovelContentListener {
		String getFictionContent(String windowKey, int actionChapter, int currentChapter);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	protected OnJSClickListener jsClickListener;
	protected GotoSrpListener gotoSrpListener;
	ImagesListener imagesListener;
	GotoShareListener gotoShareListener;
	GotoInterestListener gotoInterestListener;
	CookieListener cookieListener;
	JuLiAdInfoListener juLiAdInfoListener;
	LoadDataListener loadDataListener;
	ReadNovelDictionaryListener novelDictionaryListener;
	ReadNovelContentListener novelContentListener;

	/** 参数为 JSClick 的 JSON */
	@android.webkit.JavascriptInterface
	public void onJSClick(String json) {
		final JSClick click = new Gson().fromJson(json, JSClick.class);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (jsClickListener != null) {
					jsClickListener.onJSClick(click);
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void gotoSRP(final String keyword, final String srpId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (gotoSrpListener != null) {
					gotoSrpListener.gotoSRP(keyword, srpId);
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void setImages(final String images) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (imagesListener != null) {
					imagesListener.setImages(images);
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void gotoShare() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (gotoShareListener != null) {
					gotoShareListener.gotoShare();
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void gotoInterest(final long interestId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (gotoInterestListener != null) {
					gotoInterestListener.gotoInterest(interestId);
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void getLocalCookie(final String key) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cookieListener != null) {
					cookieListener.getLocalCookie(key);
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void setLocalCookie(final String key, final String value) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cookieListener != null) {
					cookieListener.setLocalCookie(key, value);
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void loadData(final int args) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (loadDataListener != null) {
					loadDataListener.loadData(args);
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public String getJuLiAdInfo(String key) {
		return juLiAdInfoListener == null ? "" : juLiAdInfoListener.getJuLiAdInfo(key);
	}

	@android.webkit.JavascriptInterface
	public String getFictionIndex(String windowKey) {
		return novelDictionaryListener == null ? "" : novelDictionaryListener.getFictionIndex(windowKey);
	}

	@android.webkit.JavascriptInterface
	public String getFictionContent(String windowKey, int actionChapter, int currentChapter) {
		return novelContentListener == null ? ""
				: novelContentListener.getFictionContent(windowKey, actionChapter, currentChapter);
	}
}
