/*
 * Shows one product, identified by the "gd_id" extra, as an image gallery with dot indicators, a
 * description WebView and a buy button. onCreate creates the image loader and its cache, shows the
 * loading indicator, builds the views and the gallery, then requests the product, whose response
 * goes to ProductLoadCallback. getLoopImagesSuccess builds one dot per image and passes the images
 * to the gallery adapter. setCurrentIndicator moves the highlighted dot, tracking it in
 * currentIndex. Clicks, touches, page changes, scrolling and the Handler are each handled by
 * helper classes that are given this activity.
 */
package com.veldania.priritor.ent.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.veldania.priritor.account.login.ShareCallbackHandler;
import com.veldania.priritor.ent.api.EntApi;
import com.veldania.priritor.ent.bitmap.BitmapLoader;
import com.veldania.priritor.ent.model.LoopImage;
import com.veldania.priritor.ent.model.ProductInfo;
import com.veldania.priritor.ent.ui.GalleryViewPager;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.LoadingHelper;

import java.util.List;

public class ProductActivity extends BaseFragmentActivity {

	private LinearLayout indicatorLayout;
	TextView descView;
	long productId;
	ProductInfo product;
	ScrollView scrollView;
	/**
	 * Holds the size of the last non-empty image list passed to getLoopImagesSuccess.
	 */
	int imageCount;

	ProductGalleryAdapter galleryAdapter;
	GalleryViewPager galleryPager;

	List<String> imageUrls;
	BitmapLoader imageLoader;
	WebView webView;

	private TextView titleView;
	private Button backButton;
	private Button buyButton;

	LoadingHelper loadingHelper;
	View divider;

	ShareCallbackHandler shareHandler;

	private void loadProduct(long id) {
		EntApi.getProduct(id, new ProductLoadCallback(this));
	}

	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		titleView = (TextView) findViewById(R.id.titlebar_title);
		titleView.setText(getString(R.string.ent_product_center));
		backButton = (Button) findViewById(R.id.titlebar_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new ProductBackClickListener(this));

		descView = (TextView) findViewById(R.id.desc);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
		galleryPager = (GalleryViewPager) findViewById(R.id.gallery);
		divider = findViewById(R.id.root);

		buyButton = (Button) findViewById(R.id.buttonbar_share);
		buyButton.setVisibility(View.VISIBLE);
		buyButton.setOnClickListener(new ProductBuyClickListener(this));

		initWebView();
	}

	private void initWebView() {

		webView = (WebView) findViewById(R.id.web);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new ProductWebViewClient(this));
		
		loadDescUrl();
	}
	
	private void loadDescUrl() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The server base is joined with the id as a query parameter, so productId 42 gives SERVER
		// followed by "ent/desc/goods?id=42".
		String url = UrlConfig.SERVER + "ent/desc/goods?id=" + productId;
		Log.i("desc url", url);
		webView.loadUrl(url);
	}

	private void initGallery() {
		galleryAdapter = new ProductGalleryAdapter(this);

		indicatorLayout = (LinearLayout) findViewById(R.id.indicator);

		galleryPager.setAdapter(galleryAdapter);
		galleryPager.setOnTouchListener(new ProductGalleryTouchListener(this));
		galleryPager.setOnPageChangeListener(new ProductPageChangeListener(this));
	}

	private void scrollToTop() {
		// The post queues ProductScrollRunnable behind pending work on the UI thread instead of
		// scrolling at once.
		scrollView.post(new ProductScrollRunnable(this));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ent_activity_product);

		Intent intent = getIntent();
		// The default is 0 when the extra is missing, and only positive ids start loading.
		productId = intent.getLongExtra("gd_id", 0);

		if (productId > 0) {
			imageLoader = new BitmapLoader(this, 0);
			imageLoader.initCache(this, "entimg");

			loadingHelper = new LoadingHelper(this, null);
			loadingHelper.setListener(new ProductLoadingListener(this));
			loadingHelper.showLoading();

			initViews();
			// initGallery uses galleryPager, which initViews looks up, so this order is required.
			initGallery();
			loadProduct(productId);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		shareHandler.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Resets the dot at currentIndex to the plain drawable, marks the dot at position as selected,
	 * and then stores position. If either index has no child (for example position 5 with 3 dots),
	 * nothing changes and currentIndex keeps its old value.
	 */
	public void setCurrentIndicator(int position) {

		View indicatorSelected = indicatorLayout.getChildAt(currentIndex);
		View indicator = indicatorLayout.getChildAt(position);
		if (null == indicatorSelected || null == indicator) {
			return;
		}
		ImageView iv_indicator_selected = (ImageView) indicatorSelected;
		iv_indicator_selected.setBackgroundResource(R.drawable.indicator);

		ImageView iv_indicator = (ImageView) indicator;
		iv_indicator.setBackgroundResource(R.drawable.indicator_select);

		currentIndex = position;
	}

	/**
	 * Index of the highlighted dot; it starts at 0, matching the first dot that
	 * getLoopImagesSuccess marks as selected.
	 */
	int currentIndex = 0;



	public void getLoopImagesSuccess(List<LoopImage> images) {
		// A null or empty list leaves the existing dots and the gallery unchanged.
		if (null != images && images.size() > 0) {
			imageCount = images.size();

			// Old dots are removed so that repeated calls do not add extra ones; with 4 images,
			// dot 0 is selected and dots 1 to 3 are plain.
			indicatorLayout.removeAllViews();
			for (int i = 0; i < images.size(); i++) {
				ImageView iv_indicator = new ImageView(this);
				if (0 == i) {
					iv_indicator.setBackgroundResource(R.drawable.indicator_select);
				} else {
					iv_indicator.setBackgroundResource(R.drawable.indicator);
				}
				indicatorLayout.addView(iv_indicator);
			}

			galleryAdapter.setImages(images);
			// The gallery opens at adapter page 1, not page 0, and without animation.
			galleryPager.setCurrentItem(1, false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (scrollView != null) {
			scrollToTop();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new ProductGalleryHandler(this);

}
