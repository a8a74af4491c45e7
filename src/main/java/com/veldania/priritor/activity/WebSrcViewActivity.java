package com.veldania.priritor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.module.ItemStats;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.utils.LoginUtils;

/**
 * 网页页面: 打开 source_url(没有时用 searchResultItem 的地址), 标题取 web_title 或网页标题。
 * 网页里的 JS 可要求登录、打开 srp 或改标题。从文章页(带 newsCount)进来时, 返回时交回收藏和顶的状态。
 */
public class WebSrcViewActivity extends RightSwipeActivity implements JavascriptInterface.OnJSClickListener,
		JavascriptInterface.GotoSrpListener {
	/** 页面类型的 extra 名 */
	public static final String PAGE_TYPE = "page_type";
	private static final int REQUEST_LOGIN = 1;

	private CustomWebView webView;
	private TextView titleView;
	private ItemStats newsCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.srp_webview_activity);
		titleView = (TextView) findViewById(R.id.title);
		webView = (CustomWebView) findViewById(R.id.webView);
		webView.setOnJSClickListener(this);
		webView.setGotoSrpListener(this);
		findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		Intent intent = getIntent();
		newsCount = (ItemStats) intent.getSerializableExtra("newsCount");
		SearchResultItem item = (SearchResultItem) intent.getSerializableExtra("searchResultItem");
		String url = intent.getStringExtra("source_url");
		if (TextUtils.isEmpty(url) && item != null) {
			url = item.getUrl();
		}
		String title = intent.getStringExtra("web_title");
		if (TextUtils.isEmpty(title) && item != null) {
			title = item.getTitle();
		}
		titleView.setText(title);
		webView.loadUrl(url);
	}

	@Override
	public void onJSClick(JSClick click) {
		if (click.isGoLogin()) {
			LoginUtils.toLogin(this, REQUEST_LOGIN);
		} else if (click.isSrp()) {
			gotoSRP(click.keyword(), click.srpId());
		} else if (click.isSetTilte()) {
			titleView.setText(click.title());
		}
	}

	@Override
	public void gotoSRP(String keyword, String srpId) {
		Intent intent = new Intent(this, SRPActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("srpId", srpId);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登录后重新加载, 网页按新的登录状态显示
		if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
			webView.reload();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		if (newsCount != null) {
			Intent data = new Intent();
			data.putExtra("hasFavorited", newsCount.isFavorited());
			data.putExtra("hasUp", newsCount.isUp());
			setResult(RESULT_CANCELED, data);
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}
