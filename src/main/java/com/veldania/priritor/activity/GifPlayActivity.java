/*
 * Plays a GIF full-screen from the "gif_url" extra and caches it on disk per URL. A cached file
 * plays at once; otherwise the GIF is downloaded into the cache folder and played on success. Each
 * attempt rebuilds the loading overlay, whose retry repeats the whole lookup. Tapping the image
 * closes the screen.
 */
package com.veldania.priritor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageUtils;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.utils.CacheCleaner;
import com.veldania.priritor.utils.StringUtils;

import http.Request;
import http.RequestListener;
import http.RequestManager;

import java.io.File;

public class GifPlayActivity extends BaseActivity implements
		View.OnClickListener {

	static {
		RequestManager.getInstance();
		// Read once when the class loads, not once per activity.
		cacheEnabled = RequestManager.isCacheEnabled(MainApplication
				.getInstance());
	}

	private static boolean cacheEnabled;

	ZSImageView gifView;
	private String gifUrl;
	LoadingController loadingHelper;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_gifplay);
		gifView = (ZSImageView) findViewById(R.id.gifView);
		gifUrl = getIntent().getStringExtra("gif_url");
		gifView.setOnClickListener(this);
		loadGif();
	}

	private void loadGif() {
		String url = gifUrl;
		// Called before the URL check, so an empty URL leaves the overlay in its loading state
		// with nothing started.
		initLoadingView();
		if (StringUtils.isNotEmpty((Object) url)) {
			// The cache name is the last path segment, kept in a folder named from the whole URL,
			// e.g. "a/b/c.gif" gives "c.gif". split drops
			// trailing empties, so "a/b/" gives "b".
			String[] splits = url.split("/");
			String fileName = splits.length > 0 ? splits[splits.length - 1] : "";
			File cacheDir = new File(CacheCleaner.getImageCacheDir(context),
					Integer.toHexString(url.hashCode()));
			// Creates the per-URL folder first; the download writes into it, and a later open
			// finds the file at the same path.
			cacheDir.mkdirs();
			String localPath = cacheDir.getAbsolutePath() + "/" + fileName;
			File localFile = new File(localPath);
			if (localFile.exists()) {
				ZSImageUtils.playGif(gifView, localFile.getAbsolutePath());
				loadingHelper.finishLoading();
				loadingHelper.hideLoading();
				return;
			} else {
				// If a download for this URL is already running, it is left alone and the overlay
				// keeps showing loading.
				if (RequestManager.getInstance().isDownloading(url)) {
					return;
				}
				RequestManager.getInstance().download(120006, cacheDir.getAbsolutePath(), url,null, new RequestListener() {

					@Override
					public void onRequestSucceeded(Request request) {
						// The request result is taken as the path of the saved file.
						File file = new File(request.getResult().toString());
						new StringBuilder("file download path:").append(file.toString());
						ZSImageUtils.playGif(gifView, file.getAbsolutePath());
						loadingHelper.finishLoading();
						loadingHelper.hideLoading();
					}
					
					@Override
					public void onRequestFailed(Request request) {
						// Shows the error state; its retry calls loadGif again.
						loadingHelper.showNetError();
					}
					
					@Override
					public void onRequestCancelled(Request request) {
						// A cancel resets to a fresh loading overlay without starting another
						// download.
						initLoadingView();
					}
				});
			}
		} 
	}

	final void initLoadingView() {
		View loadingView = findViewById(R.id.list_loading);
		loadingView.setBackgroundColor(0xff000000);
		// Each call builds a new controller on the same view and replaces the one in
		// loadingHelper, so later callbacks act on the newest controller.
		loadingHelper = new LoadingController(this, loadingView,
				1);
		loadingHelper.setRetryListener(new LoadingController.RetryListener() {
			@Override
			public final void onRetry() {
				loadGif();
			}
		});
		loadingHelper.setNetErrorImage(R.drawable.net_error_gif_tip);
		loadingHelper.setNoDataImage(R.drawable.no_data_gif_tip);
		loadingHelper.showLoading();
	}

	@Override
	public void onClick(View arg0) {
		finish();
	}

	public void onBackClick(View v) {
		finish();
	}
}
