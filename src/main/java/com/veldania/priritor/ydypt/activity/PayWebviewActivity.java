/*
 * Hosts a WebView for payment and content pages. It reads the launching Intent, adds user and
 * device query parameters to the page URL, loads it, and records which URLs the user really
 * visited so the back button can skip redirect entries. A bottom bar of comment, favorite, like
 * and share controls is kept in step with counts fetched from the server. Every server call goes
 * through HttpRequestManager, and its answer comes back by request id to onHttpResponse or
 * onHttpError. Pages call native code through two JavaScript objects and the CustomWebView
 * listener callbacks, which drive sharing, map launching, photo upload, cookies and title changes.
 */
package com.veldania.priritor.ydypt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.priritor.platform.Utils.AppPlatform;
import com.priritor.platform.Utils.PlatformAuth;
import com.tuita.sdk.PlatformSdk;
import com.veldania.priritor.DontObfuscateInterface;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.CommentaryActivity;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.activity.SelfCreateActivity;
import com.veldania.priritor.activity.CommentRender;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.circle.model.Posts;
import com.veldania.priritor.circle.model.ShareContent;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.dialog.ShareToPriritorFriendsDialog;
import com.veldania.priritor.im.ac.IMShareActivity;
import com.veldania.priritor.im.module.ImShareNews;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.MapAppInfo;
import com.veldania.priritor.module.NewsCount;
import com.veldania.priritor.module.NewsDetail;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.TitleBarSource;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.share.QQShare;
import com.veldania.priritor.share.QZoneShare;
import com.veldania.priritor.share.WeiboShare;
import com.veldania.priritor.share.WeChatShare;
import com.veldania.priritor.share.ShareDialog;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.uikit.LoginDialog;
import com.veldania.priritor.uikit.ShareMenu;
import com.veldania.priritor.utils.Base64Utils;
import com.veldania.priritor.utils.ImageUtils;
import com.veldania.priritor.utils.LogUtils;
import com.veldania.priritor.utils.UrlTracker;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.ShareTextHelper;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.live.utils.NetworkUtils;
import com.veldania.priritor.utils.UploadUtils;
import com.veldania.priritor.utils.JSClickHandler;
import com.veldania.priritor.view.MapChooserWindow;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import com.veldania.priritor.utils.AppConstants;
import appconfig.ConnectionUtil;
import appconfig.SrpDownloadState;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;

import favorite.FavoriteCancelRequest;

import http.HttpRequest;
import http.HttpRequestManager;

import login.LoginChecker;

import app.content.FavoriteAdd;
import app.content.NewsCountRequest;
import app.content.ShortUrl;

import com.veldania.priritor.history.ReadHistory;

import sharelog.ShareLogRequest;

import sharecontent.ChannelShareContent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, loading retries, server replies and every
 * CustomWebView callback. Most state is therefore kept in plain fields that the UI thread reads
 * and writes. One exception is the upload thread, which reads requestUrl and base64Image.
 */
public class PayWebviewActivity extends RightSwipeActivity implements View.OnClickListener, CommentRender,
		LoadingView.LoadingStateListener, JavascriptInterface.GotoSrpListener,
		JavascriptInterface.GotoShareListener, JavascriptInterface.OnJSClickListener,
		JavascriptInterface.PageListener, JavascriptInterface.CookieListener,
		JavascriptInterface.ReadNovelDictionaryListener, JavascriptInterface.ReadNovelContentListener {

	/** 跳转搜索结果页的Action */
	public static final String GOTOIFRAGMENT = "gotoIfragment";
	/** 以下均为webview加载的类型 **/
	public static final String PAGE_TYPE = "page_type";
	/** 网址 */
	public static final String DEFAULT_PAGE = "http://www.portal.example/";
	/** 是否收藏了当前url结果 */
	public static final String HASFAVORITED = "hasFavorited";

	/**
	 * Compared with searchItem.getType(). A "web" item picks a different share-panel code in
	 * showSharePanel and goes through shareToIM in loadData case 9.
	 */
	public static final String SHARE_TYPE = "web";
	public static final String CALLBACK = "callback";

	/**
	 * Created in onCreate and used only to post the share-button work. The work therefore runs
	 * after the click handler returns, not inside it.
	 */
	private Handler postHandler;
	public static final int UNINSTALL = 0;
	public static final int INSTALL = 1;
	/**
	 * gotoPlatformLogin sets it, and so does the return value of JSClickHandler.handle. onResume
	 * consumes it and sets it back to 0, so each pending action runs once.
	 */
	private int pendingAction; // 1：onResume时重新加载页面，2：onResume时刷新页面

	// 上一个页面传过来的搜索结果item对象
	SearchResultItem searchItem;
	/**
	 * Read from the GOTOIFRAGMENT extra. In onCloseActivityClick it only decides whether the
	 * slide-out animation is applied; both branches finish the activity.
	 */
	private boolean gotoIFragment;
	/** 页面地址 */
	public static final String PAGE_URL = "source_url";
	/** 页面关键字 */
	public static final String PAGE_KEYWORD = "page_keyword";

	private RelativeLayout commentLayout, upLayout;
	private ImageButton collectButton, buttonBack, shareButton, upButton, buttonClose, reloadButton;
	private TextView commentCountView, upCountView, titleView;
	private ImageView commentIcon;
	private ProgressBar progressBar;
	private CustomWebView webView;
	/** 标识当前页面是否收藏，返回时带回收藏状态 */
	public static final String RESULT_HASFAVORITED = "hasFavorited";
	/** 标识当前页面是否点赞，返回时带回点赞状态 */
	public static final String RESULT_HASUP = "hasUp";
	public static final String COMMENT_COUNT = "comment_count";

	public static final int ZSBRESULT = 34;
	/**
	 * Memory caching is off and disk caching is on. loadShareImage and getShareContent look images
	 * up in the disk cache first, so an image downloaded once can later be decoded straight from
	 * disk.
	 */
	public static DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
			.cacheInMemory(false).cacheOnDisk(true).build();

	/** 打开评论页面，获取评论数量 */
	public static final int START_FOR_RESULT = 1010;
	public static final String ITEM_INFO = "searchResultItem";

	/** 交易 是否赞或评论的类型 1 为赞 2 为评论 */
	public static final String TRADE_UP_TYPE = "1";
	public static final String TRADE_COMMENT_TYPE = "2";

	/** 是否已收藏、已赞 */
	private boolean hasFavorited, hasUp;
	/**
	 * Number shown in commentCountView. It is written by newsCountSuccess, the newsCount extra and
	 * the comment screen's result, and returned to the caller by setResultWithState.
	 */
	private int commentCount;
	/** 赞的数量 */
	private int upCount;
	/** 如果点击收藏成功，后台会返回此收藏的fav id，积攒起来，用于在分享的时候使用 */
	private long collectId = 0;

	/** 请求服务接口参数 */
	private String token = UserManager.getInstance().getToken();
	private String anonymousFlag; // 设置是否可匿名，显示匿名功能开关。1为打开，0为关闭|anonymous==1
	/**
	 * Filled from UserManager in loadData before any share channel runs. gotoShare and
	 * shareToFriends treat only "1" as a full account; null counts as not "1".
	 */
	private String loginType;

	/** Webview 集合 从前一个页面传过来的标识 */
	private String pageType;
	/** 从前一个页面传过来的关键字 */
	private String keyword;

	/**
	 * Base page address, without the parameters that loadPageUrl adds. It comes from the Intent,
	 * from searchItem, or from a news-detail reply, and it is also the link that sharing falls
	 * back to.
	 */
	private String pageUrl;
	/** 拼接在页面地址后面的参数 */
	private String urlParams;
	/** 从交易首页进入时加载的地址 */
	private String sourceUrl;

	/** 当前地址，刷新时使用 */
	private String currentUrl = "";
	/** 分享使用的短地址 */
	private String shortUrl;

	/** 查询SRP或者下载时，需要传递的参数 */
	private String srpId;
	private ShareDialog shareBar;
	private ChannelShareContent shareContent;
	private boolean fromTradeHome;
	/** 资讯的来源名，如果从交易首页来，需要分享出去，做为分享来源 */
	private String sourceName;
	private ImageLoader imageLoader;
	private Bitmap shareBitmap;
	private int titleBarStyle;
	/** 当前微件的三个参数 */
	private boolean isH5Widget = false;
	private Bitmap h5Bitmap = null;
	private String h5ImageUrl = "";
	/** 点评时，点击H5微件，客户端需要回调一个URL */
	private String h5CallbackUrl;
	private String md5;
	private RelativeLayout webViewParent;
	private ValueCallback<Uri> uploadMessage;
	/**
	 * True while the first page load, or a reload through loadPageUrl, is in progress. Only during
	 * that window does onPageStarted record started URLs in urlHistory.
	 */
	private boolean firstLoad = true;
	/**
	 * True from onPageStarted until onPageFinished. shouldOverrideUrlLoading uses it to treat a
	 * navigation during a load as a redirect, which replaces the last history entry.
	 */
	private boolean loadingNow = false;
	/**
	 * URLs the user is taken to have visited, as opposed to redirect hops. onBackwordUrlClick
	 * walks the WebView back list until it finds an entry that is in this list.
	 */
	private List<String> urlHistory = new ArrayList<String>();
	/** 为true时点击评论前用页面地址替换searchItem的地址 */
	private boolean urlSet = false;
	private boolean defaultState = true;

	/** 使用统计分享客户端类型 */
	private String shareChannel;
	/** 为true时关闭按钮和返回键不关闭页面 */
	private boolean fromEnt;
	/** 当前资讯的供应商是否免审 */
	private boolean freeTrial;

	private ShareMenu shareDialog;

	/**
	 * Setup order matters. initViews must run before readIntent, because readIntent hides the
	 * bottom bar and may call updateCounts on buttons that initViews looks up. initWebView must
	 * run before loadPageUrl. initTitleBarStyle runs after readIntent because it needs searchItem,
	 * srpId and keyword.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydypt_pay_mywebview);
		postHandler = new Handler();
		View view = findView(R.id.webSrcLoadingView);
		loadingView = new LoadingView(this, view);
		loadingView.setLoadingListener(this);
		imageLoader = ImageLoader.getInstance();
		urlSet = false;
		initViews();
		readIntent();
		initWebView();
		initTitleBarStyle();
		// pageUrl stays null when the page comes from a push. In that case newsDetailSuccess loads
		// the URL once the detail reply arrives.
		if (pageUrl != null) {
			loadPageUrl();
		}
		// 确认后添加收藏
		shareDialog = new ShareMenu(this, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				FavoriteAdd req = new FavoriteAdd(10001, PayWebviewActivity.this);
				req.setParams(token, pageUrl, searchItem.title(),
						(searchItem.image() != null && searchItem.image().size() > 0) ? searchItem
								.image().get(0) : "", searchItem.description(),
						getPubDate().longValue(), searchItem.source(), searchItem.keyword(),
						searchItem.srpId());
				HttpRequestManager.getInstance().addRequest(req);
				collectButton.setEnabled(false);
			}
		});
		fromEnt = getIntent().getBooleanExtra("fromEnt", false);
	}

	/**
	 * Hides the soft keyboard opened by a page input field, using the WebView's window token.
	 * onPause calls it so the keyboard does not stay up after leaving the screen.
	 */
	private void hideKeyboard() {
		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(webView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Despite its name, this sends a favorite-cancel request with id 10010. onHttpResponse routes
	 * the reply to favoriteDeleteSuccess.
	 */
	private void sendFavoriteRequest(String token, String url, int dataType, long blogId) {
		FavoriteCancelRequest req = new FavoriteCancelRequest(10010, this);
		req.setParams(token, url, dataType, blogId);
		HttpRequestManager.getInstance().addRequest(req);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Does nothing while offline. Otherwise it opens the comment screen with START_FOR_RESULT,
		// and onActivityResult adds the returned count to the one shown.
		case R.id.comment_icon:
			if (!NetworkUtils.isOffline()) {
				if (urlSet) {
					searchItem.url_$eq(pageUrl);
				}

				Intent i = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable(ITEM_INFO, searchItem);
				i.setClass(this, CommentaryActivity.class);
				i.putExtras(bundle);
				i.putExtra("isH5Widget", isH5Widget);
				i.putExtra("h5CallBackUrl", h5CallbackUrl);
				startActivityForResult(i, START_FOR_RESULT);
			}
			break;
		// Acts as a toggle. When the page is already favorited it removes the favorite right away;
		// otherwise it shows the confirmation menu built in onCreate, which adds the favorite.
		case R.id.ib_read_collect:
			if (hasFavorited)// 如果已经点击过收藏
			{
				this.sendFavoriteRequest(token, pageUrl, 0, 0);
				collectButton.setEnabled(false);
			}
			else
			{
				shareDialog.showMenu();
			}
			break;
		// The share work is posted rather than run inline. It runs only when searchItem has a URL:
		// first the share image is loaded, then the panel is shown with the item's keyword as the
		// panel type.
		case R.id.ib_read_share:
			if (postHandler != null) {
				postHandler.post(new Runnable() {
					public void run() {
						if (!TextUtils.isEmpty(searchItem.url())) {
							loadShareImage();
							showSharePanel(searchItem.keyword());
						}
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each button is re-enabled by its own path. delayEnableShare enables the share button,
	 * updateUpIcon the like area, and updateCollectIcon the collect button.
	 */
	private void disableButtons() {
		shareButton.setEnabled(false);
		upLayout.setEnabled(false);
		collectButton.setEnabled(false);
	}

	private void updateCounts() {
		if (commentCountView != null) {
			commentCountView.setText("" + commentCount);
		}
		updateCollectIcon();
		updateUpIcon();
	}

	/**
	 * Always ends by re-enabling the button. This is how a pending favorite add or remove releases
	 * the button once its reply has arrived.
	 */
	private void updateCollectIcon() {
		if (hasFavorited) {
			collectButton.setImageDrawable(getResources().getDrawable(
					R.drawable.circle_collect_unnormal));
		}
		else {
			collectButton.setImageDrawable(getResources().getDrawable(
					R.drawable.circle_collect_normal));
		}
		collectButton.setEnabled(true);
	}

	/**
	 * Stores the favorite, like and comment state as the result under RESULT_CANCELED. Each state
	 * change calls it again, so the caller receives the latest values whenever the activity
	 * finishes.
	 */
	private void setResultWithState() {
		Intent intent = new Intent();
		intent.putExtra(RESULT_HASFAVORITED, hasFavorited);
		intent.putExtra(RESULT_HASUP, hasUp);
		intent.putExtra(COMMENT_COUNT, commentCount);
		setResult(RESULT_CANCELED, intent);
	}

	/**
	 * Once the page has been liked, the like area is disabled, so a second like cannot be sent
	 * from this screen.
	 */
	private void updateUpIcon() {
		if (upCountView != null) {
			upCountView.setText("" + upCount);
		}
		if (hasUp) {
			upLayout.setEnabled(false);
			upButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_up_unnormal));
		}
		else {
			upLayout.setEnabled(true);
			upButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_up_normal));
		}
	}

	/**
	 * The buttons are disabled at the end, so nothing can be pressed until counts or page loading
	 * enable them again.
	 */
	private void initViews() {
		upCountView = (TextView) findView(R.id.up_count);

		buttonBack = (ImageButton) findViewById(R.id.button_back);
		buttonClose = (ImageButton) findViewById(R.id.button_close);
		shareButton = (ImageButton) findViewById(R.id.ib_read_share);
		shareButton.setOnClickListener(this);

		// 收藏
		collectButton = (ImageButton) findViewById(R.id.ib_read_collect);
		upButton = (ImageButton) findViewById(R.id.web_sre_up);
		upLayout = (RelativeLayout) findViewById(R.id.up_layout);
		collectButton.setOnClickListener(this);
		upLayout.setOnClickListener(this);
		commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
		commentLayout.setOnClickListener(this);
		commentCountView = (TextView) findViewById(R.id.tv_read_commentcount);
		commentIcon = (ImageView) findViewById(R.id.comment_icon);
		commentIcon.setOnClickListener(this);
		disableButtons();
		reloadButton = (ImageButton) findViewById(R.id.button_reload);

		titleBar = (RelativeLayout) findViewById(R.id.WebTitleBar);
		applyTitleBarSkin(titleBar);

		// The title is shown only when a "web_title" extra is present. It is coloured with the
		// first colour parsed from the cloud configuration's title colour.
		titleView = (TextView) findViewById(R.id.activity_bar_title);
		String title = getIntent().getStringExtra("web_title");
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
			titleView.setTextColor(StringUtils
					.parseColors(CloudingConfigBean.getInstance(this).getPriritorConfig()
							.getYdyptTitleColor()).get(0));
		}
	}

	/**
	 * Exposed to page scripts as "ent". The four redirect methods only show a "not supported"
	 * toast. selectPhoto and selectAndCropPhoto remember the upload URL and open the gallery with
	 * request code 2 or 3, and onActivityResult finishes the upload.
	 */
	class JsInterface implements DontObfuscateInterface {

		@android.webkit.JavascriptInterface
		public void redirectCouponDetail(long coupon_zsb) {
			ToastHelper.makeTextRes(PayWebviewActivity.this, R.string.notsupported, 0);
		}

		@android.webkit.JavascriptInterface
		public void redirectShopHome(String mall_idStr, String mall_name, int mall_type, String city) {
			ToastHelper.makeTextRes(PayWebviewActivity.this, R.string.notsupported, 0);
		}

		@android.webkit.JavascriptInterface
		public void redirectShopList(String mall_idStr, Double lng, Double lat, String city) {
			ToastHelper.makeTextRes(PayWebviewActivity.this, R.string.notsupported, 0);
		}

		@android.webkit.JavascriptInterface
		public void redirectShopMap(String mall_name, String lng, String lat, String address) {
			ToastHelper.makeTextRes(PayWebviewActivity.this, R.string.notsupported, 0);
		}

		@android.webkit.JavascriptInterface
		public void selectPhoto(String requestUrl) {
			// Kept in a field because the upload thread started by uploadBitmap reads it after the
			// picker returns. An empty value means no upload is sent.
			PayWebviewActivity.this.requestUrl = requestUrl;
			// 激活系统图库，选择一张图片
			Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT, null);
			intentFromGallery.setType("image/*"); // 设置文件类型
			startActivityForResult(intentFromGallery, 2);
		}

		@android.webkit.JavascriptInterface
		public void selectAndCropPhoto(String requestUrl, int _cropWidth, int _cropHeight) {
			PayWebviewActivity.this.requestUrl = requestUrl;
			// These become the crop aspect ratio and the output size in cropImage. When no page
			// call sets them, the defaults are 480 by 480.
			cropWidth = _cropWidth;
			cropHeight = _cropHeight;
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
			intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*"); // 设置文件类型
			startActivityForResult(intentFromGallery, 3);
		}
	}

	/**
	 * Configures zoom, plugins and image blocking, adds the two JavaScript objects, and registers
	 * this activity for every CustomWebView callback. It also sets a download listener and a
	 * chrome client that handles new windows, progress and file choosers.
	 */
	private void initWebView() {
		progressBar = (ProgressBar) findViewById(R.id.web_src_loadProgress);
		webViewParent = (RelativeLayout) findViewById(R.id.webView_parent);
		webView = (CustomWebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);

		if (Build.VERSION.SDK_INT > 9) {
			if (Build.VERSION.SDK_INT <= 10) {
				settings.setPluginState(WebSettings.PluginState.ON);
			}
			else {
				settings.setPluginState(WebSettings.PluginState.ON);
			}
		}
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Network images stay blocked until onPageFinished lifts the block. The page text is
		// therefore laid out before images are fetched.
		settings.setBlockNetworkImage(true);
		webView.addJavascriptInterface(new JsInterface(), "ent");
		webView.addJavascriptInterface(new PririTorLoginInterface(), "priritor");

		webView.setGotoSrpListener(this);
		webView.setGotoShareListener(this);
		webView.setOnJSClickListener(this);
		webView.setPageListener(this);
		webView.setCookeiListener(this);
		webView.setReadNovelDictionaryListener(this);
		webView.setReadNovelContentListener(this);
		// Downloads are not saved in the app. The URL is handed to whatever app handles
		// ACTION_VIEW for it.
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			private String innerAnchor = "";

			// Opens the target of a new-window request in this same view and returns false, so no
			// second WebView is created. innerAnchor stops the same URL from being loaded twice in
			// a row.
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
					Message resultMsg) {
				WebView.HitTestResult result = view.getHitTestResult();
				String url = result.getExtra();
				// 新窗口的链接在当前页面打开
				if (url != null && !url.equals(innerAnchor)) {
					view.loadUrl(url);
					innerAnchor = url;
				}
				return false;
			}

			// At 100 percent it hides the loading view, marks the page finished and schedules the
			// share button. Because the share button needs both pageFinished and urlReady,
			// reaching full progress alone is not always enough.
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress); // 页面加载完成后延迟开启分享按钮
				if (newProgress == 100) {
					loadingView.loadingDone();
					pageFinished = true;
					delayEnableShare();
				}
				progressBar.setProgress(newProgress);
			}

			// For Android 3.0+
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				PayWebviewActivity.this.uploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				PayWebviewActivity.this.activity.startActivityForResult(
						Intent.createChooser(i, "File Chooser"), 1);
			}

			// For Android 3.0+
			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				PayWebviewActivity.this.uploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				PayWebviewActivity.this.activity.startActivityForResult(
						Intent.createChooser(i, "File Browser"), 1);
			}

			// For Android 4.1 or more
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
					String capture) {
				PayWebviewActivity.this.uploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				PayWebviewActivity.this.activity.startActivityForResult(
						Intent.createChooser(i, "File Chooser"), 1);
			}

			// For 5.0+
			public boolean onShowFileChooser(WebView webView,
					ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				uploadMessageArray = filePathCallback;

				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				PayWebviewActivity.this.activity.startActivityForResult(
						Intent.createChooser(i, "File Browser"), 1);
				return true;
			}
		});
	}

	private ValueCallback<Uri[]> uploadMessageArray;

	/**
	 * During the first load, every started URL is recorded, including redirect hops. After that,
	 * urlHistory is only updated by shouldOverrideUrlLoading.
	 */
	public void onPageStarted(WebView view, String url) {
		if (firstLoad) {
			urlHistory.add(url);
		}
		loadingNow = true;
		updateForwardButton(view);

		if (progressBar.getVisibility() == View.GONE) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void onLoadResource(WebView view, String url) {
	}

	/**
	 * Ends the first-load window and lifts the image block set in initWebView. It then re-checks
	 * forward history and hides the progress bar.
	 */
	public void onPageFinished(WebView view, String url) {
		firstLoad = false;
		loadingNow = false;
		if (webView != null) {
			webView.getSettings().setBlockNetworkImage(false);
		}
		updateForwardButton(view);

		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * A navigation that arrives while a page is still loading replaces the last recorded URL,
	 * because that URL was a redirect. Example: the history is [A] and A is still loading when B
	 * is requested, so the list becomes [B]. A link clicked after A has finished gives [A, B]. A
	 * URL already in the list is not added again.
	 */
	public void shouldOverrideUrlLoading(WebView view, String url) {
		if (loadingNow && urlHistory.size() > 0) {
			urlHistory.remove(urlHistory.size() - 1);
		}
		if (!urlHistory.contains(url)) {
			urlHistory.add(url);
		}
		currentUrl = url;
		// Sharing stays off until the new page reaches full progress and delayEnableShare runs.
		shareButton.setEnabled(false);
		if (!TextUtils.isEmpty(url) && !url.startsWith("about:blank")) {
		}
	}

	/**
	 * Style 3 applies when the item's srpId or the activity's srpId is marked downloaded, or a
	 * preference flag is set for the keyword. Because && binds tighter than ||, the searchItem
	 * null check guards only the first test. A match on one fixed keyword sets style 4, which
	 * takes precedence over 3.
	 */
	private void initTitleBarStyle() {
		/** 如果这条微件是专题已下载或者这个srpId 检测是否已经为专题，否则没有此功能限制 */
		if (searchItem != null && SrpDownloadState.getInstance().isDownloaded(searchItem.srpId())
				|| SrpDownloadState.getInstance().isDownloaded(srpId)
				|| PreferenceHelper.getInstance().getBoolean("action_srpid_download_over" + keyword, false)) {
			titleBarStyle = 3;
		}
		if ("中华之梦创业大赛".equals(keyword)) {
			titleBarStyle = 4;
		}
		/** 中华梦专题 和专题下载这两个功能,都需要定义titleBar */
		if (titleBarStyle == 3) {
			LinearLayout titlearea = (LinearLayout)findViewById(R.id.web_src_navibar_ll);
			titlearea.setPadding(0, 0, 0, 0);
			TextView activity_bar_title = (TextView) findViewById(R.id.activity_bar_title);
			activity_bar_title.setVisibility(View.GONE);

			LinearLayout titlebar = (LinearLayout) findViewById(R.id.web_src_navibar1);

			ImageView acTitleBar = (ImageView) findViewById(R.id.trade_iv_ac_titlebar_bg);
			reloadButton = (ImageButton) findViewById(R.id.button_reload);
			acTitleBar.setVisibility(View.VISIBLE);

			// 下载专题使用
			for (TitleBarSource bz : SRPActivity.titleBarSourceList) {
				Bitmap btn_back_Map = null;
				File f = PhotoUtils.getImageLoader().getDiskCache().get(bz.getImageUrl());
				if (f != null) {
					btn_back_Map = BitmapFactory.decodeFile(f.getAbsolutePath());
				}
				Matrix matrix = new Matrix();
				matrix.postScale(1.5f, 1.5f);
				if (btn_back_Map != null) {
					Bitmap.createBitmap(btn_back_Map, 0, 0, btn_back_Map
							.getWidth(), btn_back_Map.getHeight(), matrix, true);
				}

			}

		}
		else if (titleBarStyle == 4) {
			LinearLayout actionLayout = (LinearLayout)findViewById(R.id.web_src_navibar1);
			actionLayout.getChildAt(0).setBackgroundResource(R.drawable.zh_ac_all_title_bg_red);
			buttonBack.setImageResource(R.drawable.megagame_btn_goback2);
			reloadButton.setImageResource(R.drawable.megagame_btn_refresh_selector2);
			buttonClose.setImageResource(R.drawable.megagame_btn_close_selector);

		}
	}

	/**
	 * The close button is only ever made visible here, never hidden again, once the page has
	 * forward history.
	 */
	private void updateForwardButton(WebView view) {
		if (view.canGoForward()) {
			buttonClose.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the error state with retry enabled. A retry comes back through clickRefresh, which
	 * reloads currentUrl.
	 */
	public void onReceivedError() {
		loadingView.loadingDone();
		loadingView.showError();
		loadingView.setRetryEnabled(true);
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据页面类型拼接参数并加载页面
	 */
	private void loadPageUrl() {
		boolean islogin = true;
		// The URL history is reset and firstLoad is turned on again. This way, a reload requested
		// by pendingAction records its own redirect chain from scratch.
		firstLoad = true;
		if (urlHistory != null) {
			urlHistory.clear();
		}
		User user = UserManager.getInstance().getUser();
		if (user == null || !user.userType().equals("1")) {
			islogin = false;
		}
		StringBuilder sb = null;
		if (!StringUtils.isEmpty((Object) pageType)) {
			if (pageType.equals("url")) {
				sb = new StringBuilder();
				if (!pageUrl.contains("?")) {
					sb.append("?userid=").append(
							islogin ? ShareTextHelper.encode(String.valueOf(user.userId())) : "");
				}
				else {
					sb.append("&userid=").append(
							islogin ? ShareTextHelper.encode(String.valueOf(user.userId())) : "");
				}
			}
			else if (pageType.equals("interactWeb")) {
				sb = new StringBuilder();
				sb = buildInteractParams(sb, user, islogin);
			}
			else if (pageType.equals("youbao")) {
				sb = new StringBuilder();
				sb.append("&token=").append(UserManager.getInstance().getToken());
			}
			else if (pageType.equals("nopara")) {
			}
		}
		// Adds anonymous, uid, wifi and imei parameters, but only when the anonymous flag is "1"
		// and the user is logged in. It reuses any builder the page type created and chooses "?"
		// or "&" by whether pageUrl already has a query.
		if ("1".equals(anonymousFlag) && islogin) {
			if (sb == null) {
				sb = new StringBuilder();
			}
			if (pageUrl.contains("?")) {
				sb.append("&anonymous=").append(UserManager.getInstance().getUserType());
			}
			else {
				sb.append("?anonymous=").append(UserManager.getInstance().getUserType());
			}
			sb.append("&uid=").append(UserManager.getInstance().getUserId()).append("&wifi=")
					.append(HttpRequestManager.getInstance().isWifi(MainApplication.getInstance()) ? "1" : "0")
					.append("&imei=").append(DensityUtils.getImei(MainApplication.getInstance()));
		}
		UrlTracker.track(this, pageUrl);
		if (sb != null) {
			urlParams = sb.toString();
			webView.loadUrl(pageUrl + urlParams);
		}
		else if (!ConnectionUtil.isEnabled() && fromTradeHome) {
			webView.loadUrl(sourceUrl);
		}
		else {
			webView.loadUrl(pageUrl);
		}
		if (!ConnectionUtil.isEnabled() && fromTradeHome) {
			currentUrl = sourceUrl;
		}
		else {
			currentUrl = pageUrl;
		}
		loadingView.startLoading();
		// After one second the WebView's back and forward list is cleared. The back button then
		// treats this load as the first entry and closes the screen instead of returning to an
		// earlier page.
		webView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (webView != null) {
					webView.clearHistory();
				}
			}
		}, 1000L);
	}

	/**
	 * Reply to request 10002. Once the short link is stored, getShareContent and shareToCircle use
	 * it instead of the encoded pageUrl.
	 */
	public void shortURLSuccess(String url) {
		shareFlag = false;
		shortUrl = url;
	}

	/**
	 * 读取上一个页面传过来的参数
	 */
	private void readIntent() {
		Intent i = getIntent();
		searchItem = (SearchResultItem) i.getSerializableExtra(ITEM_INFO);
		gotoIFragment = getIntent().getBooleanExtra(GOTOIFRAGMENT, false);
		// The trade-home flag and its sourceUrl are read only when ConnectionUtil reports
		// disabled. When it is enabled, the bottom bar is hidden instead.
		if (!ConnectionUtil.isEnabled()) {
			fromTradeHome = i.getBooleanExtra("isFromTradeHome", false);
			sourceUrl = i.getStringExtra("sourceUrl");
		}
		if (ConnectionUtil.isEnabled()) {
			findViewById(R.id.web_src_bottom_bar).setVisibility(View.GONE);
		}
		// Without a search item the bottom bar is hidden, and the address and page type come from
		// extras. A "url" page with no address falls back to UrlConfig.web_nav.
		if (searchItem == null) {
			findViewById(R.id.web_src_bottom_bar).setVisibility(View.GONE);
			pageUrl = i.getStringExtra(PAGE_URL);
			pageType = i.getStringExtra(PAGE_TYPE);
			if (!StringUtils.isEmpty((Object) pageType) && pageType.equals("url") && pageUrl == null) {
				pageUrl = UrlConfig.web_nav;
			}
		}
		else {
			initFromSearchItem(searchItem, i);
		}
		// The keyword is read from PAGE_KEYWORD first and from "keyword" if that is absent.
		keyword = i.getStringExtra(PAGE_KEYWORD);
		if (keyword == null) {
			keyword = i.getStringExtra("keyword");
		}
	}

	/**
	 * 互动页面需要带上的用户和客户端参数
	 */
	private StringBuilder buildInteractParams(StringBuilder sb, User user, boolean islogin) {
		if (pageUrl.contains("?")) {
			if (pageUrl.endsWith("&")) {
				sb.append("userid=");
			}
			else {
				sb.append("&userid=");
			}
		}
		else {
			sb.append("?userid=");
		}
		sb.append(user != null ? String.valueOf(user.userId()) : "").append("&version=")
				.append(DeviceInfo.getVersion()).append("&anonymous=").append(islogin ? 1 : 0)
				.append("&wifi=").append(HttpRequestManager.getInstance().isWifi(this) ? "1" : "0")
				.append("&imei=").append(DensityUtils.getImei(this)).append("&appname=")
				.append(AppConstants.AC_NAME).append("&api_appname=")
				.append(PlatformSdk.getAppName(MainApplication.getInstance())).append("&v=")
				.append(DeviceInfo.getApiVersion()).append("&type=").append(DeviceInfo.clientType)
				.append("&lat=").append(PreferenceHelper.getInstance().getString("KEY_LAT", ""))
				.append("&long=").append(PreferenceHelper.getInstance().getString("KEY_LNG", ""))
				.append("&province=").append(PreferenceHelper.getInstance().getString("KEY_PROVINCE", ""))
				.append("&city=").append(PreferenceHelper.getInstance().getString("KEY_CITY", ""))
				.append("&pfAppName=").append(PlatformSdk.getAppName(MainApplication.getInstance()));
		if (user != null) {
			// The token is sent twice: URL-encoded as "token" and unencoded as "sid".
			sb.append("&token=").append(StringUtils.encode(user.token())).append("&username=").append(StringUtils.encode(user.userName()))
					.append("&sid=").append(user.token());
		}
		return sb;
	}

	/**
	 * A pushId of 0 means the item carries its own URL. An empty URL is replaced with
	 * DEFAULT_PAGE, every "#extractnone" is stripped, the read is recorded, and counts come from
	 * the "newsCount" extra or from a request. Any other pushId fetches the article detail first,
	 * and the page loads in newsDetailSuccess.
	 */
	private void initFromSearchItem(SearchResultItem sri, Intent i) {
		if (sri.pushId() == 0L) {
			if (TextUtils.isEmpty(sri.url())) {
				sri.url_$eq(DEFAULT_PAGE);
			}
			pageUrl = sri.url();
			if (pageUrl != null) {
				// Allows sharing once the page has also finished loading; see delayEnableShare.
				urlReady = true;
				if (pageUrl.endsWith("#extractnone")) {
					pageUrl = pageUrl.replaceAll("#extractnone", "");
				}
				ReadHistory.getInstance().record(pageUrl);
				NewsCount newsCount = (NewsCount) i.getSerializableExtra("newsCount");
				if (newsCount == null) {
					loadNewsCount(token, pageUrl);
				}
				else {
					hasFavorited = newsCount.hasFavorited();
					hasUp = newsCount.hasUp();
					upCount = newsCount.upCount();
					commentCount = newsCount.commentsCount();
					updateCounts();
				}
			}
		}
		else {
			loadNewsDetail(sri.keyword(), sri.srpId(), sri.pushId());
		}
	}

	/**
	 * Sends request 40001. pushId is unboxed here, so it must not be null. The reply goes to
	 * newsDetailSuccess, and an error finishes the activity.
	 */
	public void loadNewsDetail(String keyword, String srpId, Long pushId) {
		app.content.NewsDetail req = new app.content.NewsDetail(40001, this);
		req.setParams(keyword, srpId, pushId.longValue());
		HttpRequestManager.getInstance().addRequest(req);
	}

	/**
	 * Each request id is mapped to one handler. Favorite add, share and like replies carry a
	 * "newsId", which is saved in collectId. Detail and count replies are parsed from the response
	 * body with Gson.
	 */
	@Override
	public void onHttpResponse(HttpRequest request) {
		super.onHttpResponse(request);
		switch (request.getId()) {
		case 10001:
			favoriteAddSuccess(((JsonResponse) request.getResponse()).getLong("newsId"));
			break;
		case 10002:
			shortURLSuccess(((JsonResponse) request.getResponse()).getText());
			break;
		case 10010:
			favoriteDeleteSuccess();
			break;
		case 30003:
			shareSuccess(((JsonResponse) request.getResponse()).getLong("newsId"));
			break;
		case 40001:
			newsDetailSuccess(new Gson().fromJson(((JsonResponse) request.getResponse()).getBody(),
					NewsDetail.class));
			break;
		case 40002:
			newsCountSuccess(new Gson().fromJson(((JsonResponse) request.getResponse()).getBody(),
					NewsCount.class));
			break;
		case 40008:
			upSuccess(((JsonResponse) request.getResponse()).getLong("newsId"));
			break;
		default:
			break;
		}
	}

	/**
	 * A detail failure (40001) shows a toast and closes the screen, because there is no URL to
	 * show. A count failure (40002) leaves the bottom bar disabled.
	 */
	@Override
	public void onHttpError(HttpRequest request) {
		super.onHttpError(request);
		switch (request.getId()) {
		case 10001:
			if (collectButton != null) {
				collectButton.setEnabled(true);
			}
			break;
		case 30003:
			ToastHelper.makeTextRes(this, R.string.share_fail, 0).show();
			break;
		case 40001:
			ToastHelper.makeText(this, "连接不可用", 0);
			finish();
			break;
		case 40002:
			disableButtons();
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the detail into searchItem, using the title as the description too, and makes the
	 * original URL the page address. It then loads that URL and requests its counts.
	 */
	public void newsDetailSuccess(NewsDetail detail) {
		searchItem.title_$eq(detail.title());
		searchItem.image_$eq(detail.image());
		searchItem.description_$eq(detail.title());
		searchItem.srpId_$eq(detail.srpId());
		searchItem.source_$eq(detail.source());
		searchItem.date_$eq(detail.date());
		searchItem.url_$eq(detail.urlOrig());
		urlReady = true;
		pageUrl = detail.urlOrig();
		webView.loadUrl(pageUrl);
		pageUrl = detail.urlOrig();
		loadNewsCount(token, pageUrl);
	}

	public void loadNewsCount(String token, String url) {
		NewsCountRequest req = new NewsCountRequest(40002, this);
		req.setParams(token, url);
		HttpRequestManager.getInstance().addRequest(req);
	}

	public void onCloseClick(View v) {
		onCloseActivityClick(v);
	}

	/**
	 * Reloads only when a network is available. Otherwise it shows the no-network toast.
	 */
	public void onReloadUrlClick(View v) {
		if (HttpRequestManager.getInstance().isNetworkAvailable(this)) {
			webView.reload();
		}
		else {
			ToastHelper.makeText(getApplicationContext(),
					getResources().getString(R.string.nonetworkerror), 0).show();
		}
	}

	/**
	 * Works out how many steps to go back so that entries not in urlHistory are skipped. Example:
	 * the back list is [A, R, B] with index 2, and urlHistory is [A, B]. Index 1 (R) is not
	 * recorded, so the walk goes on to index 0 (A) and calls goBackOrForward(-2). If the current
	 * index is 0 or no recorded entry is found, step becomes -100 and the screen closes.
	 */
	public void onBackwordUrlClick(View v) {
		webView.stopLoading();
		int step = -1;
		WebBackForwardList webBackForwardList = webView.copyBackForwardList();
		int cForwardIndex = webBackForwardList.getCurrentIndex();
		String currentPageUrl = null;
		if (webBackForwardList.getItemAtIndex(cForwardIndex) != null) {
			currentPageUrl = webBackForwardList.getItemAtIndex(cForwardIndex).getUrl();
		}
		String previousUrl = null;
		if (cForwardIndex - 1 >= 0) {
			previousUrl = webBackForwardList.getItemAtIndex(cForwardIndex - 1).getUrl();
		}
		// -100 表示没有可以返回的页面，直接关闭
		if (cForwardIndex == 0) {
			step = -100;
		}
		else {
			// 向前找到第一个记录过的地址
			while (cForwardIndex + step >= 0
					&& !urlHistory.contains(webBackForwardList.getItemAtIndex(cForwardIndex + step)
							.getUrl())) {
				step--;
			}
			if (cForwardIndex + step < 0) {
				step = -100;
			}
		}
		// When the previous entry has the same URL as the current one, one more step is taken so
		// the user does not land on the same page twice. Closing is used if that step would go
		// past the start.
		if (StringUtils.isNotEmpty((Object) previousUrl) && StringUtils.isNotEmpty((Object) currentPageUrl)
				&& previousUrl.equals(currentPageUrl)) {
			step--;
			if (cForwardIndex + step < 0) {
				step = -100;
			}
		}
		if (step == -100) {
			onCloseClick(v);
		}
		else {
			webView.goBackOrForward(step);
		}
	}

	public void onForwordUrlClick(View v) {
		LogUtils.log("PAGE_LOG", "onForword");
		webView.stopLoading();
		if (webView.canGoForward()) {
			webView.goForward();
		}
	}

	/**
	 * fromEnt blocks closing entirely. onBackPressed also comes here, so the system back key does
	 * nothing on such screens.
	 */
	public void onCloseActivityClick(View v) {
		LogUtils.log("PAGE_LOG", "onClose");
		if (!fromEnt) {
			if (gotoIFragment) {
				finish();
			}
			else {
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		}
	}

	/**
	 * The view is hidden and detached from its parent before destroy() is called. After that the
	 * field is null, so later callbacks that check webView skip their work.
	 */
	@Override
	protected void onDestroy() {
		LogUtils.log("PAGE_LOG", "onDestroy");
		super.onDestroy();
		webView.setVisibility(View.GONE);
		if (webViewParent != null) {
			webViewParent.removeView(webView);
		}
		webView.destroy();
		webView = null;
	}

	/**
	 * pausePlayback here is paired with releasePlayback in onResume, so page media stops while the
	 * screen is in the background.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			hideKeyboard();
			webView.pausePlayback();
		}
	}

	/**
	 * Parses the item's date as a long. A null or non-numeric date, or any other exception, yields
	 * 0.
	 */
	private Long getPubDate() {
		long date = 0L;
		try {
			date = Long.parseLong(searchItem.date());
		} catch (Exception e) {
		}
		return date;
	}

	/**
	 * 显示分享工具面板
	 */
	private void showSharePanel(String fromType) {
		if (shareBar == null) {
			if (StringUtils.isEmpty((Object) fromType)) {
				if (SHARE_TYPE.equals(searchItem.getType())) {
					shareBar = new ShareDialog(this, this, "41");
				}
				else {
					shareBar = new ShareDialog(this, this, "40");
				}
			}
			else if (StringUtils.compare(fromType, null) != 0) {
				shareBar = new ShareDialog(this, this, "10");
			}
			else {
				shareBar = new ShareDialog(this, this, "4");
			}
		}
		if (StringUtils.isEmpty((Object) fromType)) {
			shareBar.showPanel();
		}
		else {
			int buttomBarHeight = findViewById(R.id.web_src_bottom_bar).getHeight();
			if (buttomBarHeight > 0) {
				shareBar.showAbove(buttomBarHeight);
			}
		}
	}

	/**
	 * Uses the item's first image URL. When no bitmap is held yet, it is decoded from the disk
	 * cache. The link is the short URL if one was received, else the encoded pageUrl. H5 widgets
	 * use the widget's own bitmap and image URL instead.
	 */
	public ChannelShareContent getShareContent() {
		String imgUrl = "";
		if (searchItem.image() != null && searchItem.image().size() > 0) {
			imgUrl = searchItem.image().get(0);
		}
		if (!TextUtils.isEmpty(imgUrl) && imageLoader != null && shareBitmap == null) {
			// 分享图标从sd卡缓存读取
			File f = imageLoader.getDiskCache().get(imgUrl);
			if (f != null && f.exists()) {
				shareBitmap = BitmapFactory.decodeFile(imageLoader.getDiskCache().get(imgUrl)
						.getAbsolutePath());
			}
		}
		ChannelShareContent content;
		if (!isH5Widget)
		{
			content = new ChannelShareContent(StringUtils.getShareTitle(searchItem.title(), searchItem
					.description()), shortUrl != null ? shortUrl : ShareTextHelper.encode(pageUrl),
					shareBitmap, StringUtils.getShareDesc(searchItem.description()), imgUrl);
		}
		else
		{
			content = new ChannelShareContent(StringUtils.getShareTitle(searchItem.title(), searchItem
					.description()), shortUrl != null ? shortUrl : ShareTextHelper.encode(pageUrl),
					h5Bitmap, StringUtils.getShareDesc(searchItem.description()), h5ImageUrl);
		}
		return content;
	}

	/**
	 * The returned id is kept in collectId, so a later shareNews can log the share by id rather
	 * than resending the article fields.
	 */
	public void favoriteAddSuccess(Long newsId) {
		ToastHelper.makeTextRes(this, R.string.favorite_add, 0).show();
		hasFavorited = true;
		collectId = newsId;
		setResultWithState();
		updateCollectIcon();
	}

	public void favoriteDeleteSuccess() {
		ToastHelper.makeTextRes(this, R.string.favorite_del, 0).show();
		hasFavorited = false;
		updateCollectIcon();
		setResultWithState();
	}

	/**
	 * Marks the page liked, increases the local count by one without refetching it, and stores the
	 * returned id in collectId.
	 */
	public void upSuccess(Long id) {
		hasUp = true;
		collectId = id;
		upCount++;
		updateUpIcon();
		setResultWithState();
	}

	public void shareSuccess(Long id) {
		collectId = id;
		ToastHelper.makeTextRes(this, R.string.share_success, 0).show();
	}

	/**
	 * Replaces all four counters from the server reply and redraws them. This also re-enables the
	 * collect button through updateCollectIcon.
	 */
	public void newsCountSuccess(NewsCount newsCount) {
		hasFavorited = newsCount.hasFavorited();
		hasUp = newsCount.hasUp();
		upCount = newsCount.upCount();
		commentCount = newsCount.commentsCount();
		updateCounts();
	}

	@Override
	public void onBackPressed() {
		onCloseActivityClick(null);
	}

	/**
	 * Both dialogs show the warning passed in args and offer login. The negative button of dialog
	 * 0 shares anyway, while that of dialog 1 just closes. Without args the superclass handles the
	 * request.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		if (args != null) {
			String warningInfo = args.getString("warningInfo");
			switch (id) {
			case 0:
				dialog = new AlertDialog.Builder(this).setMessage(warningInfo).setPositiveButton(
						R.string.go_login, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								goLogin();
							}
						}).setNegativeButton(R.string.dialog_continue,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								shareNews();
							}
						}).create();
				break;
			case 1:
				dialog = new AlertDialog.Builder(this).setMessage(warningInfo).setPositiveButton(
						R.string.go_login, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								goLogin();
							}
						}).setNegativeButton(R.string.dialog_cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();
				break;
			default:
				break;
			}
		}
		else {
			dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}

	/** 如果地址没有加载进来或者网页没有加载完成不能进行分享操作 */
	private boolean urlReady = false;
	private boolean pageFinished = false;

	/**
	 * Checks both flags one second after the page finishes. A URL that only becomes known later
	 * does not enable sharing until the next full-progress callback.
	 */
	private void delayEnableShare() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// 如果地址加载进来了，并且网页加载完成，可以激活分享按钮
				if (urlReady && pageFinished) {
					if (shareButton != null) {
						shareButton.setEnabled(true);
					}
				}
			}
		}, 1000L);
	}

	/**
	 * Picks the app's own login screen or the platform's, depending on AppPlatform, and asks for
	 * "Only_Login" when ConnectionUtil reports disabled.
	 */
	private void goLogin() {
		if (AppPlatform.isPriritor()) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			if (!ConnectionUtil.isEnabled()) {
				intent.putExtra("Only_Login", true);
			}
			startActivityForResult(intent, 0);
		}
		else {
			Intent intent = new Intent();
			intent.setClass(this, com.priritor.platform.activity.LoginActivity.class);
			if (!ConnectionUtil.isEnabled()) {
				intent.putExtra("Only_Login", true);
			}
			startActivityForResult(intent, 0);
		}
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * 转发微件
	 */
	private void shareNews() {
		if (collectId > 0) {
			// 有fav id，直接分享
			ShareLogRequest share = new ShareLogRequest(30003, this);
			share.setShareId(collectId);
			requestManager.addRequest(share);
		}
		else {
			// 没有fav id，带参数分享
			ShareLogRequest share = new ShareLogRequest(30003, this);
			share.setParams(pageUrl, StringUtils.getShareTitle(searchItem.title(), searchItem.description()),
					(searchItem.image() != null && searchItem.image().size() > 0) ? searchItem
							.image().get(0) : "", searchItem.description(), getPubDate() + "",
					searchItem.source(), searchItem.keyword(), searchItem.srpId());
			requestManager.addRequest(share);
		}
	}

	/**
	 * Dispatches on request code. 100 is the page-triggered login, START_FOR_RESULT the comment
	 * screen, 1 the WebView file chooser, 2 the gallery pick for upload, 3 the gallery pick for
	 * cropping, and 4 the cropped image.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 接收登录返回的结果 */
		if (requestCode == 100) {
			if (LoginChecker.isLoggedIn()) {
				User user = UserManager.getInstance().getUser();
				String u = new Gson().toJson(user);
				// After a successful login, the user object is serialised with Gson and passed to
				// the page's onLoginSuccess function.
				webView.loadUrl("javascript:onLoginSuccess('" + u + "')");
			}
		}
		/** 接收评论数量大0的返回情况 */
		if (requestCode == START_FOR_RESULT) {
			// The returned count is added to the number currently shown. Example: the view shows
			// "5" and the comment screen returns 2, so 7 is shown and reported back.
			commentCount = data.getExtras().getInt(COMMENT_COUNT)
					+ Integer.parseInt(commentCountView.getText().toString());
			if (commentCount > 0 && commentCountView != null) {
				commentCountView.setText("" + commentCount);
				setResultWithState();
			}
		}
		if (requestCode == 1) {
			if (uploadMessage != null || null != uploadMessageArray) {
				// A cancelled pick, or a file whose MIME type does not start with "image", is
				// turned into null after a toast. The pending callback still receives that null,
				// which frees the WebView to open another chooser.
				Uri result = (data == null || resultCode != RESULT_OK) ? null
						: data.getData();
				if (null != result) {
					ContentResolver resolver = getContentResolver();
					String type = resolver.getType(result);
					if (type == null || !type.startsWith("image")) {
						Toast.makeText(this,
								getResources().getString(R.string.is_not_image), Toast.LENGTH_SHORT)
								.show();
						result = null;
					}
				}
				// Which callback is answered follows the API level. From API 21 the array callback
				// is used, below it the single-Uri callback. Each is cleared after use.
				if (Build.VERSION.SDK_INT >= 21) {
					/* 5.0+ */
					if (uploadMessageArray != null) {
						if (result != null) {
							uploadMessageArray.onReceiveValue(new Uri[] { result });
						}
						else {
							uploadMessageArray.onReceiveValue(null);
						}
						uploadMessageArray = null;
					}
				}
				else {
					/* 5.0- */
					if (uploadMessage != null) {
						if (result != null) {
							uploadMessage.onReceiveValue(result);
						}
						else {
							uploadMessage.onReceiveValue(null);
						}
						uploadMessage = null;
					}
				}
			}
		}
		else if (requestCode == 2) {
			Uri originalUri = (data == null || resultCode != RESULT_OK) ? null : data
					.getData();
			if (null == originalUri)
				return;
			// The Uri is turned into a file path with a helper chosen by API level, split at 19.
			// The file is then decoded and uploaded only if both the path and the bitmap are
			// obtained.
			if (android.os.Build.VERSION.SDK_INT < 19) {
				photoPath = ImageUtils.getPathLegacy(this, originalUri);
			}
			else {
				photoPath = ImageUtils.getPath(this, originalUri);
			}
			Bitmap photoBitmap = null;
			if (photoPath != null && photoPath.length() > 0) {
				photoBitmap = BitmapFactory.decodeFile(photoPath);// 路径为所需获取的图片的路径
			}
			if (photoBitmap != null) {
				uploadBitmap(photoBitmap);
			}
		}
		else if (requestCode == 3) {
			Uri originalUri = (data == null || resultCode != RESULT_OK) ? null : data
					.getData();
			if (null != originalUri) {
				cropImage(originalUri);
			}
		}
		else if (requestCode == 4) {
			if (data != null) {
				Bitmap photo = null;
				Bundle extra = data.getExtras();
				if (extra != null) {
					photo = extra.getParcelable("data");
				}
				if (photo != null) {
					uploadBitmap(photo);
				}
			}
		}
	}

	/**
	 * Resizes the image, encodes it as PNG, then Base64, then URL-encodes it into base64Image. A
	 * background thread posts it to the requestUrl given by the page. No upload is made when that
	 * URL is empty.
	 */
	private void uploadBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = null;
		try {
			Bitmap bitmapTemp = ImageUtils.resizeBitmap(bitmap);
			baos = new ByteArrayOutputStream();
			bitmapTemp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] imgBytes = baos.toByteArray();
			base64Image = Base64Utils.encode(imgBytes);
			try {
				base64Image = URLEncoder.encode(base64Image, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				baos.flush();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		new Thread() {
			public void run() {
				super.run();
				if (requestUrl != null && !requestUrl.equals("")) {
					String timestr = UploadUtils.upload(requestUrl, base64Image);
					UploadUtils.handleResponse(timestr);
				}
			}
		}.start();

	}

	/**
	 * choose photo and it has been crop in system apk
	 */
	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", cropWidth);
		intent.putExtra("aspectY", cropHeight);
		intent.putExtra("outputX", cropWidth);
		intent.putExtra("outputY", cropHeight);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 4);
	}

	/**
	 * Opens the search-result screen only when both keyword and srpId are non-empty; otherwise the
	 * call is ignored.
	 */
	@Override
	public void gotoSRP(String keyword, String srpId) {
		if (!StringUtils.isEmpty((Object) keyword) && !StringUtils.isEmpty((Object) srpId)) {
			Intent intent = new Intent();
			intent.setClass(this, SRPActivity.class);
			// 传递keyword和srpId
			intent.putExtra("keyword", keyword);
			intent.putExtra("srpId", srpId);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}

	}

	/**
	 * Goes to the self-create screen only when loginType is "1". loginType is set in loadData, so
	 * before any share it is null and the login screen opens.
	 */
	@Override
	public void gotoShare() {
		Intent i = new Intent();
		if ("1".equals(loginType)) {
			i.setClass(this, SelfCreateActivity.class);
		}
		else {
			i.setClass(this, LoginActivity.class);
		}
		startActivity(i);
	}

	private boolean shareFlag = false;

	/**
	 * searchItem is always overwritten from the JS payload first, so every later share uses the
	 * page's data. Then exactly one branch runs: share, installed-app check, title change, or the
	 * rest. Maps can combine with the mall actions, and any exception is printed and dropped.
	 */
	@Override
	public void onJSClick(JSClick jsc) {
		try {
			fillArticleFromJs(jsc);
			if (jsc.isShare()) {
				shareFlag = jsc.isShare();
				prepareShare();

			}
			else if (jsc.isCheckappinstalled()) {
				checkAppsInstalled(jsc.appname());
			}
			else if (jsc.isSetTilte()) {
				// The title change is sent through messageHandler, so the views are updated on the
				// thread that created that handler.
				messageHandler.obtainMessage(7878, jsc.title()).sendToTarget();
			}
			else {
				if (jsc.isOpenMaps()) {
					openMap(jsc);
				}
				if (jsc.isMallPay())
				{
					User user = UserManager.getInstance().getUser();
					if (user != null && user.userType().equals("1")) {
					}
				}
				else if (jsc.isContinuePay()) {                 //继续我的订单
					// The order-list URL comes from a preference, with a built-in default. It is
					// loaded through webView.post so loadUrl runs on the view's thread.
					webView.post(new Runnable() {
						@Override
						public void run() {
							String mallurl = PreferenceHelper.getInstance().getString("YDYPT_MALL", "http://mall.example/orderlists.php");
							webView.loadUrl(mallurl);
						}
					});
				}
				else if (jsc.isReturnMall()) {                       //返回商城页面
					webView.post(new Runnable() {
						@Override
						public void run() {
							String mallurl = PreferenceHelper.getInstance().getString("YDYPT_MALL", "http://mall.example/orderlists.php");
							// The return address is also a preference. When it is unset, it falls
							// back to the mall order URL.
							String returnUrl = PreferenceHelper.getInstance().getString("YDYPT_RETURN_MAIL", mallurl);
							webView.loadUrl(returnUrl);
						}
					});
				}
				else {
					pendingAction = JSClickHandler.handle(this, jsc, searchItem);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * With one recognised map app it launches that app directly. With two it shows a chooser
	 * window at the bottom of the screen. With none it shows a toast.
	 */
	private void openMap(JSClick jsc) {
		List<MapAppInfo> maps = findInstalledMaps();
		if (maps != null && maps.size() != 0) {
			if (maps.size() == 1) {
				launchMapApp(maps.get(0), jsc);
			}
			if (maps.size() > 1) {
				showMapWindow(maps, jsc);
			}
		}
		else {
			Toast.makeText(this, "您还没有下载地图", Toast.LENGTH_LONG).show();
		}
	}

	private void showMapWindow(List<MapAppInfo> maps, JSClick jsc) {
		MapChooserWindow mp = new MapChooserWindow(PayWebviewActivity.this, maps, jsc);
		mp.showAtLocation((View) findViewById(R.id.web_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * For the first recognised package, a route URI is built from the start and destination
	 * coordinates and names, and pinned to that package. For the second, an intent URI with
	 * driving mode and region is parsed. Any other package starts nothing.
	 */
	private void launchMapApp(MapAppInfo infoMap, JSClick jsc) {
		Intent intent = null;
		if ("com.autonavi.minimap.custom".equals(infoMap.getPackageName())) {
			// 高德地图
			String dat = "androidamap://route?sourceApplication=softname" + "&slat="
					+ jsc.getSlat() + "&slon=" + jsc.getSlng() + "&sname="
					+ jsc.getSname() + "&dlat=" + jsc.getDlat() + "&dlon=" + jsc.getDlng() + "&dname="
					+ jsc.getDname() + "&dev=" + jsc.getDev() + "&m="
					+ jsc.getM() + "&t=" + jsc.getType();
			intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(dat));
			intent.setPackage("com.autonavi.minimap.custom");
			startActivity(intent);
		}
		else if ("com.baidu.BaiduMap".equals(infoMap.getPackageName())) {
			// 百度地图

			try {
				String dat = "intent://map/direction?origin=latlng:"+jsc.getSlat()+","+jsc.getSlng()+"|name:"
						+jsc.getSname()+"&destination=latlng:"+jsc.getDlat()+","+jsc.getDlng()+"|name:"
						+jsc.getDname()+"&mode=driving&region="+jsc.getRegion()+
						"&src=priritor#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
				intent = Intent.getIntent(dat);

			} catch (URISyntaxException e) {
				Log.e("intent", e.getMessage());
			}
			startActivity(intent);
		}
	}

	/**
	 * Scans every installed package and keeps only the two recognised map package names, in the
	 * order the package manager lists them.
	 */
	private List<MapAppInfo> findInstalledMaps() {
		List<MapAppInfo> list = new ArrayList<MapAppInfo>();
		List<PackageInfo> pakageinfos = getPackageManager().getInstalledPackages(0);
		for (PackageInfo pi : pakageinfos) {
			String packageName = pi.packageName;
			String title = (String) getPackageManager().getApplicationLabel(pi.applicationInfo);
			// 只保留高德和百度地图
			if ("com.autonavi.minimap.custom".equals(packageName)
					|| "com.baidu.BaiduMap".equals(packageName)) {
				MapAppInfo info = new MapAppInfo(title, packageName);
				list.add(info);
			}

		}
		return list;
	}

	// 查询appname签名包是否安装，并以json格式的字符串返回给H5
	private void checkAppsInstalled(String packageName) {
		if (packageName != null) {
			String[] appNames = packageName.split(",");
			JSONArray contactArr = new JSONArray();
			for (int i = 0; i < appNames.length; i++) {
				contactArr.put(buildAppJson(appNames[i], checkPackage(appNames[i])));
			}
			String jsonStr = contactArr.toString();
			webView.loadUrl("javascript:checkAppInstalledCallback('" + jsonStr + "')");
		}
	}

	/**
	 * 检测包是否安装
	 * 
	 * @param packageName
	 *            包名
	 * @return 已安装返回1，否则返回0
	 */
	public int checkPackage(String packageName) {
		int isinstall = 0;
		if (packageName == null || "".equals(packageName))
			return isinstall;
		try {
			PackageManager pm = getPackageManager();
			pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			isinstall = 1;
			return isinstall;
		} catch (PackageManager.NameNotFoundException e) {
			return isinstall;
		}
	}

	/**
	 * Builds a {"k": name, "v": flag} object. An empty name gives null instead of an object.
	 */
	private JSONObject buildAppJson(String packName, int isInstalled) {
		JSONObject j = new JSONObject();
		if (TextUtils.isEmpty(packName)) {
			j = null;
		}
		else {
			try {
				j.put("k", packName);
				j.put("v", isInstalled);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return j;
	}

	/**
	 * 未登录，则登陆自己的平台
	 */
	private void gotoPlatformLogin() {
		PlatformAuth.login(this);
		pendingAction = 1;
	}

	/**
	 * Resumes page media. It then runs any pending reload (1, which rebuilds the URL) or refresh
	 * (2), and resets the flag.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		webView.releasePlayback();
		if (pendingAction == 1) {
			this.loadPageUrl();
			pendingAction = 0;
		}
		if (pendingAction == 2) {
			if (webView != null) {
				webView.reload();
			}
			pendingAction = 0;
		}
	}

	/**
	 * Message 1 carries a ChannelShareContent for the share helper that loadData case 1 targets.
	 * Message 7878 carries the new title text from onJSClick.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ChannelShareContent shareC = (ChannelShareContent) msg.obj;
				WeiboShare.getInstance().share(PayWebviewActivity.this, shareC);

				break;
			/**
			 * 改变titlebar
			 */
			case 7878:
				LinearLayout title_layout = (LinearLayout) findViewById(R.id.title_layout);
				title_layout.setVisibility(View.VISIBLE);
				TextView activity_bar_title = (TextView) title_layout
						.findViewById(R.id.activity_bar_title);
				activity_bar_title.setText(msg.obj.toString());
				styleTitleText(activity_bar_title);
				activity_bar_title.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 填充searchItem
	 * 
	 * @param jsc
	 */
	private void fillArticleFromJs(JSClick jsc) {
		if (searchItem == null) {
			searchItem = new SearchResultItem();
		}
		searchItem.title_$eq(jsc.title());
		searchItem.keyword_$eq(jsc.keyword());
		searchItem.srpId_$eq(jsc.srpId());
		searchItem.md5_$eq(jsc.md5());
		shortUrl = jsc.url();
		searchItem.url_$eq(shortUrl);
		// 现在js传过来的是image string_list 与描述分享页的image有冲突，特殊处理一下
		ArrayList<String> t = new ArrayList<String>();
		t.add(jsc.image());
		searchItem.image_$eq(new ArrayList<String>(t));

		searchItem.description_$eq(jsc.description());
		searchItem.callback_$eq(jsc.getCallback());
		searchItem.setType(jsc.getType());
	}

	/**
	 * 加载url，准备分享
	 */
	private void prepareShare() {
		if (!StringUtils.isEmpty((Object) searchItem.url())) {
			if (ConnectionUtil.isEnabled() && !fromTradeHome) {
				ShortUrl req = new ShortUrl(10002, this);
				req.setParams(searchItem.url());
				HttpRequestManager.getInstance().addRequest(req);
			}
			// 加载分享图标
			loadShareImage();
			showSharePanel(null);

		}
	}

	/** 加载分享图片用的ImageView */
	private ImageView shareImageView = null;

	/**
	 * On a disk-cache hit the bitmap is decoded right away. Otherwise an async load fills
	 * shareBitmap and switches the share bar's loading state on and off. A share started before
	 * the load ends may therefore go out without an image.
	 */
	private void loadShareImage() {
		String url = "";
		if (searchItem.image() != null && searchItem.image().size() > 0) {
			url = searchItem.image().get(0);
		}
		if (!StringUtils.isEmpty((Object) url)) {
			if (shareImageView == null) {
				shareImageView = new ImageView(this);
			}
			if (imageLoader != null && StringUtils.isNotEmpty((Object) url)) {
				File f = imageLoader.getDiskCache().get(url);
				if (f != null) {
					shareBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
				}
				else {
					imageLoader.displayImage(url, shareImageView, options, new ImageLoadingListener() {

						@Override
						public void onLoadingCancelled(String url, View v) {
							if (shareBar != null) {
								shareBar.setLoading(false);
							}
						}

						// 加载完成
						@Override
						public void onLoadingComplete(String url, View v, Bitmap bitmap) {
							shareBitmap = bitmap;
							if (shareBar != null) {
								shareBar.setLoading(false);
							}
						}

						@Override
						public void onLoadingFailed(String url, View v, FailReason failReason) {
							if (shareBar != null) {
								shareBar.setLoading(false);
							}
						}

						@Override
						public void onLoadingStarted(String url, View v) {
							if (shareBar != null) {
								shareBar.setLoading(true);
							}
						}
					});
				}
			}

		}
	}

	/**
	 * Retry from the loading view reloads currentUrl, not pageUrl, so the page that failed is the
	 * one requested again.
	 */
	@Override
	public void clickRefresh() {
		webView.loadUrl(currentUrl);
	}

	private String photoPath = "";
	private String base64Image;
	private String requestUrl = "";
	private int cropWidth = 480;
	private int cropHeight = 480;

	/**
	 * Runs a share for one channel code, once an SD card and a network are present. A user object
	 * must exist, because its type is read before the switch. Code 0 warns accounts whose type is
	 * not "1", 1 to 3 hand content to the external share helpers, 8 shares to friends, 9 to IM, 10
	 * to a circle after login, and 11 and 12 send the description too.
	 */
	@Override
	public void loadData(int args) {
		if (!DeviceUtils.hasSdcard()) {
			Toast.makeText(MainApplication.getInstance(), getString(R.string.sdcard_exist),
					Toast.LENGTH_SHORT).show();
		}
		else if (!HttpRequestManager.getInstance().isNetworkAvailable(this)) {
			ToastHelper.makeText(this, getString(R.string.nonetworkerror), 0).show();
		}
		else {
			loginType = UserManager.getInstance().getUserType();
			shareContent = getShareContent();
			shareContent.setKeyword(searchItem.keyword());
			shareContent.setCallback(searchItem.callback());
			shareContent.setSrpId(searchItem.srpId());
			Message msg = new Message();
			msg.obj = shareContent;
			User u = UserManager.getInstance().getUser();
			boolean isZSUser = u.userType().equals("1");
			String callBack = searchItem.callback();
			switch (args) {
			case 0:
				if (loginType != null && !loginType.equals("1")) {
					Bundle bundle = new Bundle();
					bundle.putString("warningInfo", String.format(
							getString(R.string.share_syfriend_warning), AppConstants.AC_NAME));
					showDialog(0, bundle);
				}
				else {
					shareNews();
					shareChannel = "4";
				}
				break;
			case 1:
				// When opened from the trade home with a source name, and ConnectionUtil reports
				// disabled, the source name replaces the shared text.
				if (!ConnectionUtil.isEnabled() && fromTradeHome && !StringUtils.isEmpty((Object) sourceName)) {
					shareContent.setContent(sourceName);
				}
				msg.what = 1;
				this.messageHandler.sendMessage(msg);
				shareChannel = "5";
				break;
			case 2:
				if (!ConnectionUtil.isEnabled() && fromTradeHome && !StringUtils.isEmpty((Object) sourceName)) {
					shareContent.setContent(sourceName);
				}
				WeChatShare.getInstance().share(shareContent, false);
				shareChannel = "6";

				break;
			case 3:
				WeChatShare.getInstance().share(shareContent, true);
				shareChannel = "7";
				break;
			case 8:// 免审处理
					// 是否是免审
				u = UserManager.getInstance().getUser();
				freeTrial = u.freeTrial();
				// Sharing as a free-trial account first asks for confirmation. Other accounts
				// share right away, and shareToFriends warns them if their type is not "1".
				if (freeTrial) {
					Dialog dialog = new AlertDialog.Builder(this).setMessage(
							getString(R.string.share_mianshen)).setPositiveButton(
							getString(R.string.alert_assent),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 直接分享
									shareToFriends();
									shareChannel = "3";
								}
							}).setNegativeButton(getString(R.string.alert_cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

								}
							}).create();
					dialog.show();
				}
				else {
					// 直接分享
					shareToFriends();

				}
				break;
			case 9:// IM 分享
					// 是否已登陆
				if (isZSUser) {
					// 加网页访问的标识
					if (isH5Widget) {
						// 微件
						pageUrl = DeviceUtils.addUrlParam(pageUrl, "md5", md5);
						shareContent.setContent(ShareTextHelper.encode(pageUrl));
					}
					// 根据type区分点评和微件，点评走原来的渠道，微件走分享资讯的渠道
					if (SHARE_TYPE.equals(searchItem.getType())) {
						shareToIM(shareContent);
					}
					else {
						ImShareNews content = new ImShareNews(shareContent.getKeyword(),
								shareContent.getSrpId(), shareContent.getTitle(), shareContent.getUrl(),
								shareContent.getImageUrl());
						IMShareActivity.startSYIMFriendAct(this, content);
					}
					shareChannel = "1";
				}
				else {
					gotoPlatformLogin();
				}
				break;
			case 10:// 分享到圈子
				LoginDialog loginDialog = new LoginDialog(PayWebviewActivity.this,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								shareToCircle();
								shareChannel = "2";
							}
						}, AppConstants.AC_ID, 0);
				loginDialog.showDialog();
				break;

			case 11:// QQ分享
				if (!StringUtils.isEmpty((Object) searchItem.description())) {
					shareContent.setDescription(searchItem.description());
				}
				QQShare.getInstance().share(PayWebviewActivity.this, shareContent);
				shareChannel = "11";
				break;
			case 12://qq空间分享
				if (!StringUtils.isEmpty((Object) searchItem.description())) {
					shareContent.setDescription(searchItem.description());
				}
				QZoneShare.getInstance().share(PayWebviewActivity.this,shareContent);
				shareChannel = "12";
				break;

			default:
				break;
			}
		}
	}

	/**
	 * An account whose type is not "1" gets dialog 1 offering login. Any other account opens the
	 * friend-share screen with the item and the content text.
	 */
	private void shareToFriends() {
		Bundle bundle = new Bundle();
		if (loginType != null && !loginType.equals("1")) {
			bundle.putString("warningInfo", String.format(
					getString(R.string.share_syfriend_warning), AppConstants.AC_NAME));
			showDialog(1, bundle);
		}
		else {
			Intent i = new Intent();
			bundle.putSerializable("searchResultItem", searchItem);
			i.setClass(this, ShareToPriritorFriendsDialog.class);
			i.putExtras(bundle);
			i.putExtra("content", shareContent.getContent());
			startActivity(i);
		}
	}

	/**
	 * Builds the circle post from searchItem. As elsewhere, the link is the short URL when one was
	 * received, else the encoded pageUrl.
	 */
	private void shareToCircle() {
		ShareContent interestmodel = new ShareContent();
		interestmodel.setTitle(searchItem.title());
		interestmodel.setImages(searchItem.image());
		interestmodel.setKeyword(searchItem.keyword());
		interestmodel.setSrpId(searchItem.srpId());
		interestmodel.setBrief(searchItem.description());
		interestmodel.setTextType(2);
		// 如果有这个，直接用，如果没有才用shareurl
		interestmodel.setNewsUrl(shortUrl != null ? shortUrl : ShareTextHelper.encode(pageUrl));
		CircleNavigator.shareToCircle(PayWebviewActivity.this, interestmodel);

	}

	/**
	 * Builds a post from the share content. When the item has an image list, its first image is
	 * used both as the post image and as the logo passed to the IM share screen.
	 */
	private void shareToIM(ChannelShareContent shareContent) {
		Posts mPost = new Posts();
		mPost.setTitle(shareContent.getTitle());
		mPost.setContent(shareContent.getContent());
		mPost.setImage_url(searchItem.image() == null ? "" : searchItem.image().get(0));
		mPost.setKeyword(shareContent.getKeyword());
		mPost.setSrpId(shareContent.getSrpId());
		mPost.setUrl(shareContent.getUrl());
		Intent intent = new Intent(this, IMShareActivity.class);
		intent.putExtra("Posts", mPost);
		intent.putExtra("isSYFriend", true);
		intent.putExtra("fromType", 0);
		intent.putExtra("interest_logo", searchItem.image() == null ? ""
				: searchItem.image().get(0));
		intent.putExtra("isFromBlog", true);
		intent.putExtra("fromWhere", 0);
		startActivity(intent);

	}

	/**
	 * Exposed to page scripts as "priritor". login() opens the login flow with request code 100
	 * only when the user is logged out. onActivityResult then calls the page's onLoginSuccess.
	 */
	class PririTorLoginInterface implements DontObfuscateInterface {
		@android.webkit.JavascriptInterface
		public void login() {
			if (!LoginChecker.isLoggedIn()) {
				LoginChecker.login(PayWebviewActivity.this, 100);
			}
		}

		/**
		 * js调用判断是否登陆
		 * 
		 * @return 客户端是否已经登陆
		 */
		@android.webkit.JavascriptInterface
		public boolean isLogin() {
			return LoginChecker.isLoggedIn();
		}
	}

	/**
	 * Reads a value saved by setLocalCookie under "srp_" plus the key, defaulting to empty.
	 * URLEncoder turns spaces into "+", and each "+" is replaced with "%20" so the page can decode
	 * it with standard URI decoding. Example: "a b" is sent as "a%20b".
	 */
	@Override
	public void getLocalCookie(String key) {
		String cookie = PreferenceHelper.getInstance().getString("srp_" + key, "");
		try {
			webView.loadUrl("javascript:getLocalCookieCallback('"
					+ URLEncoder.encode(cookie, "utf-8").replace("+", "%20") + "')");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the page's value in app preferences under "srp_" plus the key, so getLocalCookie can
	 * return it later, even to a later page.
	 */
	@Override
	public void setLocalCookie(String key, String value) {
		PreferenceHelper.getInstance().putString("srp_" + key, value);
	}

	/**
	 * Returns the index string from JSClickHandler for the window key and logs its length.
	 */
	@Override
	public String getFictionIndex(String window_key) {
		String dictionay = JSClickHandler.getFictionIndex(window_key);
		Log.e("长度是：" ,dictionay.length()+"");
		return dictionay;
	}

	/**
	 * Returns the chapter text from JSClickHandler for the window key and the two chapter numbers,
	 * without changing it.
	 */
	@Override
	public String getFictionContent(String window_key, int actionChapter, int currichapter) {
		String fiction = JSClickHandler.getFictionContent(window_key,actionChapter,currichapter);
		return fiction;

	}

}
