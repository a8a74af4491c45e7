/*
 * Shows a description page from EntApi.getEntDescUrl in a WebView with zoom controls, keeping a
 * loading view up until the page finishes. The back button closes the activity. A refresh from the
 * loading helper shows loading again and reloads the same URL.
 */
package com.veldania.priritor.ent.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.api.EntApi;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.OnLoadActionListener;

public class EntDescActivity extends BaseActivity{
	
	private long mallId;
	
	WebView webView;
	
	LoadingHelper loadingHelper;
	private Button button;
	
	private void initTitleBar() {
		TextView titleView = (TextView) findViewById(R.id.text_title);
		button = (Button) findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		titleView.setText(R.string.ent_title_desc);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}
	
	private void initWebView(){
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// UTF-8 is used to decode pages that declare no encoding of their own.
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides the loading view after each finished load, including one started by a
				// refresh.
				loadingHelper.hideLoading();
			}
		});
		loadUrl();
	}
	
	final void loadUrl() {
		webView.loadUrl(EntApi.getEntDescUrl());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ent_desc);
		// Defaults to 0 when the intent has no mall_id extra.
		mallId = getIntent().getLongExtra("mall_id", 0);
		//传入数据的mallid
		
		initTitleBar();
		initWebView();
		loadingHelper = new LoadingHelper(this, null);
		loadingHelper.setOnLoadActionListener(new OnLoadActionListener() {

			@Override
			public void onRefresh() {
				loadingHelper.showLoading();
				loadUrl();
			}

		});
		loadingHelper.showLoading();
	}
}
