/*
 * Hosts the search home page in a custom WebView and turns clicks reported by the page's
 * JavaScript bridge into navigation, favoriting and sharing. Setup builds the start URL from the
 * searchBack argument, wires the WebView's listeners and clients, then loads that URL; page
 * callbacks keep the back/forward buttons, progress bar and share button in step. A share fills
 * searchResult, may load a thumbnail on a background task, asks the ActionManager for a short URL,
 * and on success builds the share content and shows the option dialog, whose choice comes back
 * through loadData. Request results update the favorite/up state and the activity's result intent.
 */
package com.veldania.priritor.ydypt.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import music.MusicAdapter;

import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.activity.SearchActivity;
import com.veldania.priritor.activity.SelfCreateActivity;
import com.veldania.priritor.activity.CommentRender;
import com.veldania.priritor.dialog.ShareToPriritorFriendsDialog;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.im.ac.IMShareActivity;
import com.veldania.priritor.im.module.ImShareNews;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.NewsCount;
import com.veldania.priritor.module.NewsDetail;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.NetUtils;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.share.WeiboShare;
import com.veldania.priritor.share.WeChatShare;
import com.veldania.priritor.share.QQShare;
import com.veldania.priritor.share.QZoneShare;
import com.veldania.priritor.share.ShareDialog;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.ui.webview.SearchWebViewClient;
import com.veldania.priritor.uikit.LoginDialog;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.LogUtils;
import com.veldania.priritor.utils.UrlTracker;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.BitmapUtils;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.TaskExecutor;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.ShareTextHelper;
import com.veldania.priritor.utils.JSClickHandler;

import config.LayoutResolver;
import router.ActivityRouter;
import sharecontent.ChannelShareContent;
import com.c.b.RequestStatus;
import appconfig.ConnectionUtil;

import java.util.ArrayList;

/**
 * The fragment passes itself to the WebView as listener for every bridge event and to the
 * ActionManager, which is why it implements both the bridge listener interfaces and the request
 * callback interfaces.
 */
public class SearchFragment extends BaseTabFragment implements OnClickListener,
		CommentRender, GroupCreateCallback, JavascriptInterface.GotoSrpListener,
		JavascriptInterface.GotoShareListener, JavascriptInterface.GotoInterestListener,
		JavascriptInterface.OnJSClickListener {

	private View backButton, forwardButton;
	private ImageButton shareButton;
	private CustomWebView webView;
	private ProgressBar progressBar;
	/**
	 * homeUrl is fixed once buildSearchUrl runs; currentPageUrl follows onPageUrlUpdate and is
	 * reset to homeUrl when a result with code 222 arrives.
	 */
	private String homeUrl = "";
	private String currentPageUrl = ""; // 记录当前子页面Url
	private int searchBackType;

	private RelativeLayout  webViewParent, upLayout;
	private LinearLayout loadingLayout;
	/**
	 * jsCallbackName names the page function that message 101 calls; shortUrl is set only by
	 * shortURLSuccess. A userType of "1" counts as logged in, and loadData also treats null as
	 * logged in.
	 */
	private String currentUrl, jsCallbackName = "", shortUrl, userType;
	/**
	 * 0 means no server id yet; favorite, up and share successes store the returned id, and
	 * requestCollect then favorites by id instead of sending full details.
	 */
	private long itemId = 0;
	/**
	 * detailLoaded and pageFinished must both be true before the delayed task re-enables the share
	 * button.
	 */
	private boolean detailLoaded = false, pageFinished = false, hasUp, hasFavorited, pendingFlag = false;
	private com.veldania.priritor.share.ShareDialog shareOptionsHelper;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment.
	 * Message 1 means the thumbnail task finished; message 101 hands obj to the page's JavaScript
	 * callback.
	 */
	private Handler uiHandler, messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				hideProgress();
				// obj comes from jsc.isShare(), so only share clicks go on to the short-URL
				// request; other clicks just close the progress dialog.
				if (msg.obj != null && (Boolean) msg.obj)
					requestShortUrl();
				break;
			case 101:
				String res = String.valueOf(msg.obj);
				// Example: with jsCallbackName "cb" and obj 5, this loads javascript:cb('5').
				webView.loadUrl("javascript:" + jsCallbackName + "('" + res + "')");
				break;
			}
		}
	};
	private ActionManager dataRequester;
	private TextView upCountView;
	private int upCount;
	private Bitmap shareThumbnail = null;
	/**
	 * Null until the share button or a JS click creates it; holds the item that later shares and
	 * favorites describe.
	 */
	SearchResultItem searchResult;
	private ChannelShareContent shareContent;
	private int dataPosition;
	private ProgressDialog progressDialog;
	/**
	 * Guards the create and dismiss steps on progressDialog, since both public methods can be
	 * called from outside.
	 */
	private Object dialogLock = new Object();

	/**
	 * Built once by getErrorDialog and reused for later load errors.
	 */
	private Dialog errorDialog = null;

	/**
	 * Each upload callback holds at most one pending request and is cleared after onActivityResult
	 * delivers a value.
	 */
	MusicAdapter musicAdapter;
	// file upload callback (below Android 5.0)
	private ValueCallback<Uri> uploadMessage;
	// file upload callback (Android 5.0 (API level 21) and above)
	private ValueCallback<Uri[]> uploadMessageLollipop;

	public SearchFragment() {
		musicAdapter = new MusicAdapter(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// getInt returns 0 when the key is absent, so the start URL then carries searchBack=0.
			searchBackType = getArguments().getInt("searchBack");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutResolver.resolve(R.layout.search_activity),
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		forwardButton = view.findViewById(R.id.button_forword);
		backButton = view.findViewById(R.id.button_back);
		shareButton = (ImageButton) view.findViewById(R.id.button_share);
		progressBar = (ProgressBar) view.findViewById(R.id.web_src_loadProgress);
		webViewParent = (RelativeLayout) view.findViewById(R.id.webView_parent);
		webView = (CustomWebView) view.findViewById(R.id.webView);
		loadingLayout = (LinearLayout) view.findViewById(R.id.ll_data_loading);
		// initFragment must run after the lookups above, because every step in it uses these
		// views.
		initFragment();
	}

	/**
	 * Order matters: the request manager exists before any callback can fire, the URL is built
	 * before loading, and the WebView's listeners and clients are set before the first loadUrl so
	 * the first page reports its events.
	 */
	private void initFragment() {
		uiHandler = new Handler();
		loadingView = new LoadingView(getActivity(), loadingLayout);
		dataRequester = new ActionManager(this);
		initButtons();
		buildSearchUrl();
		initWebSettings();
		if (currentUrl != null) {
			UrlTracker.track(getActivity().getApplicationContext(), currentUrl);
			webView.loadUrl(currentUrl);
			loadingView.showLoading();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_share: // 分享
			// 还没点开页面时（searchResult 只由页面里的点击设置）分享当前这一页
			if (searchResult == null) {
				searchResult = new SearchResultItem();
				// Only the URL is set here, so the shared content has no title, description or
				// image and the thumbnail falls back to the app logo.
				searchResult.url_$eq(currentPageUrl);
			}
			requestShortUrl();
			break;
		}
	}

	private void refreshCounts() {
		refreshUpState();
	}

	/**
	 * 设置返回到上一页面时的intent
	 */
	private void setResultIntent() {
		// The result is RESULT_CANCELED yet still carries both flags; each favorite or up change
		// calls this again so the caller sees the latest state.
		Intent i = new Intent();
		i.putExtra("hasFavorited", hasFavorited);
		i.putExtra("hasUp", hasUp);
		getActivity().setResult(Activity.RESULT_CANCELED, i);
	}

	/**
	 * upCountView and upLayout are touched only when non-null; once the item is upped the layout
	 * is disabled so it cannot be upped again.
	 */
	private void refreshUpState() {
		if (upCountView != null)
			upCountView.setText("" + upCount);
		if (upLayout == null)
			return;
		if (hasUp) {
			upLayout.setEnabled(false);
		} else {
			upLayout.setEnabled(true);
		}
	}

	/**
	 * 初始化导航栏及分享按钮
	 */
	private void initButtons() {
		setupNaviBar(R.id.ll_webNavi_root);
		shareButton.setOnClickListener(this);
		// A fresh WebView has no forward history; updateNavButtons sets the real state on each
		// page start and finish.
		forwardButton.setEnabled(false);
	}

	/**
	 * 完成WebView组件的初始化设置
	 */
	@SuppressWarnings("deprecation")
	private void initWebSettings() {
		WebSettings webSetting = webView.getSettings();

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
				webSetting.setPluginState(WebSettings.PluginState.ON);
			} else {
				webSetting.setPluginState(WebSettings.PluginState.ON);
			}

		}

		// Network images stay blocked during loading so text renders first; onPageFinish lifts the
		// block.
		webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSetting.setBlockNetworkImage(true);

		webView.setGotoSrpListener(this);
		webView.setGotoShareListener(this);
		webView.setOnJSClickListener(this);
		webView.setGotoInterestListener(this);

		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		// The client is set only when the host is SearchActivity. The public page callbacks below
		// (onPageStart, onPageFinish, onLoadResource, onPageUrlUpdate, onLoadError) are not called
		// from this class.
		if (getActivity() instanceof SearchActivity) {
			webView.setWebViewClient(new SearchWebViewClient((SearchActivity) getActivity()));
		}

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Example: progress 80 hides the loading overlay, but pageFinished stays false and
				// the share button stays disabled until progress reaches 100.
				if (newProgress > 70) {
					loadingView.hideLoading();
				}
				if (newProgress == 100) {
					pageFinished = true;
					enableShareDelayed();
				}
				progressBar.setProgress(newProgress);
			}

			// The three openFileChooser overloads match methods that older WebView versions look
			// up by signature, hence @SuppressWarnings("unused"); onShowFileChooser is the API 21+
			// override. Each stores its callback and starts a chooser for any file type with
			// request code 1, which onActivityResult matches.
			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				SearchFragment.this.uploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				getActivity().startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
			}

			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				SearchFragment.this.uploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				getActivity().startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
			}

			@SuppressWarnings("unused")
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams){
				SearchFragment.this.uploadMessageLollipop = filePathCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				getActivity().startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
				// Returning true tells the WebView that this code owns filePathCallback and will
				// call onReceiveValue later.
				return true;
			}


			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				SearchFragment.this.uploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				getActivity().startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
			}


		});

	}

	public void onPageStart(WebView view, String url) {
		updateNavButtons(view);
		if (progressBar.getVisibility() == View.GONE)
			progressBar.setVisibility(View.VISIBLE);
	}

	public void onPageFinish(WebView view, String url) {
		// Lifts the image block set in initWebSettings once the page is done.
		webView.getSettings().setBlockNetworkImage(false);
		updateNavButtons(view);
		if (progressBar.getVisibility() == View.VISIBLE)
			progressBar.setVisibility(View.GONE);
	}

	public void onLoadResource(WebView view, String url) {
	}

	/**
	 * Any real navigation disables sharing; about:blank loads are ignored. Only enableShareDelayed
	 * turns the button back on.
	 */
	public void onPageUrlUpdate(WebView view, String url) {
		currentPageUrl = url; // 记录当前页面url
		if (!TextUtils.isEmpty(url)) {
			if (!url.startsWith("about:blank")) {
				shareButton.setEnabled(false); // 只要有跳转，取消分享按钮
			}
		}
	}

	private void updateNavButtons(WebView view) {
		backButton.setEnabled(view.canGoBack());
		forwardButton.setEnabled(view.canGoForward());
	}

	/**
	 * Clearing pageFinished makes reloadIfNotReady reload this page later.
	 */
	public void onLoadError() {
		pageFinished = false;
		loadingView.hideLoading();
		if (progressBar.getVisibility() == View.VISIBLE)
			progressBar.setVisibility(View.GONE);
		// getErrorDialog returns null while the dialog is already showing, so a second error does
		// not show it again.
		if (getErrorDialog() != null)
			getErrorDialog().show();
	}

	/**
	 * 网络异常错误弹框
	 * 
	 */
	private Dialog getErrorDialog() {
		// Builds the dialog on first use and returns it; on later calls it returns the cached
		// dialog only when it is not showing. Example: the first error builds and shows it; an
		// error while it is open gets null.
		Dialog toReturn = null;
		if (errorDialog != null) {
			if (!errorDialog.isShowing()) {
				toReturn = errorDialog;
			}
		} else {
			errorDialog = new Dialog(getActivity(), R.style.dialogfullscreen);
			View mView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.webview_errordialog,
					null);
			mView.findViewById(R.id.webview_errordialog_btnRefresh).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					errorDialog.dismiss();
					webView.reload();
				}
			});
			mView.findViewById(R.id.webview_errordialog_btnClose).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					errorDialog.dismiss();
					getActivity().finish();
				}
			});
			errorDialog.setContentView(mView);
			errorDialog.setCancelable(false);
			errorDialog.setCanceledOnTouchOutside(false);
			// Since the dialog cannot be cancelled, back is handled here: it closes the dialog and
			// finishes the host activity; returning false leaves the event unconsumed.
			errorDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.dismiss();
						getActivity().finish();
					}
					return false;
				}
			});
			toReturn = errorDialog;
		}

		return toReturn;
	}

	/**
	 * 根据searchBack参数生成搜索首页Url
	 */
	private void buildSearchUrl() {
		// Example: with searchBackType 2 the URL is S_INDEX_PAGE followed by ?searchBack=2; all
		// three URL fields start equal.
		currentUrl = UrlConfig.S_INDEX_PAGE + "?searchBack=" + searchBackType;
		homeUrl = currentUrl;
		currentPageUrl = homeUrl;
	}

	/**
	 * searchResult must already exist. Description is filled with the title as well. Setting
	 * detailLoaded lets the share button turn on after the page finishes; the original URL is then
	 * loaded and its counts requested.
	 */
	public void newsDetailSuccess(NewsDetail newsDetail) {
		searchResult.title_$eq(newsDetail.title());
		searchResult.image_$eq(newsDetail.image());
		searchResult.description_$eq(newsDetail.title());
		searchResult.srpId_$eq(newsDetail.srpId());
		searchResult.source_$eq(newsDetail.source());
		searchResult.date_$eq(newsDetail.date());
		searchResult.url_$eq(newsDetail.urlOrig());
		detailLoaded = true;
		webView.loadUrl(currentUrl = newsDetail.urlOrig());
		dataRequester.newsCount(UserManager.getInstance().getToken(), currentUrl = newsDetail.urlOrig());
	}

	// /////////////////事件处理函数/////////////////////////////

	public void onCloseClick(View v) {
		closeActivity(v);
	}

	/**
	 * Reloads only with a connection; otherwise a toast explains and the page is left as is.
	 */
	public void onReloadUrlClick(View v) {
		if (ConnectionUtil.isConnected()) {
			webView.reload();
		} else {
			ToastHelper.makeText(
					getActivity().getApplicationContext(),
					getResources().getString(R.string.nonetworkerror),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Stopping the current load first keeps a pending load from overriding the history step.
	 */
	public void onBackwordUrlClick(View v) {
		LogUtils.log("SearchWeb", "onBack");
		webView.stopLoading();
		if (webView.canGoBack()) {
			LogUtils.log("SearchWeb", "web---3");
			webView.goBack();
		}
	}

	public void onForwordUrlClick(View v) {
		LogUtils.log("SearchWeb", "onForword");
		webView.stopLoading();

		if (webView.canGoForward()) {
			webView.goForward();
		}
	}


	public void closeActivity(View v) {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.right_in,
				R.anim.right_out);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			webViewParent.removeView(webView);
			webView.setVisibility(View.GONE);
			webView.destroy();
			webView = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Non-numeric or null dates give 0 instead of failing. Example: "abc" yields 0, "1700" yields
	 * 1700.
	 */
	private Long parsePubDate() {
		long pubDate = 0;
		try {
			pubDate = Long.parseLong(searchResult.date());
		} catch (Exception ex) {
			// no exception handling needed.
		}
		return pubDate;
	}

	/**
	 * Needs a non-null searchResult. Uses the first image URL or "", the loaded thumbnail or the
	 * app logo, and the short URL when present, otherwise a share URL built from the item's URL.
	 */
	public ChannelShareContent buildShareContent() {
		String imageUrl = "";
		if (searchResult.image() != null && searchResult.image().size() > 0) {
			imageUrl = searchResult.image().get(0);
		}
		if (shareThumbnail == null) {
			shareThumbnail = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo);
		}
		String shareurl;
		if (StringUtils.isNotEmpty(shortUrl)) {
			shareurl = shortUrl;
		} else {
			shareurl = ShareTextHelper.buildShareUrl(searchResult.url());
		}
		ChannelShareContent content = new ChannelShareContent(StringUtils.chooseTitle(
				searchResult.title(), searchResult.description()), shareurl,
				shareThumbnail, StringUtils.formatDescription(searchResult.description()),
				imageUrl);
		return content;
	}

	@Override
	public void onRequestFailed(String methodName, RequestStatus desc) {
		if ("newsDetail".equals(methodName)) {
			ToastHelper.makeText(getActivity().getApplicationContext(), "连接不可用",
					Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}
	}

	public void favoriteAddSuccess(Long favoriteId) {
		ToastHelper.makeText(getActivity().getApplicationContext(),
				R.string.favorite_add, Toast.LENGTH_SHORT).show();
		hasFavorited = true;
		itemId = favoriteId;
		setResultIntent();
	}

	public void favoriteDeleteSuccess(RequestStatus desc) {
		ToastHelper.makeText(getActivity().getApplicationContext(),
				R.string.favorite_del, Toast.LENGTH_SHORT).show();
		hasFavorited = false;
		setResultIntent();
	}

	public void upSuccess(Long upId) {
		hasUp = true;
		itemId = upId;
		refreshUpState();
		setResultIntent();
	}

	public void shareSuccess(Long shareId) {
		itemId = shareId;
		ToastHelper.makeText(getActivity().getApplicationContext(),
				R.string.share_success, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Server values replace the local flags and count, then the up views are refreshed.
	 */
	public void newsCountSuccess(NewsCount newsCount) {
		hasFavorited = newsCount.hasFavorited();
		hasUp = newsCount.hasUp();
		upCount = newsCount.upCount();
		refreshCounts();
	}

	/**
	 * Flags are checked when the task runs, one second later, so a navigation in between that
	 * cleared pageFinished keeps the button off.
	 */
	private void enableShareDelayed() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (detailLoaded && pageFinished && shareButton != null) {
					shareButton.setEnabled(true);
				}
			}
		}, 1000);
	}

	private void requestCollect() {
		// Reuses a known server id when there is one; otherwise sends full details, using
		// currentUrl rather than searchResult's URL.
		if (itemId > 0L)
			dataRequester.addFavoriteById(UserManager.getInstance().getToken(), itemId);
		else {
			dataRequester.addFavorite(UserManager.getInstance().getToken(), currentUrl, StringUtils.chooseTitle(searchResult.title(), searchResult.description()), (searchResult.image() != null && searchResult.image().size() > 0 ? searchResult.image().get(0) : ""), searchResult.description(),
					parsePubDate() + "", searchResult.source(), searchResult.keyword(), searchResult.srpId());

		}
	}

	@Override
	public void gotoSRP(String keyword, String srpId) {
		// Both keyword and srpId are required; otherwise the call does nothing.
		if (!StringUtils.isEmpty(keyword) && !StringUtils.isEmpty(srpId)) {
			Intent intent = new Intent();
			intent.setClass(getActivity().getApplicationContext(),
					SRPActivity.class);
			intent.putExtra("keyword", keyword);
			intent.putExtra("srpId", srpId);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.left_in,
					R.anim.left_out);
		}
	}

	@Override
	public void gotoShare() {
		Intent i = new Intent();
		// Only userType "1" opens the creation screen; anything else, null included, opens login.
		if ("1".equals(userType)) {
			i.setClass(getActivity().getApplicationContext(),
					SelfCreateActivity.class);
		} else {
			i.setClass(getActivity().getApplicationContext(),
					LoginActivity.class);
		}
		startActivity(i);
	}

	@Override
	public void gotoInterest(long interest_id) {
		LoginUtils.openInterest(getActivity().getApplicationContext(), interest_id);
	}

	@Override
	public void onJSClick(JSClick jsc) {
		// 点击后该页面所有请求不再进行打开操作，防止用户多次点击
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.stopLoading();
				}
			}
		});
		try {
			// searchResult is updated first so login or the generic handler sees this click's
			// data; share clicks skip both and go on through the thumbnail and short-URL path in
			// handleJsClick.
			handleJsClick(jsc);
			if (jsc.isGoLogin()) {
				gotoLogin();
			} else if (!jsc.isShare()) {

				JSClickHandler.handle(getActivity(), jsc, searchResult);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Replaces searchResult's fields with the click's data, and its image list always holds
	 * exactly one entry, possibly null. Wallpaper clicks and clicks with a null image stop there.
	 */
	private void handleJsClick(JSClick jsc) {
		if (searchResult == null) {
			searchResult = new SearchResultItem();
		}
		searchResult.title_$eq(jsc.title());
		searchResult.keyword_$eq(jsc.keyword());
		searchResult.srpId_$eq(jsc.srpId());
		searchResult.url_$eq(jsc.url());
		searchResult.md5_$eq(jsc.md5());
		ArrayList<String> t = new ArrayList<String>();
		t.add(jsc.image());
		searchResult.image_$eq(t);
		searchResult.description_$eq(jsc.description());
		if (!jsc.isSetWallPaper() && jsc.image() != null) {
			// An image string of length 0 or 1 counts as no image. Example: "x" clears the
			// thumbnail, and a share click then requests the short URL at once.
			if (searchResult.image().get(0) == null
					|| searchResult.image().get(0).equals("")
					|| searchResult.image().get(0).length() <= 1) {
				shareThumbnail = null;
				if (jsc.isShare()) {
					requestShortUrl();
				}
			} else {
				showProgress("加载中,请稍候...");
				TaskExecutor.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						try {
							// Clearing first means a failed load leaves null, so buildShareContent
							// falls back to the logo.
							shareThumbnail = null;
							shareThumbnail = BitmapUtils.loadBitmap(searchResult.image()
									.get(0));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						Message s = new Message();
						s.what = 1;
						s.obj = jsc.isShare();
						messageHandler.sendMessage(s);
					}
				});

			}
		}
	}

	/**
	 * Needs a non-null searchResult. The option dialog opens only after shortURLSuccess, so an
	 * item without a URL opens no dialog.
	 */
	private void requestShortUrl() {
		if (!StringUtils.isEmpty(searchResult.url())
				&& StringUtils.isNotEmpty(searchResult.url()))
			dataRequester.requestShortUrl(searchResult.url());
	}

	/**
	 * The content is built only after the short URL arrives, so buildShareContent can prefer it.
	 */
	public void shortURLSuccess(String shortURL) {
		this.shortUrl = shortURL;
		shareContent = buildShareContent();
		loadShareOptions();
	}

	@Override
	/**
	 * 普通点击事件
	 */
	public void loadData(int position) {
		// Positions: 0 favorite, 1, 2, 3, 11 and 12 external share channels, 8 in-app friends, 9
		// in-app chat. The storage and network checks return early and leave shareContent in
		// place.
		dataPosition = position;
		if (!DeviceUtils.isSdcardAvailable()) {
			Toast.makeText(MainApplication.getInstance(),
					getString(R.string.sdcard_exist), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (!NetUtils.isNetworkAvailable()) {
			ToastHelper.makeText(getActivity().getApplicationContext(),
					getString(R.string.nonetworkerror), Toast.LENGTH_SHORT).show();
			return;
		}
		switch (position) {
		case 0: // 收藏
			if (userType == null || userType.equals("1")) {
				requestCollect();
			} else {
				DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestCollect();
					}
				};
				LoginDialog loginDialog = new LoginDialog(getActivity(),
						onClickListener, ActivityRouter.LOGIN_TYPE, 0);
				loginDialog.show();
			}
			break;
		case 1:
			WeiboShare.getInstance().share(getActivity(), shareContent);
			break;
		case 2:
			WeChatShare.getInstance().share(shareContent, false);
			break;
		case 3: {
			String wxFriendUrl = shareContent.getUrl();
			// Example: an URL ending in urlContent.groovy?id=5 becomes
			// urlContent.groovy?keyword=<encoded keyword>&srpId=<srpId>&id=5; the change is
			// written back into shareContent.
			if (wxFriendUrl != null && wxFriendUrl.contains("urlContent.groovy?")) {
				wxFriendUrl = wxFriendUrl.replace("urlContent.groovy?",
						"urlContent.groovy?keyword=" + StringUtils.encode(searchResult.keyword())
								+ "&srpId=" + searchResult.srpId() + "&");
			}
			shareContent.setUrl(wxFriendUrl);
			WeChatShare.getInstance().share(shareContent, true);
			break;
		}
		case 8: // 搜悦好友
			if (userType == null || userType.equals("1")) {
				startShareDialog(shareContent);
			} else {
				DialogInterface.OnClickListener onClickListener2 = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startShareDialog(shareContent);
					}
				};
				LoginDialog loginDialog2 = new LoginDialog(getActivity(),
						onClickListener2, ActivityRouter.LOGIN_TYPE, 1);
				loginDialog2.show();
			}
			break;
		case 9: // 搜悦聊天
			// Here only userType "1" counts as logged in; other users are sent to login.
			boolean islogin = UserManager.getInstance().getUser().userType()
					.equals("1");
			if (islogin) {
				ImShareNews imsnews = new ImShareNews(shareContent.getTitle(),
						shareContent.getDescription(), shareContent.getImageUrl(),
						shareContent.getShareUrl(), shareContent.getKeyword());
				IMShareActivity.startSYIMFriendAct(getActivity(),imsnews);
			} else {
				gotoLogin();
			}
			break;
		case 11:
			QQShare.getInstance().share(getActivity(), shareContent);
			break;
		case 12:
			QZoneShare.getInstance().share(getActivity(), shareContent);
			break;
		}
		// Cleared after every handled position, favorite included, so each later share needs a new
		// short-URL round trip.
		shareContent = null;
	}

	private void loadShareOptions() {
		// Posted to uiHandler so the dialog is shown on the thread that ran initFragment; it is
		// built once and reused.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (shareOptionsHelper == null)
					shareOptionsHelper = new com.veldania.priritor.share.ShareDialog(getActivity()
							.getApplicationContext(), SearchFragment.this, "3");
				shareOptionsHelper.show(0);
			}
		});
	}

	/**
	 * 搜悦好友分享
	 */
	private void startShareDialog(ChannelShareContent content) {
		// Passes the item itself as a Serializable extra plus the content text and share URL.
		Bundle b = new Bundle();
		Intent i = new Intent();
		b.putSerializable("searchResultItem", searchResult);
		i.setClass(getActivity().getApplicationContext(),
				ShareToPriritorFriendsDialog.class);
		i.putExtras(b);
		i.putExtra("content", content.getContent());
		i.putExtra("shareUrl", content.getShareUrl());
		startActivity(i);
	}

	/**
	 * 跳转搜悦登录页
	 */
	private void gotoLogin() {
		// Request code 1001; when the result is RESULT_OK, onActivityResult reloads the current
		// page.
		IntentUtils.startLogin(host, 1001);
	}

	public void showProgress(String message) {
		synchronized (dialogLock) {
			// Each call builds a new dialog and replaces the reference, so hideProgress dismisses
			// only the latest one.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(message);
			progressDialog.show();
		}
	}

	public void hideProgress() {
		synchronized (dialogLock) {
			if (progressDialog != null) {
				try {
					progressDialog.dismiss();
					progressDialog = null;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any RESULT_OK result reloads the current page, the file chooser's included.
		if (resultCode == Activity.RESULT_OK) {
			String url = webView.getUrl();
			UrlTracker.track(getActivity().getApplicationContext(), url);
			webView.loadUrl(url);
		}
		if (requestCode == 1) {
			if (null == uploadMessage && null == uploadMessageLollipop) return;
			// The result is null when the chooser was cancelled or returned no intent; each
			// callback then receives null so the page's upload request still ends.
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
			// API 21+ answers the array callback, older versions the single-URI one; each is
			// cleared after one delivery.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (uploadMessageLollipop != null) {
					if (result != null) {
						uploadMessageLollipop.onReceiveValue(new Uri[]{result});
					} else {
						uploadMessageLollipop.onReceiveValue(null);
					}
					uploadMessageLollipop = null;
				}
			} else {
				if (uploadMessage != null) {
					if (result != null) {
						uploadMessage.onReceiveValue(result);
					} else {
						uploadMessage.onReceiveValue(null);
					}
					uploadMessage = null;
				}
			}
		}

		// Result code 222 points the share fallback back at the home page.
		if (resultCode == 222) {
			currentPageUrl = homeUrl;
		}
	}

	@Override
	public void reloadIfNotReady() {
		super.reloadIfNotReady();
		// Reloads only when the last load did not reach 100 percent or failed.
		if (!pageFinished)
			webView.reload();
	}
}
