/*
 * Displays one news item identified by the "news_id" intent extra, as a WebView description page
 * plus a news request through EntApi. onCreate shows the loading indicator, builds the views and
 * starts the request, whose result goes to NewsLoadCallback. Back clicks, image clicks, page
 * events and loading events are each handled by a helper class that is given this activity. When
 * the id is missing or not positive, no views are wired and nothing loads, and every resume
 * scrolls the page back to the top.
 */
package com.veldania.priritor.ent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.api.EntApi;
import com.veldania.priritor.ent.bitmap.BitmapLoader;
import com.veldania.priritor.ent.model.News;
import com.veldania.priritor.ui.LoadingHelper;

import java.util.List;

public class NewsActivity extends BaseFragmentActivity {

	private LinearLayout layout;
	TextView contentView;
	/**
	 * Read from the intent with a default of 0, and only values above zero start loading.
	 */
	long newsId;
	News news;
	ScrollView scrollView;
	ImageView imageView;
	List<String> imageUrls;
	BitmapLoader imageLoader;
	WebView webView;
	
	private TextView titleView;
	private Button backButton;
	
	LoadingHelper loadingHelper;
	private int scrollState = 0;

	/**
	 * Sends the news request, and NewsLoadCallback is given this activity so it can apply the
	 * result.
	 */
	final void loadNews(long id) {
		EntApi.getNews(id, new NewsLoadCallback(this));
	}

	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.news_scrollview);
		titleView = (TextView) findViewById(R.id.titlebar_title);
		titleView.setText(getString(R.string.ent_news_center));
		backButton = (Button) findViewById(R.id.titlebar_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new NewsBackClickListener(this));

		contentView = (TextView) findViewById(R.id.news_desc);
		layout = (LinearLayout) findViewById(R.id.indicator);
		imageView = (ImageView) findViewById(R.id.image);
		imageView.setOnClickListener(new NewsImageClickListener(this));

		// initWebView loads the description page right away, so newsId must already be set before
		// initViews runs.
		initWebView();
	}
	
	private void initWebView() {

		webView = (WebView) findViewById(R.id.news_web);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new NewsWebViewClient(this));
		
		loadDescUrl();
	}
	
	/**
	 * EntApi builds the description URL from newsId, and the URL is logged and then loaded into
	 * the WebView.
	 */
	private void loadDescUrl() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Log.i("desc url", EntApi.getNewsDescUrl(newsId));
		webView.loadUrl(EntApi.getNewsDescUrl(newsId));
	}

	private void scrollToTop() {
		// Posting the scroll queues it behind pending work on the UI thread, so it runs after
		// layout instead of during it.
		scrollView.post(new Runnable() {
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		});
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ent_activity_news);

		Intent intent = getIntent();
		newsId = intent.getLongExtra("news_id", 0);

		if (newsId > 0) {
			// Created before initViews, so the loading indicator is already showing while the
			// views are set up.
			loadingHelper = new LoadingHelper(this, null);
			
			loadingHelper.setListener(new NewsLoadingListener(this));
			loadingHelper.showLoading();

			initViews();
			loadNews(newsId);
		}

	}

	@Override
	protected void onResume() {
		// scrollView stays null when onCreate skipped initViews because the id was not positive,
		// and this check avoids a NullPointerException.
		if (scrollView != null) {
			scrollToTop();
		}
		super.onResume();
	}

}
