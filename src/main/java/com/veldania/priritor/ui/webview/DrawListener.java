package com.veldania.priritor.ui.webview;

/**
 * WebView 每次绘制后回调
 */
public interface DrawListener {
	void onDraw(int x, int y);
}
