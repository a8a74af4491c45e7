package com.veldania.priritor.ui.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Dialog sitting at the bottom of the screen with a web page in it, as tall as its ScreenType says.
 */
public class DialogPlus extends Dialog {

	public enum ScreenType {
		HALF(0.5f);

		final float heightRatio;

		ScreenType(float heightRatio) {
			this.heightRatio = heightRatio;
		}
	}

	public DialogPlus(Context context, ScreenType screenType, String url) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在对话框里打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		setContentView(webView);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (context.getResources().getDisplayMetrics().heightPixels * screenType.heightRatio));
	}
}
