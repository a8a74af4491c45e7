/*
 * Home tab of MainActivity: a WebView that shows a server-built home page for the current mall,
 * plus the title-bar buttons it wires. onCreateView inflates the layout. Then onActivityCreated
 * shows the loading view, finds the buttons and the WebView through the activity, loads the page
 * and requests mall info through LoginManager. onActivityResult reacts to results for request
 * codes 100 and 2. extraButtonVisible is static so that MainActivity.updateTitle can read it when
 * it draws the title bar.
 */
package com.veldania.priritor.ent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.veldania.priritor.R;
import com.veldania.priritor.account.login.LoginManager;
import com.veldania.priritor.account.login.ShareCallbackHandler;
import com.veldania.priritor.ent.ui.CardHelper;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.utils.SettingsManager;

/** 首页Fragment, 包含WebView */
public class HomeFragment extends Fragment
{

	/**
	 * Set in onActivityCreated; initViews and loadHomePage depend on it, so neither may run before
	 * that.
	 */
	MainActivity activity;
	private View rootView;
	private WebView webView;

	private Button topButton;
	Button actionButton;
	private Button menuButton;

	// 是否显示标题栏右侧的操作按钮
	public static boolean extraButtonVisible = false;
	ShareCallbackHandler resultHandler;

	LoadingHelper statusHelper;
	boolean fromPush = false;

	/**
	 * The buttons belong to the activity's shared title bar, so they are looked up through
	 * activity and not through rootView.
	 */
	private void initViews()
	{
		topButton = (Button) activity.findViewById(R.id.back);
		menuButton = (Button) activity.findViewById(R.id.menu);
		actionButton = (Button) activity.findViewById(R.id.action);
		webView = (WebView) activity.findViewById(R.id.layout_home);

		initWebView();
		topButton.setOnClickListener(new HomeBackClickListener(this));
		menuButton.setOnClickListener(new HomeRefreshClickListener(this));
		actionButton.setOnClickListener(new HomeMoreClickListener(this));

	}

	/**
	 * Hides the action button first, then asks LoginManager for the current mall's info, with
	 * NearbyMallCallback receiving the result.
	 */
	final void refreshData()
	{
		actionButton.setVisibility(View.GONE);
		LoginManager.getInstance().loadMallInfo(
		        CardHelper.getMallName(),
		        String.valueOf(CardHelper.getMallId()),
		        new NearbyMallCallback(this));

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView()
	{
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setPluginsEnabled(true);
		settings.setSaveFormData(true);
		settings.setLoadsImagesAutomatically(true);
		webView.setWebViewClient(new HomeWebViewClient(this));
		loadHomePage();
	}

	final void loadHomePage()
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: on a 720-pixel-wide screen over Wi-Fi the query ends in &width=720&isWifi=1;
		// the mall name goes through Uri.encode, so characters such as spaces or Chinese text are
		// percent-encoded.
		int width = dm.widthPixels;
		// 首页地址参数: mall_id, mall_name, width, isWifi
		// • width 宽度，单位px, 屏幕宽度
		// • isWifi 是wifi时为1 ，否则为0
		String url = UrlConfig.SERVER + "ent/homepage/index?mall_id="
		        + CardHelper.getMallId()
		        + "&mall_name="
		        + Uri.encode(CardHelper.getMallName())
		        + "&width="
		        + width
		        + "&isWifi="
		        + (SettingsManager.getInstance().isWifiConnected() ? "1" : "0");
		Log.i("entinfo", url);
		// The bridge is added before loadUrl so page scripts can call it as ent on the first load.
		webView.addJavascriptInterface(new HomeJsBridge(this), "ent");

		webView.loadUrl(url);
	}

	public void loadData()
	{
		LoginManager.getInstance().loadMallInfo(
		        CardHelper.getMallName(),
		        String.valueOf(CardHelper.getMallId()),
		        new MallListCallback(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		activity = (MainActivity) getActivity();

		statusHelper = new LoadingHelper(activity, rootView
		        .findViewById(R.id.loading));
		statusHelper.setLoadingCallback(new HomeLoadingCallback(this));
		statusHelper.showLoading();

		initViews();

		boolean fromQr = getActivity().getIntent().getBooleanExtra(
		        "fromQr",
		        false);
		fromPush = getActivity().getIntent().getBooleanExtra(
		        "fromPush",
		        false);
		// With fromQr set, mall info is requested twice: once through refreshData with
		// NearbyMallCallback, then through loadData with MallListCallback.
		if (fromQr)
		{
			refreshData();
		}
		loadData();
	}

	@Override
	public void onActivityResult(int requestCode,
	        int resultCode,
	        Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// resultHandler sees every result first, whatever the request or result code.
		if (resultHandler != null)
		{
			resultHandler.handleActivityResult(requestCode, resultCode, data);
		}
		MainActivity mainActivity = activity;

		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case 100:
					refreshData();
					break;
				case 2:
					// Request 2 opens the card in the default style only when a login exists by
					// now.
					if (LoginManager.isLoggedIn())
					{
						CardHelper.openCard(
						        activity,
						        com.veldania.priritor.ent.model.CardStyle.DEFAULT);
					}
					break;

				default:
					break;
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	        ViewGroup container,
	        Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager attaches the view. The view is kept
		// in rootView so onActivityCreated can find the loading view in it.
		rootView = inflater.inflate(
		        R.layout.ent_fragment_home,
		        container,
		        false);
		return rootView;
	}
}
