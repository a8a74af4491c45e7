/*
 * Shows a web page inside the activity, taking the page URL and title from the intent extras that
 * the invoke helpers write. onCreate sets up the views and WebView settings before loadIntentData
 * starts loading, so the link handler and the script bridge are in place before the first page
 * arrives. Every navigation passes through shouldOverrideUrlLoading, which sends app-launch links
 * out as intents and loads all other links in place. Page script can call the bridge to save an
 * image or to report a payment outcome, and a payment report closes the activity.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.uil.GallerySaver;
import com.veldania.priritor.live.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.DontObfuscateInterface;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.live.utils.ShopStyleUtils;


public class CommonWebActivity extends BaseActivity implements View.OnClickListener {

	private static final String logTag = CommonWebActivity.class.getName();
	public static final String EXTRA_TITLE = "EXTRA_TITLE";
	public static final String EXTRA_URL = "EXTRA_URL";

	private String title;
	private String url;

	private TextView titleText;
	private WebView webView;

	public static void invoke(Context context, String url, String title) {
		Intent intent = new Intent(context, CommonWebActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		context.startActivity(intent);
	}

	/**
	 * Starts for a result only when the context is an Activity. From any other context it falls
	 * back to a plain start, and the request code is never used.
	 */
	public static void invoke(Context context, String url, String title, int requestcode) {
		Intent intent = new Intent(context, CommonWebActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		if(context instanceof Activity){
			((Activity)context).startActivityForResult(intent, requestcode);
		}else{
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		// initViews must run first, because loadIntentData needs webView and titleText assigned.
		initViews();
		loadIntentData();
	}

	private void initViews() {
		webView = (WebView) findView(R.id.live_web_content);
		titleText = (TextView) findView(R.id.live_title);
		ImageButton goBack = (ImageButton) findViewById(R.id.goBack);
		goBack.setOnClickListener(this);
		initWebSettings();
		ShopStyleUtils.setButtonDrawables(CommonWebActivity.this, goBack, R.drawable.imgbtn_goback_normal, R.drawable.imgbtn_goback_selected);
		RelativeLayout  titleView = (RelativeLayout) findViewById(R.id.titleView);
		titleView.setBackgroundColor(Color.parseColor(getString(R.string.titlebar_bg_color)));
	}

	private void initWebSettings() {
		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setLoadsImagesAutomatically(true);

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(false);

		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webSettings.setAllowFileAccess(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);


		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);

		webSettings.setSupportMultipleWindows(true);

		CookieManager.getInstance().setAcceptCookie(true);
		// Page script reaches WebViewInterface through the global name JavascriptInterface, so the
		// loaded pages depend on that exact name.
		webView.addJavascriptInterface(new WebViewInterface(), "JavascriptInterface");
		webView.setWebViewClient(new WebViewClient() {

			// Always returns true, so the WebView never follows a link on its own. Links that
			// parseScheme accepts become intents, and every other link is loaded again through
			// view.loadUrl.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				SxbLog.e(logTag, "访问的url地址：" + url);
				if (parseScheme(url)) {
					// hand app-launch links over to a browsable external activity
					try {
						Uri.parse(url);
						// The URL is parsed as an intent: URI. Clearing the component and selector
						// and adding BROWSABLE leaves only implicit matching against activities
						// that accept browsable links. A malformed URL or a link no activity
						// accepts lands in the catch, which logs and shows a toast.
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory("android.intent.category.BROWSABLE");
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
					} catch (Exception e) {
						SxbLog.e(logTag, "无法打开链接：" + url + " " + e);
						ToastUtils.showToast(activityContext, "无法打开该链接");
					}
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
	}

	/**
	 * Plain case-sensitive substring test that can match anywhere in the URL, for example inside a
	 * query string.
	 */
	public boolean parseScheme(String url) {
		boolean isScheme = false;
		if (url.contains("platformapi/startApp")) {
			isScheme = true;
		} else if (url.contains("web-other")) {
			// loaded inside the WebView
		}
		return isScheme;
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		title = intent.getStringExtra(EXTRA_TITLE);
		url = intent.getStringExtra(EXTRA_URL);

		// Loading starts before the title is set. When the title extra is missing or empty, the
		// title bar keeps the layout's own text and colour.
		webView.loadUrl(url);
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
			titleText.setTextColor(ShopStyleUtils.getTitleTextColor(this));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.goBack) {
			finish();
		}
	}

	class WebViewInterface implements DontObfuscateInterface {
		@JavascriptInterface
		public void doSaveImages(String picPath) {
			// A null or empty path does nothing. Otherwise the single path is wrapped in a
			// one-element array for GallerySaver.
			if (!TextUtils.isEmpty(picPath)) {
				GallerySaver gallerySaver = new GallerySaver(activityContext);
				gallerySaver.saveImages(new String[] { picPath });
			}
		}

		/**
		 * Each of status 0, 1 and 2 shows its own toast, and only 1 sets result code 1101 for a
		 * caller that started this activity for a result. Every value, including ones outside 0 to
		 * 2, ends in finish().
		 */
		@JavascriptInterface
		public void doPaySuccess(int status) {
			switch (status) {
			case 0:
				ToastUtils.showToast(activityContext, "支付失败");
				break;
			case 1:
				ToastUtils.showToast(activityContext, "支付成功");
				setResult(1101);
				break;
			case 2:
				ToastUtils.showToast(activityContext, "支付取消");
				break;
			}
			finish();
		}
	}

}
