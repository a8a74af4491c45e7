package com.veldania.priritor.ui.webview;

/**
 * WebView 每次测量后回调，参数为测量规格
 */
public interface MeasureListener {
	void measureChanged(int widthMeasureSpec, int heightMeasureSpec);
}
