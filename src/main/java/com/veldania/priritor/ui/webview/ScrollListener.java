package com.veldania.priritor.ui.webview;

/**
 * WebView 内容滚动回调
 */
public interface ScrollListener {
	void scrollChanged(int l, int t, int oldl, int oldt);

	default void onScroll(int l, int t, int oldl, int oldt) {
		scrollChanged(l, t, oldl, oldt);
	}
}
