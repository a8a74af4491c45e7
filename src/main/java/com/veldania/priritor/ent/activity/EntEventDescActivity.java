package com.veldania.priritor.ent.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.veldania.priritor.R;

/** 活动内容：intent 的 desc（html）显示在 WebView 中 */
public class EntEventDescActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ent_desc);
		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.loadDataWithBaseURL(null, getIntent().getStringExtra("desc"), "text/html", "UTF-8", null);
	}
}
