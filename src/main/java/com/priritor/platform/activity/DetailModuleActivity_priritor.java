/*
 * Shows one detail page, either a news item (contentMode 0) or a circle post (contentMode 1, when
 * the intent carries a blog id above 0), as server data rendered into a WebView, with a comment
 * list in a paired pane below it. initData reads the DetailItem extra and sends a detail request;
 * onHttpResponse routes each reply by the id its request was built with. handleTemplateData then
 * applies key data, navigation tabs, header info and show data, and checks the template version,
 * which ends in renderContent loading the built HTML from the local template directory. Calls from
 * the page script arrive in onJSClick and drive sign ids, comments, sharing and subscriptions.
 * Fields such as srpId, keyword, encodedUrl and urlBuilder are shared across all of these steps
 * and are overwritten as each reply arrives.
 */
package com.priritor.platform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.tuita.sdk.PlatformSdk;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.CommentRender;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.circle.activity.CircleIndexActivityNew;
import com.veldania.priritor.circle.activity.PublishActivity;
import com.veldania.priritor.circle.model.CircleResponseResult;
import com.veldania.priritor.circle.model.CircleResponseResultItem;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.circle.model.Posts;
import com.veldania.priritor.circle.model.Reply;
import com.veldania.priritor.circle.model.ShareContent;
import com.veldania.priritor.circle.model.TemplateCommentsInfo;
import com.veldania.priritor.circle.model.TemplateData;
import com.veldania.priritor.circle.model.TemplateFootData;
import com.veldania.priritor.circle.model.TemplateKeyData;
import com.veldania.priritor.circle.model.TemplateShowData;
import com.veldania.priritor.circle.model.TemplateWidgetData;
import com.veldania.priritor.circle.model.TemplateWidgetNavData;
import com.veldania.priritor.circle.ui.CPairSecondListView;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.circle.view.CommentDialog;
import com.veldania.priritor.common.utils.CacheUtil;
import com.veldania.priritor.circle.view.LoadingDialog;
import com.veldania.priritor.dialog.ShareToPriritorFriendsDialog;
import com.veldania.priritor.im.ac.ContactsListActivity;
import com.veldania.priritor.im.ac.IMShareActivity;
import com.veldania.priritor.im.module.ImShareNews;
import com.veldania.priritor.im.util.LogUtil;
import com.veldania.priritor.im.util.PhotoDisplayConfig;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.ADInfo;
import com.veldania.priritor.module.AdList;
import com.veldania.priritor.module.CWidgetHead;
import com.veldania.priritor.module.DetailItem;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.module.SubscribeBack;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.service.download.DownloadService;
import com.veldania.priritor.service.download.WifiDownloadConfirm;
import com.veldania.priritor.share.QQFriendShareManager;
import com.veldania.priritor.share.QZoneShareManager;
import com.veldania.priritor.share.ShareDialog;
import com.veldania.priritor.share.SinaWeiboShareManager;
import com.veldania.priritor.share.WeixinShareManager;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.PairScrollView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.indicator.TabPageIndicator;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.ui.webview.MeasureListener;
import com.veldania.priritor.ui.webview.ScrollListener;
import com.veldania.priritor.uikit.LoginDialog;
import com.veldania.priritor.utils.AnonymityUtils;
import com.veldania.priritor.utils.BrightnessUtils;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.DialogUtils;
import com.veldania.priritor.utils.ImageDisplayConfig;
import com.veldania.priritor.utils.ImageUtils;
import com.veldania.priritor.utils.JSClickHandler;
import com.veldania.priritor.utils.ListUtils;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.SubscribeCache;
import com.veldania.priritor.utils.UrlHelper;
import com.veldania.priritor.utils.UrlTracker;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.VersionUtils;

import adapter.CommentListAdapter;
import adapter.TabNavAdapter;

import adrequest.AdClickRequest;
import adrequest.AdListRequest;

import callback.ActionCallback;
import callback.StatusMessages;

import circlerequest.CancelCollectionRequest;
import circlerequest.CancelPrimeRequest;
import circlerequest.CancelTopRequest;
import circlerequest.DeletePostRequest;
import circlerequest.PrimeRequest;
import requests.QuitCircleRequest;
import requests.SubscribeRequest;
import circlerequest.TopRequest;

import contentrequest.CommentListRequest;
import contentrequest.ComplaintRequest;
import contentrequest.InterestDetailRequest;
import contentrequest.InterestFooterRequest;
import contentrequest.LikeRequest;
import contentrequest.SearchItemRequest;
import contentrequest.SrpContentRequest;
import contentrequest.SrpFooterRequest;
import contentrequest.TemplateDownloadRequest;

import htmltemplate.HtmlTemplateBuilder;

import http.HttpError;
import http.HttpProgressListener;
import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

import imagecache.ImageCacheManager;

import imageload.ImageLoadCallback;

import login.LoginChecker;

import newsrequest.CommentDownRequest;
import newsrequest.CommentUpRequest;
import newsrequest.FavoriteAddRequest;
import newsrequest.PushRecommendRequest;

import router.ActivityRouter;

import sharecontent.ChannelShareContent;

import sharelog.ShareLogRequest;

import config.AppInfo;
import stats.CircleEventTracker;
import stats.StatsAgent;

import subscribe.HomepageDbHelper;
import subscribe.SubscribeBase;
import subscribe.SubscribeManagerImpl;

import subscriberequest.AddSrpSubRequest;
import subscriberequest.SrpUnsubscribeRequest;
import subscriberequest.SubscribeDeleteRequest;

import template.TemplateFileUtil;

import tracker.AppTracker;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own requests, WebView script callbacks, scroll and measure changes,
 * and fling gestures. Many fields start from the intent and are later overwritten by server
 * replies, so a value read early (keyword, srpId, contentUrl) can differ from the value held once
 * the detail reply has been handled.
 */
public class DetailModuleActivity_priritor extends RightSwipeActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, CommentRender, JavascriptInterface.ImagesListener, JavascriptInterface.OnJSClickListener,
		JavascriptInterface.GotoSrpListener, JavascriptInterface.JuLiAdInfoListener, ScrollListener, MeasureListener {

	/**
	 * Request code for the circle index and circle home screens opened from page cards;
	 * onActivityResult also compares it against the result code to report circle subscription
	 * changes back to the page.
	 */
	public static final int CIRCLE_REQUEST_CODE = 901;
	/**
	 * Compared against contentMode: 1 means the page is a circle post loaded by blog id.
	 */
	public static final int CIRCLE_TYPE_CIRCLE = 1;
	/**
	 * Compared against contentMode: 0 means a news or search result page loaded by URL or push id.
	 */
	public static final int CIRCLE_TYPE_NEWS = 0;
	/**
	 * detailType values come from the server key data in handleKeyData; they decide which
	 * subscription request, share dialog and navigation target are used.
	 */
	public static final int DETAIL_TYPE_CIRCLE = 1;
	public static final int DETAIL_TYPE_NEWS = 2;
	public static final int DETAIL_TYPE_RSS = 3;
	/**
	 * Passed to CommentListAdapter when it is created.
	 */
	public static final int DEVICE_COME_FROM = 3;
	/**
	 * allowEdit must equal this value before the admin edit action opens the post editor.
	 */
	public static final int EDIT_IS_ALLOW = 1;
	/**
	 * detailType value for special topics; their subscriptions use the category "special" and
	 * their navigation goes to SRP like news.
	 */
	public static final int KEYWORD_CATE_SPECIAL = 4;
	/**
	 * A page of latest comments with at least this many entries is taken to mean more pages may
	 * exist; a shorter page ends pagination.
	 */
	public static final long PAGE_SIZE_5 = 5L;
	/**
	 * Request code used when a related SRP is opened from the page; a reply with result code 222
	 * under this request code is passed back to the page script.
	 */
	public static final int SRP_REQUEST_CODE = 900;
	/**
	 * Passed as the up type in the up, down and like requests for the main article.
	 */
	public static final int UP_TYPE_MAIN = 1;

	/**
	 * Static, so it is shared by every instance; set from the header data, and a value of 1 stops
	 * onCommentEntry from opening the comment editor.
	 */
	public static int is_bantalk;
	/**
	 * Relative template directory taken from the show data's template version with "!" turned into
	 * the path separator; renderContent puts it into the base URL.
	 */
	public static String templatePath;

	private RelativeLayout bottomBarLayout;
	private View loadingFooter;
	private RelativeLayout go_CommentListViewBtn;

	private int upCount;
	private int commentCount;
	private boolean hasUp;
	private boolean hasDown;
	/**
	 * Guard so only one up or down vote request runs at a time; it is cleared in the success and
	 * error paths for ids 40009 and 40010.
	 */
	private boolean voteInProgress;
	private boolean hasFavorited;
	/**
	 * Taken from the DetailItem skip value; 1 makes the page-loaded task scroll to the comment
	 * pane once and then resets it to 0.
	 */
	private int skipType;
	private CommentListAdapter commentAdapter;
	private List<CommentsForCircleAndNews> commentList;
	private List<CommentsForCircleAndNews> hotCommentList;
	private RelativeLayout dingLayout;
	private RelativeLayout followPostLayout;
	private TextView dingCountText;
	private TextView followPostCountText;
	private ImageButton collectButton;
	private ImageButton dingButton;
	private ImageButton shareButton;
	private String keyword;
	private String srpId;
	/**
	 * Holds the page URL built by loadInterestContent or loadSrpContent. Both methods append, so
	 * it is only reset by the refresh handler. Its text is also the key prefix for saved comment
	 * drafts and the fallback share URL.
	 */
	private StringBuilder urlBuilder = new StringBuilder();
	/**
	 * Source URL of the item; circle mode replaces it with the built URL in handleSecondList, and
	 * news mode replaces it with the server URL in fillShowData.
	 */
	private String contentUrl;
	private String interestTypeText;
	private String channel;

	/**
	 * Set once a detail request has been sent; onPageFinished reveals the page only while it is
	 * true, onReceivedError clears it, and handleSignId ignores sign ids until it is set.
	 */
	protected boolean pageLoaded;

	/**
	 * 1 when the intent carried a blog id above 0, else 0; set once in initData.
	 */
	private int contentMode;
	private int allowEdit;
	private int savedScrollY;
	/**
	 * Starts at 1 and grows by one for each page that added latest comments; the comment error
	 * handler uses a value above 1 to tell a failed next page from a failed first load.
	 */
	private int pageIndex = 1;
	/**
	 * Number of comment rows reached by the list, recomputed on each scroll without header and
	 * footer rows; equal to the adapter count means the last comment is on screen.
	 */
	private int lastVisibleIndex;
	private int postingState;
	/**
	 * 1 when the keyword equals one fixed value, which switches the title bar to its alternate
	 * style and layout.
	 */
	private int superActivityFlag;
	private int savedBrightness;
	private int resultType;

	/**
	 * Set by handleSecondList in news mode once the detail reply is handled; comment loading from
	 * refresh and sign-id paths waits for it.
	 */
	private boolean dataLoaded;
	/**
	 * Set at the end of handleWidgetHead; the admin menu request from the page shows a wait toast
	 * until it is true.
	 */
	private boolean headInfoLoaded;
	/**
	 * Set when key data carries a sign id, so handleSecondList may load comments right away in
	 * news mode.
	 */
	private boolean signIdReceived;
	/**
	 * Set once title and post data are filled; the admin edit action only opens the editor after
	 * that.
	 */
	private boolean contentReady;
	/**
	 * True until navigation data or a sign id has been handled; title and arrow clicks do nothing
	 * while it holds.
	 */
	private boolean initialLoad;
	private boolean freeTrial;
	private boolean isPrime;
	private boolean isTop;
	private boolean primeChanged;
	private boolean topChanged;
	private boolean commentUpped;
	private boolean commentAdded;
	/**
	 * Pagination pair: hasMoreComments allows the next scroll-triggered load, allCommentsLoaded
	 * stops further requests and makes loadCommentList show the all-loaded toast instead.
	 */
	private boolean hasMoreComments;
	private boolean allCommentsLoaded;
	private boolean isNewInterest;
	/**
	 * Set before leaving for login or payment; the next onResume clears the comment list and
	 * pagination state and reloads from the first page.
	 */
	private boolean needRefresh;
	/**
	 * setBroadEvent only sends its broadcast while this is true; any vote, comment, top or prime
	 * change sets it.
	 */
	private boolean dataChanged;

	private String channelName;
	private String md5;
	private String title;
	private String description;
	private String imagesText;
	/**
	 * Keyword as first read from the intent; kept after handleKeyData overwrites keyword, and used
	 * in circle share tracking and circle sharing.
	 */
	private String originalKeyword = "";
	private String interestLogo = "";
	private String userType;
	private String nickName;
	private String portraitUrl;
	private String broadcastTagId;
	private String broadcastTagName;
	/**
	 * URL-encoded identity of the item used by comments, votes and favourites. It is set from
	 * contentUrl in buildNewsUrl, from the sign-id URL in handleSignId, or from the server URL in
	 * fillShowData, whichever runs last.
	 */
	private String encodedUrl;
	private String signIdValue = "";
	/**
	 * Short link from key data; when present it is preferred as the share URL.
	 */
	private String shortUrl;
	/**
	 * First entry of mShareImageUrls, or an empty string when there are none.
	 */
	private String shareImageUrl = "";
	private String statisticsJumpPosition;

	private long pushId;
	private long blogId;
	private long interestId;
	private long subscribeId;
	private long authorUserId;
	private long shareId;
	/**
	 * Comment id of the last latest comment received; sent as the cursor of the next
	 * CommentListRequest and reset to 0 when onResume reloads.
	 */
	private long lastCommentId;

	private int detailType;
	/**
	 * Role from header data with 3 folded into 2; 0 is treated as a non-member in the join,
	 * comment and arrow checks, and joining a circle sets it to 2.
	 */
	private int userRole;

	protected HomepageDbHelper recordManager;

	private Dialog detailMenuDialog;
	private LinearLayout topLayout;
	private LinearLayout cancelTopLayout;
	private LinearLayout primeLayout;
	private LinearLayout cancelPrimeLayout;
	private LinearLayout pushLayout;
	private LinearLayout cancelPushLayout;
	private ImageButton subscribeButton;
	private ImageButton wifiSwitchButton;
	private TextView fontBigText;
	private TextView fontMiddleText;
	private TextView fontSmallText;
	private SeekBar brightnessBar;

	private boolean subscribed;
	/**
	 * Subscription state from key data: 1 subscribed, 0 not subscribed, -1 hides the subscribe
	 * button, unless a local record overrides it in updateSubscribeButton.
	 */
	private int subscribeState;
	private boolean isPrivate;
	/**
	 * In-flight guard for subscribe and unsubscribe requests started from the top button; each
	 * success and error handler clears it.
	 */
	private boolean subscribeRequesting;

	private LoadingDialog loadingDialog;

	/**
	 * The pending values describe a subscription started from a card inside the page rather than
	 * the top button. Success handlers compare them with the current srpId or interestId to decide
	 * whether the top button changes and which id is reported to the script, then clear them.
	 */
	private String pendingInterestId;
	private String pendingKeyword;
	private String pendingSrpId;
	private String pendingLogo;

	private DialogUtils pageLoadTask;
	private DialogUtils interestFooterTask;
	private DialogUtils srpFooterTask;
	/**
	 * Value from key data passed to the page script as showMoreOpera(value) once the circle footer
	 * task runs.
	 */
	private int showAdminMoreOper;

	private boolean subscribeSuccess;
	private boolean updateSuccess;
	private boolean loggedIn;
	private boolean isQuit;
	/**
	 * Ensures a URL ending in "#extractnone" opens its source page only once, since that path also
	 * finishes this screen.
	 */
	private boolean extractNoneOpened;
	/**
	 * 页面是否滑到了底部
	 */
	private boolean atPageBottom;
	/**
	 * True only until the first onResume; each later resume pushes the login status event to the
	 * page.
	 */
	private boolean resumedOnce = true;
	private boolean postPublished;
	/**
	 * Set after a post is republished; handleSignId then skips the comment reload and clears this
	 * flag 2000 ms later.
	 */
	private boolean delayListRefresh;
	/**
	 * False while the comment editor is open, so the empty-comment area does not open a second
	 * editor; reset 500 ms after the dialog is dismissed.
	 */
	private boolean commentEnabled;

	private ShareContent circleShareContent;
	private Posts post;
	private Uri captureUri;
	private DetailItem detailItem;
	private SubscribeBase subscribeDao;
	private CommentDialog commentDialog;
	private ShareDialog shareMenu;
	private Bitmap shareBitmap;
	private ImageCacheManager imageCacheManager;

	private ViewGroup topMenu;
	private ViewGroup adminMenu;
	private ViewGroup detailMenu;
	private ViewGroup addImageMenu;

	private Dialog topDialog;
	private Dialog adminDialog;
	private Dialog addImageDialog;

	private LoadingView pageLoadingView;

	/**
	 * Template version prefix (before "!") from the latest show data; kept so the 40026 reply can
	 * pass it to downloadTemplate.
	 */
	private String templateVersion;
	private boolean forceRefresh;
	private Handler mainHandler;
	/**
	 * HTML built by parseShowDataMap from the show data; renderCachedContent renders it after the
	 * template check or download.
	 */
	private String contentHtml = "";
	/**
	 * Guard so only one share runs at a time; set in loadData and cleared in doShare or when the
	 * image load fails.
	 */
	private boolean shareLoading = false;

	private View listLoadingContainer;
	private PairScrollView pairScrollView;
	private CPairSecondListView secondListView;
	private ViewGroup webContainer;
	private TextView titleText;
	private TextView readToAcText;
	private ImageButton backButton;

	public List<String> mImageUrls; // 详情图片地址
	public List<String> mShareImageUrls; // 分享时图片地址

	private ImageButton optionButton;
	private ImageView arrowImage;
	private TabNavAdapter navAdapter;
	private TabPageIndicator tabIndicator;
	private List<TemplateWidgetNavData> navDataList;
	private CustomWebView webView;
	private ListView commentListView;
	private LoadingView listLoadingView;
	private LinearLayout noCommentLayout;
	private LinearLayout circleBarLayout;

	/**
	 * 底部显示
	 */
	public static Dialog showAlert(Context context, ViewGroup content,
			int gravity) {

		// Content views are inflated once and reused, so the view is detached from any earlier
		// dialog first; setContentView on a view that still has a parent throws.
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}

		Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		// Offsets are applied relative to the gravity passed in, which callers set to the bottom
		// of the screen.
		lp.y = -1000;
		lp.gravity = gravity;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(content);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the full width and is as
		// tall as its content.
		dlg.getWindow().setLayout(-1, -2);
		dlg.show();
		return dlg;
	}

	/**
	 * Sends an empty broadcast with action "ChangeSubscribeState" after a subscription changes; a
	 * null activity sends nothing.
	 */
	public static void sendSubStateBroadcast(Activity activity) {
		if (activity != null) {
			Intent myIntent = new Intent();
			myIntent.setAction("ChangeSubscribeState");
			activity.sendBroadcast(myIntent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// initView must run before initData, because initData reads views such as pairScrollView
		// and titleText and starts the detail request; updateTitleStyle comes last because
		// superActivityFlag is set in initData. The comment list stays invisible until
		// onPageFinished shows it one second after the page loads.
		super.onCreate(savedInstanceState);

		recordManager = HomepageDbHelper.getInstance();
		setContentView(R.layout.details_priritor_posts);

		setCanRightSwipe(true);
		initialLoad = true;

		initView();
		initData();

		updateTitleStyle();
		commentListView.setVisibility(View.INVISIBLE);

	}

	private void loadInterestContent() {
		// The URL is recorded and logged but not loaded into the WebView here; the page is built
		// from the 40020 reply. Example: blog id 42 gives
		// ".../interest/interest.content.groovy?blog_id=42&token=..." followed by push, message,
		// click and app name values.
		urlBuilder.append(UrlConfig.HOST)
				.append("interest/interest.content.groovy?blog_id=").append(blogId)
				.append("&token=").append(UserManager.getInstance().getToken())
				.append("&pushfrom=").append(detailItem.getPushFrom())
				.append("&mid=").append(detailItem.getMsgId()).append("&clickfrom=")
				.append(detailItem.getClickFrom());

		// The interest_id extra defaults to -1, so only a positive id gives wjType 0.
		if (interestId > 0) {
			urlBuilder.append("&wjType=0");
		} else {
			urlBuilder.append("&wjType=1");
		}

		urlBuilder.append("&appName=").append(AppInfo.getAppName(this));

		UrlTracker.setCurrentUrl(this, urlBuilder.toString());

		// The token value is masked by the regex before the URL reaches the log.
		Log.d("callback", "url-----" + urlBuilder.toString().replaceAll("token=[^&]*", "token=***"));

		requestInterestDetail(forceRefresh);

		// Set right after the request is sent so onPageFinished and handleSignId can proceed when
		// their calls arrive.
		pageLoaded = true;
	}

	private void requestInterestDetail(boolean isForceRefresh) {
		// Id 40020 routes the reply to the shared 40019/40020 case in onHttpResponse and to the
		// page error view in onHttpError.
		int requestId = 40020;
		InterestDetailRequest request = new InterestDetailRequest(requestId, this);
		request.setParams(String.valueOf(blogId), detailItem.getClickFrom());
		request.setForceRefresh(isForceRefresh);
		HttpRequestManager.getInstance().doRequest(request);
	}

	private void loadSrpContent() {
		// Does nothing, and leaves pageLoaded false, when there is neither a content URL nor a
		// push id.
		if ((contentUrl != null && !contentUrl.equals("")) || pushId != 0) {
			urlBuilder.append(buildNewsUrl());
			// The tracked URL is recorded before the tracking parameters below are appended.
			UrlTracker.setCurrentUrl(this, urlBuilder.toString());

			// buildNewsUrl appends "&token=..." to whatever it returns, so the "?" branch is only
			// taken when that result has no "?" anywhere.
			if (urlBuilder.toString().contains("?")) {
				urlBuilder.append("&");
			} else {
				urlBuilder.append("?");
			}
			urlBuilder.append("pushfrom=").append(detailItem.getPushFrom())
					.append("&mid=").append(detailItem.getMsgId())
					.append("&clickfrom=").append(detailItem.getClickFrom())
					.append("&keyword=" + keyword).append("&srpid=").append(srpId);

			if (interestId > 0) {
				urlBuilder.append("&wjType=0");
			} else {
				urlBuilder.append("&wjType=1");
			}

			Log.d("callback", "-----" + urlBuilder.toString().replaceAll("token=[^&]*", "token=***"));
			// Id 40019 shares the reply handling of 40020; the channel name is passed along with
			// the keyword, push id, srp id and URL.
			SrpContentRequest request = new SrpContentRequest(40019, this);
			request.setParams(keyword, String.valueOf(pushId), srpId, contentUrl,
					detailItem.getClickFrom(), channelName);
			HttpRequestManager.getInstance().doRequest(request);

			pageLoaded = true;
		}
	}

	/**
	 * Used by showShareMenu to choose the dialog variant for joke and GIF pages.
	 */
	private boolean isJokeOrGifDetail() {
		return !TextUtils.isEmpty(contentUrl)
				&& (contentUrl.contains("jokesDetail.groovy") || contentUrl.contains("gifDetail.groovy"));
	}

	private String buildNewsUrl() {

		String url = "";
		if (contentUrl != null && !contentUrl.contains("ugc.groovy")
				&& !contentUrl.contains("urlContent.groovy")
				&& !contentUrl.contains("interest.content.groovy")
				&& !contentUrl.contains("isextract=1")
				&& !contentUrl.contains("or_id")
				&& !contentUrl.contains("jokesDetail.groovy") // 段子
				&& !contentUrl.contains("gifDetail.groovy")) { // GIF
			if (keyword == null) {
				keyword = "";
			}
			try {

				// Picture news also carries title, source and publish time. A null title or source
				// makes URLEncoder.encode throw inside the try, leaving url as "" so only the
				// token and app name get appended.
				if (contentUrl.contains("PicNews?")) {
					url = UrlConfig.HOST_SHARE() + "newsdetail/index?category=picnews&keyword="
							+ URLEncoder.encode(keyword, "utf-8") + "&srpId=" + srpId
							+ "&url=" + URLEncoder.encode(contentUrl, "utf-8")
							+ "&title=" + URLEncoder.encode(title, "utf-8")
							+ "&source=" + URLEncoder.encode(detailItem.getSource(), "utf-8")
							+ "&pubTime=" + detailItem.getPubTime();
				} else {
					url = UrlConfig.HOST_SHARE() + "newsdetail/index?keyword=" + URLEncoder.encode(keyword, "utf-8")
							+ "&srpId=" + (TextUtils.isEmpty(srpId) ? "" : srpId) + "&url=" + URLEncoder.encode(contentUrl, "utf-8");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			url = contentUrl;
		}
		// Joke and GIF pages send their view event here, with "段子" or "GIF" as the category when
		// the DetailItem has none.
		if (StringUtils.isNotEmpty((Object) contentUrl)) {
			String clickFrom = "";
			if (detailItem != null) {
				clickFrom = detailItem.getClickFrom();
			}
			if (contentUrl.contains("jokesDetail.groovy")) {
				CircleEventTracker.newsDetailView(this, channel, srpId, title, contentUrl,
						String.valueOf(blogId), detailItem != null
								&& StringUtils.isNotEmpty((Object) detailItem.getCategory()) ? detailItem
								.getCategory() : "段子", "0", clickFrom);
			} else if (contentUrl.contains("gifDetail.groovy")) {
				CircleEventTracker.newsDetailView(this, channel, srpId, title, contentUrl,
						String.valueOf(blogId), detailItem != null
								&& StringUtils.isNotEmpty((Object) detailItem.getCategory()) ? detailItem
								.getCategory() : "GIF", "0", clickFrom);
			}

		}

		// Appended even when the URL passed through unchanged.
		url += "&token=" + UserManager.getInstance().getToken();

		url += "&appName=" + AppInfo.getAppName(this);

		// encodedUrl comes from the raw contentUrl, not the wrapped URL, and is the key that
		// comments and votes use.
		if (contentUrl != null && !contentUrl.equals("")) {
			try {
				encodedUrl = URLEncoder.encode(contentUrl, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}

		return url;
	}

	private void initTabIndicator() {
		// Created once. Reselecting tab 0 does nothing because it is the current content; other
		// tabs open the circle index for circle detail types, or SRP otherwise, both with request
		// code 3, which onActivityResult answers by moving the indicator back to tab 0. The
		// indicator stays hidden until setWidgets fills it.
		if (tabIndicator == null) {
			tabIndicator = (TabPageIndicator) findViewById(R.id.title_Indicator);
			navAdapter = new TabNavAdapter(this);

			tabIndicator.setViewAdapter(navAdapter);

			tabIndicator
					.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {

						@Override
						public void onTabReselected(int position) {
							if (navDataList != null) {
								TemplateWidgetNavData navigationBar = navDataList
										.get(position);
								if (position != 0) {
									if (detailType != DETAIL_TYPE_NEWS
											&& detailType != KEYWORD_CATE_SPECIAL
											&& detailType != DETAIL_TYPE_RSS) {
										showCircleIndex(DetailModuleActivity_priritor.this,
												srpId, keyword, keyword,
												interestLogo,
												navigationBar.getTitle(),
												navigationBar.getMd5(), 3);
									} else {
										startActivityToSrp(
												navigationBar.getUrl(),
												navigationBar.getTitle(),
												navigationBar.getMd5());
									}
									CircleEventTracker
											.channelTabClick(DetailModuleActivity_priritor.this);
									StatsAgent.onEvent(DetailModuleActivity_priritor.this, "detail_channel");
								}
							}

						}
					});
			tabIndicator.setVisibility(View.GONE);
		}
	}

	public void setWidgets(List<TemplateWidgetNavData> navs) {
		// Lazily creates the indicator, then fills the adapter and shows it; callers pass the
		// navigation list from the widget data.
		initTabIndicator();
		navAdapter.setData(navs);
		tabIndicator.setVisibility(View.VISIBLE);
		tabIndicator.notifyDataSetChanged();
		tabIndicator.postInvalidate();
	}

	public void handleSecondList(TemplateWidgetData widgetData) {

		// Called for every detail reply, after handleKeyData. News mode marks data as loaded,
		// loads comments when a sign id already arrived, installs tabs once, and clears
		// initialLoad; circle mode fixes contentUrl to the built URL and loads comments directly.
		boolean isUrlHaveNo = false;

		if (contentMode == 0) {
			dataLoaded = true;

			// signIdReceived was set by handleKeyData earlier in the same reply, so the comment
			// load can start here without waiting for the page script.
			if (signIdReceived) {
				loadCommentList(false);
			}

			if (widgetData == null) {
				return;
			}

			// The null check installs tabs only once per screen; the first tab's md5 is kept for
			// title navigation, and tabs show only with more than one entry whose first title is
			// "内容".
			if (widgetData.isMenuShow() && navDataList == null) {
				navDataList = widgetData.getNavDataList();
				md5 = navDataList.get(0).getMd5();
				if (navDataList.size() > 1
						&& navDataList.get(0).getTitle().equals("内容")) {
					setWidgets(navDataList);
				}
			}
			initialLoad = false;
			// True when the item has neither a URL nor a push id, which asks loadDataForMode to
			// try loading the SRP content again.
			if ((contentUrl == null || contentUrl.equals(""))
					&& pushId == 0) {
				isUrlHaveNo = true;
			}

		} else if (contentMode == 1) {

			// Empty only if loadInterestContent never ran; the fallback URL holds blog id and
			// token without tracking values.
			if (StringUtils.isEmpty(urlBuilder)) {
				urlBuilder.append(UrlConfig.HOST)
						.append("interest/interest.content.groovy?blog_id=")
						.append(blogId).append("&token=")
						.append(UserManager.getInstance().getToken());
			}
			contentUrl = urlBuilder.toString();
			loadCommentList(false);
		}

		loadDataForMode(isUrlHaveNo);
	}

	private void loadDataForMode(boolean isHaveNo) {
		// News mode optionally re-requests content and then hands encodedUrl, possibly still null,
		// to the comment adapter. Circle mode builds the admin and top menus, which must exist
		// before updateAdminMenuVisibility or showTopDialog use their views.
		switch (contentMode) {
		case 0:
			if (isHaveNo) {
				loadSrpContent();
			}
			commentAdapter.setUrl(encodedUrl);
			break;
		case 1:

			initAdminMenu();
			initTopMenu();
			break;
		default:
			break;
		}

	}

	public void handleWidgetHead(CWidgetHead data) {
		// A null header is replaced with an empty one so every field below falls back to its
		// default instead of failing.
		if (data == null) {
			data = new CWidgetHead();
		}
		try {
			// A non-numeric author id is swallowed and authorUserId keeps its previous value.
			String str = data.getAuthorUserId();
			if (str != null && !str.equals("")) {
				authorUserId = Long.parseLong(str);
			} else {
				authorUserId = 0;
			}
		} catch (Exception e) {
		}
		int roletype = data.getUserRole();

		// Role 0 marks the item as not subscribed and any other role as subscribed; every branch
		// below leaves the button hidden and only sets its image and flag.
		if (roletype == 0) {
			subscribeButton.setImageResource(R.drawable.srp_subscribe_selector);
			subscribed = false;
		} else {
			subscribeButton.setImageResource(R.drawable.srp_no_subscribe_selector);
			subscribed = true;
		}
		subscribeButton.setVisibility(View.GONE);

		if (detailType == DETAIL_TYPE_RSS) {
			subscribeButton.setVisibility(View.GONE);
		} else if (superActivityFlag == 1) {
			subscribeButton.setVisibility(View.GONE);
			if (roletype == 0) {
				subscribed = false;
				subscribeButton.setImageResource(R.drawable.srp_subscribe_selector);
			} else {
				subscribed = true;
				subscribeButton.setImageResource(R.drawable.srp_no_subscribe_selector);
			}
		}
		if (detailType == KEYWORD_CATE_SPECIAL) {
			subscribeButton.setVisibility(View.GONE);
		}

		nickName = data.getNickName();
		// 更新评论的昵称
		if (contentMode == 0) {
			if (UserManager.getInstance().getUserType().equals("0")) {
				commentAdapter.setNickName("游客");
			} else {
				commentAdapter.setNickName(UserManager.getInstance().getNickname());
			}
		} else {
			if (UserManager.getInstance().getUserType().equals("0")) {
				commentAdapter.setNickName(StringUtils.isNotEmpty((Object) nickName) ? nickName
						: getResources().getString(R.string.user_guest));
			} else {
				if (userRole == 0) {
					commentAdapter.setNickName(StringUtils.isNotEmpty((Object) nickName) ? nickName
							: UserManager.getInstance().getNickname());
				} else {
					commentAdapter.setNickName(StringUtils.isNotEmpty((Object) nickName) ? nickName
							: "匿名用户");
				}
			}

		}

		// Header values feed later comment handling: the ban flag blocks the editor, and the
		// portrait and private flag shape how a new comment is shown.
		is_bantalk = data.getIsBantalk();
		portraitUrl = data.getPortraitImage();
		isPrivate = data.getIsPrivate() == 1;
		commentAdapter.setPortraitUrl(portraitUrl);
		// Circle details take the role in both modes, but only circle mode also reads the edit,
		// top and prime flags. News details keep the subscription id for later unsubscribing and
		// reset the role to 0.
		switch (detailType) {
		case DETAIL_TYPE_CIRCLE:
			if (contentMode == 0) {
				if (roletype == 3) {
					userRole = 2;// 搜搜管理员处理成圈管理员
				} else {
					userRole = roletype;
				}
			} else if (contentMode == 1) {
				allowEdit = data.getIsAllowEdit();
				isTop = data.getIsTop() == 1;
				isPrime = data.getIsGood() == 1;
				if (roletype == 3) {
					userRole = 2;// 搜搜管理员处理成圈管理员
				} else {
					userRole = roletype;
				}
			}
			break;
		case DETAIL_TYPE_NEWS:
			subscribeId = data.getSubscribeId();
			userRole = 0;
			break;
		default:
			break;
		}

		// The arrow is hidden, and the title made unclickable, for RSS details and for non-members
		// of circles whose interest type is "1".
		if (detailType != DETAIL_TYPE_RSS) {
			if (userRole == 0 && "1".equals(interestTypeText)) {
				arrowImage.setVisibility(View.INVISIBLE);
				titleText.setClickable(false);
			} else {
				arrowImage.setVisibility(View.VISIBLE);
			}
		} else {
			arrowImage.setVisibility(View.INVISIBLE);
			titleText.setClickable(false);
		}

		commentAdapter.setRole(userRole);

		headInfoLoaded = true;

	}

	public void startActivityToSrp(String url, String title, String _md5) {
		// Opens SRP with request code 3 so the return resets the indicator to tab 0; the left-in
		// animation matches the other forward navigations.
		Intent intent = new Intent(this, SRPActivity.class);

		intent.putExtra("keyword", keyword);
		intent.putExtra("srpId", srpId);
		intent.putExtra("currentTitle", title);
		intent.putExtra("md5", _md5);
		intent.putExtra("opSource", "newsdetail.topnavigationbarclick.srp.view");
		startActivityForResult(intent, 3);
		overridePendingTransition(com.tuita.sdk.R.anim.left_in, com.tuita.sdk.R.anim.left_out);
	}

	public void showCircleIndex(Activity context, String srp_id,
			String keyword, String interest_name, String interest_logo,
			String _title, String _md5, int requestcode) {
		// Opens the circle index on the given tab title and md5; the caller's request code decides
		// how onActivityResult reacts on return.
		Intent intent = new Intent(context, CircleIndexActivityNew.class);

		intent.putExtra("srp_id", srp_id);

		intent.putExtra("keyword", keyword);

		intent.putExtra("interest_name", interest_name);

		intent.putExtra("interest_logo", interest_logo);

		intent.putExtra("title", _title);

		intent.putExtra("md5", _md5);

		context.startActivityForResult(intent, requestcode);
		context.overridePendingTransition(com.tuita.sdk.R.anim.left_in, com.tuita.sdk.R.anim.left_out);
	}

	private void initData() {

		userType = UserManager.getInstance().getUserType();

		subscribeDao = new SubscribeManagerImpl();
		pairScrollView.setmTouchEnable(false);
		Intent intent = getIntent();

		// The extra named "SearchResultItem" holds a DetailItem; readIntentData copies its fields,
		// and a null item leaves them at their defaults.
		detailItem = (DetailItem) intent.getSerializableExtra("SearchResultItem");
		readIntentData();
		if (detailItem != null) {
			skipType = detailItem.getSkip();
		}

		// One fixed keyword turns on the alternate title style applied by updateTitleStyle.
		if (StringUtils.isNotEmpty((Object) keyword) && keyword.equals("中华之梦创业大赛")) {
			superActivityFlag = 1;
		} else {
			superActivityFlag = 0;
		}

		if (mShareImageUrls != null && mShareImageUrls.size() > 0) {
			shareImageUrl = mShareImageUrls.get(0);
		}

		broadcastTagId = intent.getStringExtra("broadcast_tag_id");
		broadcastTagName = intent.getStringExtra("broadcast_tag_name");
		isNewInterest = getIntent().getBooleanExtra("isNew", false);
		dataChanged = isNewInterest;
		// Defaults to -1 when the extra is absent, which the wjType checks treat the same as 0.
		interestId = getIntent().getLongExtra("interest_id", -1);
		// The one place contentMode is decided; every later mode branch depends on this choice.
		if (blogId > 0) {
			contentMode = 1;
		} else {
			contentMode = 0;
		}

		commentList = new ArrayList<CommentsForCircleAndNews>();
		hotCommentList = new ArrayList<CommentsForCircleAndNews>();
		commentAdapter = new CommentListAdapter(this, commentList, hotCommentList,
				authorUserId, interestId, DEVICE_COME_FROM);
		commentAdapter.setContentMode(contentMode);

		imageCacheManager = ImageCacheManager.getInstance();

		// Tries the disk cache for the first share image so a bitmap may already be ready before
		// the user shares.
		loadShareImage();

		// APP 跟踪
		new Thread(new Runnable() {
			@Override
			public void run() {
				AppTracker.getInstance().track(DetailModuleActivity_priritor.this);
			}
		}).start();

		titleText.setText(keyword);

		dataLoaded = false;
		pageLoaded = false;
		commentEnabled = true;

		// Built with a count of 3; countDown is called from onPageFinished when pageLoaded is set,
		// from getCommentListSuccess and from renderContent. onLoaded enables the comment entry
		// views that initView disabled and, for skipType 1, scrolls to the comment pane 300 ms
		// later.
		pageLoadTask = new DialogUtils(3, new DialogUtils.LoadTask() {

			@Override
			public void onLoaded() {

				if (skipType == 1) {
					skipType = 0;
					followPostLayout.postDelayed(new Runnable() {
						@Override
						public void run() {
							pairScrollView.showSecond();
						}
					}, 300);
				}

				followPostLayout.setEnabled(true);
				noCommentLayout.setEnabled(true);
			}
		});

		bindListeners();

		System.currentTimeMillis();
		switch (contentMode) {
		case 0:
			loadSrpContent();
			break;
		case 1:
			loadInterestContent();
			break;
		default:
			break;
		}

		// Built with a count of 2; countDown is called from onPageFinished in circle mode and from
		// the 40020 reply. onLoaded requests the circle footer (40024) and tells the page whether
		// to show the admin more button.
		interestFooterTask = new DialogUtils(2, new DialogUtils.LoadTask() {

			@Override
			public void onLoaded() {

				InterestFooterRequest request = new InterestFooterRequest(
						40024, DetailModuleActivity_priritor.this);

				request.setParams(String.valueOf(blogId), srpId, encodedUrl, title);

				HttpRequestManager.getInstance().doRequest(request);

				webView.loadUrl("javascript:showMoreOpera("
						+ showAdminMoreOper + ")");
			}
		});

		// Built with a count of 2; countDown is called from onPageFinished in news mode and from
		// the 40019 reply. onLoaded requests the SRP footer (40025).
		srpFooterTask = new DialogUtils(2, new DialogUtils.LoadTask() {

			@Override
			public void onLoaded() {

				SrpFooterRequest request = new SrpFooterRequest(
						40025, DetailModuleActivity_priritor.this);

				request.setParams(keyword, srpId, String.valueOf(pushId), contentUrl,
						title);

				HttpRequestManager.getInstance().doRequest(request);
			}
		});
	}

	private void readIntentData() {

		if (detailItem != null) {

			keyword = detailItem.getKeyword();
			originalKeyword = keyword;
			srpId = detailItem.getSrpId();
			contentUrl = detailItem.getUrl();
			blogId = detailItem.getBlogId();
			pushId = detailItem.getPushId();
			statisticsJumpPosition = detailItem
					.getStatisticsJumpPosition();
			title = detailItem.getTitle();
			description = detailItem.getDescription();
			mShareImageUrls = detailItem.getImages();
			channel = detailItem.getChannel();
			channelName = detailItem.getmChannelName();
			forceRefresh = detailItem.isForceRefresh();
		}
	}

	private void initTopMenu() {
		// Each duration option dismisses the menu and sends a TopRequest with its own days value
		// (3, 1000, 1 or 2); the reply arrives as id 10011.
		topMenu = (ViewGroup) getLayoutInflater().inflate(
				R.layout.circle_totop_menu, null, true);

		bindClickListener(topMenu, R.id.textView_cancel,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						topDialog.dismiss();
					}
				});

		bindClickListener(topMenu, R.id.textView_totop_forver,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						topDialog.dismiss();
						requestToTop(blogId, UserManager.getInstance().getToken(), 3);
					}
				});
		bindClickListener(topMenu, R.id.textView_totop_forver1,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						topDialog.dismiss();
						requestToTop(blogId, UserManager.getInstance().getToken(), 1000);
					}
				});
		bindClickListener(topMenu, R.id.textView_totop_oneday,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						topDialog.dismiss();
						requestToTop(blogId, UserManager.getInstance().getToken(), 1);
					}
				});
		bindClickListener(topMenu, R.id.textView_totop_oneweek,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						topDialog.dismiss();
						requestToTop(blogId, UserManager.getInstance().getToken(), 2);
					}
				});

	}

	private void bindClickListener(View rootView, int id,
			View.OnClickListener listener) {
		View view = rootView.findViewById(id);
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	private void requestToTop(long postsId, String token, int toTopDays) {
		// Id 10011 routes the reply to getToTopSuccess, or to the generic failure toast on error.
		TopRequest req = new TopRequest(10011, this);

		req.setParams(postsId, token, toTopDays);

		HttpRequestManager.getInstance().doRequest(req);
	}

	private void updateAdminMenuVisibility(boolean isTop, boolean isPrime,
			int mOptionRoleType) {

		if (isPrime) {
			cancelPrimeLayout.setVisibility(View.VISIBLE);
			primeLayout.setVisibility(View.GONE);
		} else {
			cancelPrimeLayout.setVisibility(View.GONE);
			primeLayout.setVisibility(View.VISIBLE);
		}

		if (isTop) {
			topLayout.setVisibility(View.GONE);
			cancelTopLayout.setVisibility(View.VISIBLE);
		} else {
			topLayout.setVisibility(View.VISIBLE);
			cancelTopLayout.setVisibility(View.GONE);
		}

		if (mOptionRoleType == 4) {
			pushLayout.setVisibility(View.GONE);
			cancelPushLayout.setVisibility(View.VISIBLE);
		} else if (mOptionRoleType == 1) {
			pushLayout.setVisibility(View.VISIBLE);
			cancelPushLayout.setVisibility(View.GONE);
		} else {
			pushLayout.setVisibility(View.GONE);
			cancelPushLayout.setVisibility(View.GONE);
			cancelPrimeLayout.setVisibility(View.GONE);
			primeLayout.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
			cancelTopLayout.setVisibility(View.GONE);
		}

	}

	private void initDetailMenu() {

		detailMenu = (ViewGroup) getLayoutInflater().inflate(
				R.layout.detail_menu_dialog, null, false);

		wifiSwitchButton = (ImageButton) detailMenu.findViewById(R.id.img_only_wifi);
		if (PreferenceHelper.getInstance().isOnlyWifiImage(this)) {
			wifiSwitchButton.setImageResource(R.drawable.detail_switch_open);
		} else {
			wifiSwitchButton.setImageResource(R.drawable.detail_switch_close);
		}

		brightnessBar = (SeekBar) detailMenu.findViewById(R.id.seek_bar_light);
		// 255 matches the range of the system screen_brightness setting that the bar writes.
		brightnessBar.setMax(255);
		fontBigText = (TextView) detailMenu.findViewById(R.id.tv_detail_font_big);
		fontMiddleText = (TextView) detailMenu.findViewById(R.id.tv_detail_font_middle);
		fontSmallText = (TextView) detailMenu.findViewById(R.id.tv_detail_font_small);
		float fontSize = PreferenceHelper.getInstance().getFontSize(this);
		// Stored sizes 20, 18 and 16 select big, middle and small; any other value leaves all
		// three shown as unselected.
		if (fontSize == 20.0F) {
			selectBigFont();
		} else if (fontSize == 18.0F) {
			selectMiddleFont();
		} else if (fontSize == 16.0F) {
			selectSmallFont();
		}

		LinearLayout llDontInterest = (LinearLayout) detailMenu.findViewById(R.id.ll_detail_dont_interest);
		LinearLayout llJuBao = (LinearLayout) detailMenu.findViewById(R.id.ll_detail_jubao);

		Button btnOk = (Button) detailMenu.findViewById(R.id.btn_detail_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				detailMenuDialog.dismiss();
			}
		});

		// Flips the Wi-Fi-only image preference, updates the switch image and rebuilds the
		// application image loader so the new setting takes effect.
		wifiSwitchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PreferenceHelper.getInstance().isOnlyWifiImage(DetailModuleActivity_priritor.this)) {
					PreferenceHelper.getInstance().setOnlyWifiImage(DetailModuleActivity_priritor.this, false);
					wifiSwitchButton.setImageResource(R.drawable.detail_switch_close);
					// 处理图片加载
					((MainApplication) getApplication()).initImageLoader();

				} else {
					PreferenceHelper.getInstance().setOnlyWifiImage(DetailModuleActivity_priritor.this, true);
					wifiSwitchButton.setImageResource(R.drawable.detail_switch_open);
					// 处理图片加载
					((MainApplication) getApplication()).initImageLoader();
				}
			}
		});

		// Each font option stores its size name, then refreshWebView pushes the new size to the
		// page and redraws the comment list.
		fontBigText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectBigFont();
				PreferenceHelper.getInstance().setFontSize("big", DetailModuleActivity_priritor.this);
				refreshWebView();
			}
		});
		fontMiddleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectMiddleFont();
				PreferenceHelper.getInstance().setFontSize("middle", DetailModuleActivity_priritor.this);
				refreshWebView();
			}
		});
		fontSmallText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSmallFont();
				PreferenceHelper.getInstance().setFontSize("small", DetailModuleActivity_priritor.this);
				refreshWebView();
			}
		});

		llJuBao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Id 200 routes to a success or failure toast in the response and error handlers.
				ComplaintRequest complaintRequest = new ComplaintRequest(
						200, DetailModuleActivity_priritor.this);
				complaintRequest.setParams(UserManager.getInstance().getToken(), 0, "",
						srpId, keyword);
				HttpRequestManager.getInstance().doRequest(complaintRequest);
				detailMenuDialog.dismiss();
			}
		});

		llDontInterest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Circle mode reports the blog and interest ids; news mode reports the page URL
				// with zero ids. The 150004 reply removes the item from the subscribe cache and
				// the local history.
				if (contentMode == 1) {
					SearchItemRequest request = new SearchItemRequest(
							150004, DetailModuleActivity_priritor.this);
					request.setParams(
							UserManager.getInstance().getToken(),
							"",
							"" + blogId,
							"" + interestId,
							"",
							detailItem,
							channel,
							detailItem != null
									&& StringUtils.isNotEmpty((Object) detailItem.getCategory()) ? detailItem
									.getCategory() : "新闻搜索");
					requestManager.doRequest(request);
				} else {
					SearchItemRequest request = new SearchItemRequest(
							150004, DetailModuleActivity_priritor.this);
					request.setParams(
							UserManager.getInstance().getToken(),
							urlBuilder.toString(),
							"0",
							"0",
							"",
							detailItem,
							channel,
							detailItem != null
									&& StringUtils.isNotEmpty((Object) detailItem.getCategory()) ? detailItem
									.getCategory() : "新闻搜索");
					requestManager.doRequest(request);
				}
				detailMenuDialog.dismiss();
			}
		});

		brightnessBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						// When automatic brightness is on, touching the bar turns it off so the
						// manual value written below applies.
						if (isBrightnessAuto()) {
							restoreBrightness();
						}
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						int curProgress = seekBar.getProgress();

						// Values under 10 are raised to 10 before being written, for example
						// progress 3 writes 10.
						if (curProgress < 10) {
							curProgress = 10;
						}

						// Writes the system setting, reads it back, then applies that value to
						// this window and saves it; nothing is written while automatic mode stays
						// on.
						if (!isBrightnessAuto()) {
							Settings.System.putInt(getContentResolver(),
									"screen_brightness", curProgress);
							curProgress = Settings.System.getInt(
									getContentResolver(), "screen_brightness",
									-1);

							BrightnessUtils.setBrightness(
									DetailModuleActivity_priritor.this,
									curProgress);
							BrightnessUtils.saveBrightness(
									DetailModuleActivity_priritor.this,
									curProgress);
						}
					}
				});
		// Automatic mode shows 75; otherwise the value read by readBrightness just before the menu
		// was built.
		if (isBrightnessAuto()) {
			brightnessBar.setProgress(75);
		} else {
			brightnessBar.setProgress(savedBrightness);
		}
	}

	private void selectBigFont() {
		// The three font selectors each highlight one choice and reset the other two to the
		// unselected colour and background.
		fontBigText.setTextColor(getResources().getColor(com.tuita.sdk.R.color.white));
		fontBigText.setBackgroundResource(R.drawable.font_big_on);

		fontMiddleText.setTextColor(getResources().getColor(R.color.color_srp_title));
		fontMiddleText.setBackgroundResource(R.drawable.font_middle_off);

		fontSmallText.setTextColor(getResources().getColor(R.color.color_srp_title));
		fontSmallText.setBackgroundResource(R.drawable.font_small_off);
	}

	private void selectMiddleFont() {
		fontBigText.setTextColor(getResources().getColor(R.color.color_srp_title));
		fontBigText.setBackgroundResource(R.drawable.font_big_off);

		fontMiddleText.setTextColor(getResources().getColor(com.tuita.sdk.R.color.white));
		fontMiddleText.setBackgroundResource(R.drawable.font_middle_on);

		fontSmallText.setTextColor(getResources().getColor(R.color.color_srp_title));
		fontSmallText.setBackgroundResource(R.drawable.font_small_off);
	}

	private void selectSmallFont() {
		fontBigText.setTextColor(getResources().getColor(R.color.color_srp_title));
		fontBigText.setBackgroundResource(R.drawable.font_big_off);

		fontMiddleText.setTextColor(getResources().getColor(R.color.color_srp_title));
		fontMiddleText.setBackgroundResource(R.drawable.font_middle_off);

		fontSmallText.setTextColor(getResources().getColor(com.tuita.sdk.R.color.white));
		fontSmallText.setBackgroundResource(R.drawable.font_small_on);
	}

	private void initAdminMenu() {

		adminMenu = (ViewGroup) getLayoutInflater().inflate(
				R.layout.detail_admin_more_dialog, null, false);

		LinearLayout ll_admin_edit = (LinearLayout) adminMenu
				.findViewById(R.id.ll_admin_edit);
		LinearLayout ll_admin_delelte = (LinearLayout) adminMenu
				.findViewById(R.id.ll_admin_delete);

		topLayout = (LinearLayout) adminMenu
				.findViewById(R.id.ll_admin_top);
		cancelTopLayout = (LinearLayout) adminMenu
				.findViewById(R.id.ll_admin_cancle_top);

		primeLayout = (LinearLayout) adminMenu
				.findViewById(R.id.ll_admin_prime);
		cancelPrimeLayout = (LinearLayout) adminMenu
				.findViewById(R.id.ll_admin_cancle_prime);

		pushLayout = (LinearLayout) adminMenu
				.findViewById(R.id.ll_admin_push);
		cancelPushLayout = (LinearLayout) adminMenu
				.findViewById(R.id.ll_admin_cancle_push);

		Button btnCancle = (Button) adminMenu
				.findViewById(R.id.admin_cancle);
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adminDialog.dismiss();
			}
		});

		ll_admin_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (allowEdit == EDIT_IS_ALLOW) {
					if (contentReady) {
						CircleNavigator.editPost(
								DetailModuleActivity_priritor.this, post,
								interestId, srpId, keyword, 2,
								nickName);
					}
				} else {
					CircleNavigator.showToast((Context) DetailModuleActivity_priritor.this,
							"该帖子不支持编辑");
				}
				adminDialog.dismiss();
			}
		});

		ll_admin_delelte.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDelete();
				adminDialog.dismiss();
			}
		});

		topLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTopDialog();
				adminDialog.dismiss();
			}
		});
		cancelTopLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestCancelTop(blogId, UserManager.getInstance().getToken());
				adminDialog.dismiss();
			}
		});

		primeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestPrime(blogId, UserManager.getInstance().getToken());
				adminDialog.dismiss();
			}
		});

		cancelPrimeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestCancelPrime(blogId, UserManager.getInstance().getToken());
				adminDialog.dismiss();
			}
		});

		pushLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Push recommendation reply arrives as id 19007, which shows a message picked by
				// the result value.
				PushRecommendRequest.send(
						19007,
						DetailModuleActivity_priritor.this,
						interestId, blogId,
						UserManager.getInstance().getToken(), 2);

				adminDialog.dismiss();
			}
		});
	}

	/**
	 * Each admin helper sends one request whose id selects its reply handler in onHttpResponse:
	 * 10013 prime, 10014 cancel prime, 10012 cancel top, 10015 delete.
	 */
	private void requestPrime(long postsId, String token) {
		PrimeRequest req = new PrimeRequest(10013, this);

		req.setParams(postsId, token);

		HttpRequestManager.getInstance().doRequest(req);
	}

	private void requestCancelPrime(long postsId, String token) {
		CancelPrimeRequest req = new CancelPrimeRequest(10014, this);

		req.setParams(postsId, token);

		HttpRequestManager.getInstance().doRequest(req);
	}

	private void requestCancelTop(long postsId, String token) {
		CancelTopRequest req = new CancelTopRequest(10012, this);

		req.setParams(postsId, token);

		HttpRequestManager.getInstance().doRequest(req);
	}

	private void requestDeletePost(long postsId, String token) {
		DeletePostRequest req = new DeletePostRequest(10015, this);

		req.setParams(postsId, token);

		HttpRequestManager.getInstance().doRequest(req);
	}

	private void initAddImageMenu() {

		// Built once and reused; the album option passes the current image count to the picker and
		// the camera option goes through openCamera's nine-image limit.
		if (addImageMenu == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			addImageMenu = (ViewGroup) inflater.inflate(
					R.layout.circle_follow_add_img_menu, null, false);

			TextView textView_xiangce = (TextView) addImageMenu
					.findViewById(R.id.textView_xiangce);
			TextView textView_photo = (TextView) addImageMenu
					.findViewById(R.id.textView_photo);
			TextView textView_cancel = (TextView) addImageMenu
					.findViewById(R.id.textView_cancel);

			textView_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					addImageDialog.dismiss();
				}
			});

			textView_xiangce.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					addImageDialog.dismiss();
					LoginUtils.openImagePicker(DetailModuleActivity_priritor.this,
							commentDialog.getImageCount());
				}
			});

			textView_photo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					addImageDialog.dismiss();
					openCamera();
				}
			});

		}

	}

	@android.webkit.JavascriptInterface
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initView() {

		go_CommentListViewBtn = (RelativeLayout) findView(R.id.go_CommentListView);
		go_CommentListViewBtn.setOnClickListener(this);

		// 加载
		pageLoadingView = new LoadingView(this, null);
		pageLoadingView.setRefreshListener(new LoadingView.RefreshListener() {
			@Override
			public void clickRefresh() {

				// Without network the error view is shown after 500 ms rather than at once.
				if (!HttpRequestManager.getInstance().isNetworkAvailable(activity)) {

					webView.postDelayed(new Runnable() {

						@Override
						public void run() {

							if (pageLoadingView != null) {
								pageLoadingView.showNetError();
							}

						}
					}, 500);

				} else if (dataLoaded) {
					// With detail data already handled, only the content step is repeated instead
					// of a full reload.
					loadDataForMode(true);
				} else {
					// The old URL is loaded, then the builder is cleared because the load methods
					// append to it and would otherwise double the URL.
					webView.loadUrl(urlBuilder.toString());
					pageLoaded = true;
					urlBuilder.setLength(0);
					switch (contentMode) {
					case 0:
						loadSrpContent();
						break;
					case 1:
						loadInterestContent();
						break;
					default:
						break;
					}
				}
			}
		});

		listLoadingContainer = findView(R.id.list_loading);
		listLoadingContainer.setBackgroundColor(getResources().getColor(com.tuita.sdk.R.color.transparent));
		listLoadingView = new LoadingView(this, listLoadingContainer);
		// Retries the comment list only once detail data has loaded; before that the loading
		// indicator just shows.
		listLoadingView.setRefreshListener(new LoadingView.RefreshListener() {
			@Override
			public void clickRefresh() {
				listLoadingView.showLoading();
				if (dataLoaded) {
					loadCommentList(false);
				}
			}
		});

		circleBarLayout = (LinearLayout) findView(R.id.circle_bar_layout);
		titleText = (TextView) findViewById(R.id.activity_bar_title);
		titleText.setOnClickListener(this);
		optionButton = (ImageButton) findViewById(R.id.btn_option);
		arrowImage = (ImageView) findView(R.id.img_arrow);
		arrowImage.setOnClickListener(this);
		readToAcText = (TextView) findViewById(R.id.titlebar_read_toac_text);
		webContainer = (ViewGroup) findView(R.id.pair_first);

		initWebView();

		noCommentLayout = (LinearLayout) findView(R.id.detail_have_no_comment);
		noCommentLayout.setOnClickListener(this);
		noCommentLayout.setVisibility(View.INVISIBLE);
		noCommentLayout.setEnabled(false);
		collectButton = (ImageButton) findViewById(R.id.collect_imagebutton);
		dingLayout = (RelativeLayout) findViewById(R.id.ding_layout);
		followPostLayout = (RelativeLayout) findViewById(R.id.follow_post_layout);
		dingCountText = (TextView) findViewById(R.id.ding_count);
		followPostCountText = (TextView) findViewById(R.id.follow_post_count);
		dingButton = (ImageButton) findViewById(R.id.ding_imagebutton);
		shareButton = (ImageButton) findViewById(R.id.share_imagebutton);
		bottomBarLayout = (RelativeLayout) findViewById(R.id.ll_circle_post_bottom_bar);
		shareButton.setFocusable(false);
		// Stay disabled until the page is loaded; the page-loaded task and onPageFinished enable
		// them.
		followPostLayout.setEnabled(false);
		shareButton.setEnabled(false);

		commentListView = (ListView) findViewById(R.id.listView);
		backButton = (ImageButton) findViewById(R.id.goBack);
		subscribeButton = (ImageButton) findViewById(R.id.btn_detail_subscribe);
		subscribeButton.setOnClickListener(this);
		subscribeButton.setVisibility(View.GONE);

		pairScrollView = (PairScrollView) findViewById(R.id.pair_scroll);
		pairScrollView.setVisibility(View.INVISIBLE);

		secondListView = (CPairSecondListView) findView(R.id.pair_second);
		secondListView.bindActivity(this);
	}

	private void initWebView() {

		webContainer.removeAllViews();
		webView = new CustomWebView(this);
		webContainer.addView(webView);

		initWebViewClient();

		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setBlockNetworkImage(true);

		webView.setmScrollChanged(this);
		webView.setmMeasureChanged(this);

		webView.getSettings().setUseWideViewPort(false);

		webView.setImagesListener(this);
		webView.setOnJSClickListener(this);
		webView.setGotoSrpListener(this);
		webView.setGetJuLiAdInfoListener(this);
	}

	@Override
	public void gotoSRP(String keyword, String srpId) {
		// Ignores the call unless both keyword and srp id are non-empty.
		if (StringUtils.isEmpty((Object) keyword) || StringUtils.isEmpty((Object) srpId))
			return;

		Intent intent = new Intent();
		intent.setClass(this, SRPActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("srpId", srpId);
		startActivity(intent);
		overridePendingTransition(com.tuita.sdk.R.anim.left_in, com.tuita.sdk.R.anim.left_out);
	}

	@Override
	public String getJuLiAdInfo(String key) {
		String value = "";
		switch (key) {
		case "key_id":
			value = srpId;
			break;
		case "keyword":
			value = keyword;
			break;
		case "guest_id":
			value = UserManager.getInstance().getUserId();
			break;
		case "article_id":
			value = String.valueOf(blogId);
			break;
		case "adposition":
			if (contentMode == 1) {
				value = String.valueOf(2);
			} else {
				value = String.valueOf(5);
			}
			break;
		case "platform":
			value = "1";
			break;
		case "pfappname":
			value = AppInfo.getPfAppName(this);
			break;

		default:
			break;
		}
		return value;
	}

	private void refreshWebView() {
		// Pushes the stored font size to the page and redraws comments so both use the new size.
		webView.changeFontSize(DeviceInfo.getFontSize());
		if (commentAdapter != null) {
			commentAdapter.notifyDataSetChanged();
		}
	}

	private void updateTitleStyle() {

		// Flag 1 shows the alternate red bar and hides title, arrow and option button; any other
		// value restores the standard bar with the arrow hidden until header data decides.
		switch (superActivityFlag) {
		case 1:
			circleBarLayout
					.setBackgroundResource(R.drawable.zh_ac_all_title_bg_red);
			readToAcText.setVisibility(View.VISIBLE);
			readToAcText
					.setBackgroundResource(R.drawable.zh_ac_title_super_image_small);
			titleText.setVisibility(View.GONE);
			arrowImage.setVisibility(View.GONE);
			optionButton.setVisibility(View.GONE);
			backButton.setImageResource(R.drawable.megagame_btn_goback2);
			break;

		default:
			circleBarLayout
					.setBackgroundResource(com.tuita.sdk.R.color.all_titlebar_bg_color);
			readToAcText.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.GONE);
			backButton.setImageResource(R.drawable.goback_button_selector);
			break;

		}

	}

	private View getFooterView() {
		// Inflated once and reused for every paginated load.
		if (loadingFooter == null) {
			loadingFooter = getLayoutInflater().inflate(
					R.layout.ent_refresh_footer, null);
			loadingFooter.setBackgroundColor(Color.WHITE);
		}
		return loadingFooter;
	}

	private void bindListeners() {

		optionButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);

		dingLayout.setOnClickListener(this);
		followPostLayout.setOnClickListener(this);

		shareButton.setOnClickListener(this);

		// When the last comment is deleted, the empty layout shows and the footer is removed. The
		// shown follow count drops by one by parsing its text, for example "12" becomes "11".
		commentAdapter.setOnDeleteListener(new ActionCallback() {

			@Override
			public void onAction(Object obj) {

				if (commentAdapter.getCount() == 0) {
					noCommentLayout.setVisibility(View.VISIBLE);
					commentListView.removeFooterView(loadingFooter);
				}

				followPostCountText
						.setText(""
								+ (Integer.parseInt(followPostCountText
										.getText().toString()) - 1));

			}
		});

		commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Loads the next page only when scrolling stops on the last comment row and more
				// may exist; the flag is cleared first so repeated idle events do not send
				// duplicate requests.
				if (scrollState == SCROLL_STATE_IDLE
						&& lastVisibleIndex == commentAdapter.getCount()
						&& hasMoreComments) {
					hasMoreComments = false;
					loadCommentList(true);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Footer rows are subtracted so the index counts only comments. Example: first
				// visible 10, 6 visible, no headers, 1 footer gives 15, which triggers a load when
				// the adapter holds 15 comments.
				if (commentListView.getFooterViewsCount() == 0) {
					lastVisibleIndex = firstVisibleItem + visibleItemCount
							- commentListView.getHeaderViewsCount();
				} else {
					lastVisibleIndex = firstVisibleItem + visibleItemCount
							- commentListView.getHeaderViewsCount()
							- commentListView.getFooterViewsCount();
				}

			}
		});
	}

	private void updateCommentCounts(TemplateCommentsInfo commentsInfo) {

		if (commentsInfo != null) {

			dingLayout.setClickable(true);
			upCount = commentsInfo.getUpCount();
			commentCount = commentsInfo.getCommentsCount();

			hasUp = commentsInfo.isHasUp();
			hasDown = commentsInfo.isHasDown();
			hasFavorited = commentsInfo.isHasFavorited();

			followPostCountText.setText("" + commentCount);
			dingCountText.setText("" + upCount);

			if (hasFavorited) {

				collectButton.setImageDrawable(getResources().getDrawable(
						R.drawable.collection_icon_red));
			} else {
				collectButton.setImageDrawable(getResources().getDrawable(
						R.drawable.collection_icon));
			}

			if (hasUp) {
				dingButton.setImageDrawable(getResources().getDrawable(
						R.drawable.zambia_icon_red));
			}
			if (hasDown) {
			}

			if (!hasDown && !hasUp) {
				dingButton.setImageDrawable(getResources().getDrawable(
						R.drawable.zambia_icon));
			}

		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Resets every pagination value together; a leftover cursor or flag would make the reload
		// skip or stop early.
		if (needRefresh) {
			commentList.clear();
			lastCommentId = 0;
			pageIndex = 1;
			lastVisibleIndex = 0;
			hasMoreComments = false;
			allCommentsLoaded = false;

			if (tabIndicator != null) {
				tabIndicator.setCurrentItem(0);
			}

			loadCommentList(false);
		}
		// Skipped on the first resume; later resumes tell the page the token and whether the item
		// belongs to an interest (isStatus 0) or not (1).
		if (!resumedOnce) {
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("appname",
					PlatformSdk.getAppName(this));
			jsonObject.addProperty("token", UserManager.getInstance().getToken());
			if (interestId > 0) {
				jsonObject.addProperty("isStatus", 0);
			} else {
				jsonObject.addProperty("isStatus", 1);
			}

			webView.loadUrl("javascript:handlerInterestSubEvent(" + jsonObject
					+ ")");
		}

		resumedOnce = false;
		needRefresh = false;

		// Refreshes the button from the local subscription record, which other screens may have
		// changed while this one was hidden.
		updateSubscribeButton(subscribeState);
		webView.loadUrl("javascript:uiResume()");

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The WebView's own state is saved and restored with the activity bundle.
		webView.saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		webView.restoreState(savedInstanceState);
	}

	public void shortURLSuccess(String url) {
		// Replaces the short link from key data, so later shares use this value.
		shortUrl = url;
	}

	private void notifyPostDeleted() {

		Intent data = new Intent();

		resultType = 3;
		data.setAction(PublishActivity.ACTION_NEW_POST);
		CircleResponseResultItem item_delete = new CircleResponseResultItem();
		item_delete.setBlog_id(blogId);
		data.putExtra("resultType", resultType);
		data.putExtra("ACTION_KEY_RESPONSEITEM", item_delete);
		this.sendBroadcast(data);
		this.finish();
	}

	public void tuiSongSuccess(HttpResponse res) {

		// Reads "result" from the body and shows the message mapped from it.
		int result = res.getBody().get("result").getAsInt();

		CircleNavigator.showToast((Context) this, StatusMessages.pushMessage(Integer.valueOf(result)));

	}

	private void confirmDelete() {
		// Deletion is only sent after the user confirms; cancelling just closes the dialog.
		new AlertDialog.Builder(this)
				.setMessage("确定删除吗？")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								requestDeletePost(blogId,
										UserManager.getInstance().getToken());
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						}).create().show();
	}

	private void showTopDialog() {

		// Needs initTopMenu to have run, which happens when circle-mode detail data arrives.
		topDialog = showAlert(this, topMenu, Gravity.BOTTOM);

	}

	private void showAdminDialog() {

		adminDialog = showFadeDialog(this, adminMenu);

	}

	private void showAddImageDialog() {

		// Builds the add-image menu on first use, then shows it from the bottom.
		initAddImageMenu();

		addImageDialog = showAlert(this, addImageMenu, Gravity.BOTTOM);

	}

	private void showDetailMenu() {
		// Brightness is read before the menu is built because initDetailMenu sets the bar from
		// savedBrightness.
		readBrightness();
		initDetailMenu();
		detailMenuDialog = showBottomDialog(this, detailMenu, Gravity.BOTTOM);
	}

	/**
	 * 底部显示
	 */
	private Dialog showBottomDialog(Context context, ViewGroup content,
			int gravity) {

		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}

		Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		// Same layout as showAlert plus a slide animation; the content view is detached from any
		// earlier dialog first.
		dlg.getWindow().setWindowAnimations(R.style.menu_anim_style); // 设置窗口弹出动画

		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = gravity;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(content);
		dlg.getWindow().setLayout(-1, -2);
		dlg.show();
		return dlg;
	}

	/**
	 * 渐变显示
	 */
	private Dialog showFadeDialog(Context context, ViewGroup content) {

		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}

		Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		dlg.getWindow().setWindowAnimations(android.R.anim.fade_in); // 设置窗口弹出动画
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(content);
		// The dialog is 90% of the screen width, for example 972 px on a 1080 px screen, with
		// height wrapping its content.
		dlg.getWindow().setLayout(DeviceUtils.getScreenWidth((Context) this) * 9 / 10, -2);
		dlg.show();
		return dlg;
	}

	/**
	 * 订阅回调
	 * 
	 * @param response
	 */
	public void subscribeAddSrpSuccess(HttpResponse response) {

		// Parses the new subscription id from the body and writes a local subscription record:
		// "special" for special topics, "srp" for the current page or for a card in the page,
		// "rss" for RSS. Then it updates the top button when the subscription is for this page,
		// tells the page script result 1 with the srp id, and clears the pending values.
		if (response != null) {

			String subId = response.getBody().getAsJsonArray("id").get(0).toString();
			// A parse failure is swallowed and subscribeId keeps its previous value.
			try {

				if (!StringUtils.isEmpty((Object) subId)) {
					subscribeId = Long.parseLong(subId);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			SubscribeBack subscribeBack = new Gson().fromJson(
					response.getBody(), SubscribeBack.class);

			ToastHelper
					.makeText(getApplicationContext(),
							R.string.subscribe__success,
							0).show();
			preferences.putBoolean("update", true);
			StatsAgent.onEvent(this, "subscribe_add_detail_click");
			subscribed = true;

			if (detailType == DETAIL_TYPE_NEWS
					|| detailType == KEYWORD_CATE_SPECIAL) {

				// 搜索新闻
				String imageIcon = ActivityRouter.getSrpImage(this, srpId);

				if (detailType == KEYWORD_CATE_SPECIAL) {
					SuberedItemInfo info = new SuberedItemInfo();
					info.setId(interestId);
					info.setTitle(keyword);
					info.setCategory("special");
					info.setImage(imageIcon);
					info.setSrpId(srpId);
					info.setKeyword(keyword);
					subscribeDao.add(info);

				} else {

					// A null pendingSrpId means the top button started the request; an equal value
					// means a card for this same page did.
					if (pendingSrpId == null
							|| srpId.equals("" + pendingSrpId)) {

						// 搜索新闻/相关精选订阅
						SuberedItemInfo info = new SuberedItemInfo();
						info.setId(interestId);
						info.setTitle(keyword);
						// This second setId replaces the interest id with the id returned by the
						// server.
						info.setId(((Integer) subscribeBack.id().get(0)).intValue());
						info.setCategory("srp");
						info.setImage(imageIcon);
						info.setSrpId(srpId);
						info.setKeyword(keyword);
						subscribeDao.add(info);
						CircleEventTracker.srpSubscribe(this, keyword, srpId, "detail");

					} else {
						SuberedItemInfo info = new SuberedItemInfo();
						pendingLogo = ActivityRouter.getSrpImage(this,
								pendingSrpId);
						info.setId(((Integer) subscribeBack.id().get(0)).intValue());
						info.setTitle(pendingKeyword);
						info.setCategory("srp");
						info.setImage(pendingLogo);
						info.setSrpId(pendingSrpId);
						info.setKeyword(pendingKeyword);
						subscribeDao.add(info);

					}
				}

			} else if (detailType == DETAIL_TYPE_RSS) {

				SuberedItemInfo info = new SuberedItemInfo();
				info.setId(interestId);
				info.setTitle(keyword);
				info.setCategory("rss");
				info.setSrpId(srpId);
				info.setKeyword(keyword);
				subscribeDao.add(info);
			}

			// The top button only changes for the current page's subscription, not for a card
			// about another srp.
			if ((pendingSrpId != null && srpId.equals(""
					+ pendingSrpId))
					|| pendingSrpId == null)
				subscribeButton
						.setImageResource(R.drawable.srp_no_subscribe_selector);

			sendSubStateBroadcast(activity);
			JsonObject obj = new JsonObject();
			obj.addProperty("result", 1);
			if (pendingSrpId != null) {
				obj.addProperty("srp_id", pendingSrpId);
			} else {
				obj.addProperty("srp_id", srpId);
			}
			webView.loadUrl("javascript:addSrpSubCallback(" + obj + ")");
			pendingSrpId = null;
			pendingLogo = null;
			pendingKeyword = null;
		}
		subscribeRequesting = false;
	}

	public void subscribeDeleteSrpSuccess() {
		// Handles both unsubscribe replies (13002 and 13015): tells the page result 2, deletes the
		// local "srp" record and clears the request guard.
		ToastHelper.makeText(this,
				R.string.subscibe_cancel_success,
				0).show();
		PreferenceHelper.getInstance().putBoolean("update", true);
		CircleEventTracker.srpUnsubscribe(this, keyword, srpId);
		subscribed = false;
		updateSuccess = true;
		sendSubStateBroadcast(this);

		subscribeButton
				.setImageResource(R.drawable.srp_subscribe_selector);

		JsonObject obj = new JsonObject();
		obj.addProperty("result", 2);
		obj.addProperty("srp_id", srpId);
		webView.loadUrl("javascript:addSrpSubCallback(" + obj + ")");

		SuberedItemInfo info = new SuberedItemInfo();
		info.setTitle(keyword);
		info.setCategory("srp");
		info.setSrpId(srpId);
		info.setKeyword(keyword);
		subscribeDao.delete(info);

		subscribeRequesting = false;

	}

	public void subscribeDeleteSuccess(HttpResponse res) {

		int code = res.getBody().get("result").getAsInt();
		subscribeRequesting = false;

		if (code == 500) {
			ToastHelper.makeText(this,
					R.string.subscibe_delete_fail,
					1).show();
		} else if (code == 501) {
			ToastHelper.makeText(this,
					R.string.cricle_admin_no_quit_setting_text,
					1).show();
		} else {

			ToastHelper.makeText(this,
					R.string.subscibe_cancel_success,
					0).show();

			sendSubStateBroadcast(this);

			PreferenceHelper.getInstance().putBoolean("update", true);
			CircleEventTracker.srpUnsubscribe(this, keyword, srpId);
			subscribed = false;
			updateSuccess = true;
			subscribeButton
					.setImageResource(R.drawable.srp_subscribe_selector);

			JsonObject obj = new JsonObject();
			obj.addProperty("result", 2);
			obj.addProperty("interest_id", interestId);
			webView.loadUrl("javascript:addCircleSubCallback(" + obj + ")");

			SuberedItemInfo info = new SuberedItemInfo();
			info.setCategory("interest");
			info.setSrpId(srpId);
			subscribeDao.delete(info);

			sendSubStateBroadcast(activity);
			subscribeRequesting = false;
		}
	}

	public void getToTopSuccess(HttpResponse res) {
		// A toast is shown for every state, but only state 1 changes flags; topChanged and
		// dataChanged later decide whether finishWithResult broadcasts the update.
		int state = res.getBody().get("state").getAsInt();
		CircleNavigator.showToast((Context) this, StatusMessages.toTopMessage(Integer.valueOf(state)));
		if (state == 1) {
			dataChanged = true;
			topChanged = true;
			isTop = true;
		}
	}

	public void getPrimeSuccess(HttpResponse res) {
		int state = res.getBody().get("state").getAsInt();
		CircleNavigator.showToast((Context) this, StatusMessages.primeMessage(Integer.valueOf(state)));
		if (state == 1) {
			dataChanged = true;
			primeChanged = true;
			isPrime = true;
		}
	}

	public void deletePostsSuccess(HttpResponse res) {

		// State 1 broadcasts the deletion and finishes; state 3 only finishes; other states just
		// show the toast.
		int state = res.getBody().get("state").getAsInt();
		CircleNavigator.showToast((Context) this, StatusMessages.deleteMessage(Integer.valueOf(state)));
		if (state == 1) {
			notifyPostDeleted();
		} else if (state == 3) {
			finish();

		}
	}

	public void cancleTotopSuccess(HttpResponse res) {

		int state = res.getBody().get("state").getAsInt();
		CircleNavigator.showToast((Context) this, StatusMessages.cancelTopMessage(Integer.valueOf(state)));
		if (state == 1) {
			dataChanged = true;
			topChanged = true;
			isTop = false;
		}
	}

	public void canclePrimeSuccess(HttpResponse res) {

		int statusCode = res.getBody().get("state").getAsInt();

		int state = res.getBody().get("state").getAsInt();
		CircleNavigator.showToast((Context) this, StatusMessages.cancelPrimeMessage(Integer.valueOf(state)));
		if (statusCode == 1) {
			dataChanged = true;
			primeChanged = true;
			isPrime = false;
			if ("兴趣圈圈吧".equals(detailItem.getCategory())) {
				String s1 = HomeBallBean.INTEREST;
			}
			SubscribeCache.remove(this, detailItem.getId());

			recordManager.deleteRecord(UserManager.getInstance().getUserId(), detailItem.getId());
		}
	}

	@Override
	public void onClick(View v) {
		// Re-read on every click because the user may have logged in on another screen since the
		// last read.
		userType = UserManager.getInstance().getUserType();
		switch (v.getId()) {

		case R.id.detail_have_no_comment:
			if (commentEnabled) {
				onCommentEntry();
			}
			break;

		case R.id.activity_bar_title: // title
		case R.id.img_arrow:

			// Ignored until initialLoad is cleared, since the target needs srp id, keyword and md5
			// from the server.
			if (!initialLoad) {

				if (detailType == DETAIL_TYPE_NEWS
						|| detailType == KEYWORD_CATE_SPECIAL) {
					LoginUtils.toSrp(this, srpId, keyword, md5, keyword,
							"newsdetail.srpclick.srp.view");
				} else if (detailType == DETAIL_TYPE_CIRCLE) {
					CircleNavigator.toCircleIndex(this, srpId, keyword, keyword,
							interestLogo);
				}

				StatsAgent.onEvent(this, "detail_arrow_click");
			}
			break;

		case R.id.btn_detail_subscribe:
			// Disabled while a request is running. Without network the guard stays clear and a
			// toast shows. Circle details send a join (10005) or quit (19015); non-members of type
			// "1" circles are sent to the circle home instead. News and special details delete by
			// the local record (13002) if one exists, otherwise by subscribeId (13015), or add a
			// subscription (13013).
			if (!subscribeRequesting) {

				if (!HttpRequestManager.getInstance().isNetworkAvailable(activity)) {
					ToastHelper.makeText(this, R.string.neterror, 0).show();
					break;
				} else {
					subscribeRequesting = true;
				}

				// 圈子订阅
				if (detailType == DETAIL_TYPE_CIRCLE) {
					if (userRole == 0 && "1".equals(interestTypeText)) {
						LoginUtils.toCircleHome(this, interestId, 0);
					} else {
						if (!subscribed) {
							requestAddCircleSub(UserManager.getInstance().getToken(),
									"" + srpId, "newsdetail.subscribe.top");
						} else {

							QuitCircleRequest.send(
									19015,
									this,
									srpId,
									UserManager.getInstance().getToken(),
									"other.subscribe.menu");
						}

					}

					break;

				} else if (detailType == DETAIL_TYPE_NEWS
						|| detailType == KEYWORD_CATE_SPECIAL) {

					String st = "srp";
					if (detailType == KEYWORD_CATE_SPECIAL) {
						st = "special";
					}

					// 对于已订阅
					if (subscribed) {

						SuberedItemInfo infoFromDb = subscribeDao
								.getSubscribed(srpId);
						if (infoFromDb != null) {
							SubscribeDeleteRequest request = new SubscribeDeleteRequest(
									13002, this);
							request.setContext(this);

							request.setParams(UserManager.getInstance().getToken(),
									infoFromDb.getSrpId(), "del",
									infoFromDb.getCategory(),
									"" + infoFromDb.getId(),
									infoFromDb.getKeyword());
							requestManager.doRequest(request);

						} else {

							SrpUnsubscribeRequest request = new SrpUnsubscribeRequest(
									13015, this);

							request.setParams(subscribeId, st, srpId,
									"newsdetail.subscribe.top");
							requestManager.doRequest(request);

						}

					} else {
						AddSrpSubRequest req = new AddSrpSubRequest(
								13013, this);

						req.setParams(keyword, srpId, "-1", "", st,
								"newsdetail.subscribe.top");
						requestManager.doRequest(req);
					}
				}
			}
			break;
		case R.id.follow_post_layout:
			onCommentEntry();
			CircleEventTracker.followPostClick(this);

			break;
		case R.id.ding_layout:
			// A second up vote is refused with a toast; otherwise voteInProgress blocks repeats
			// until the reply.
			if (hasUp) {

				Toast.makeText(this, R.string.detail_have_ding,
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (!voteInProgress) {

				voteInProgress = true;
				sendDingRequest();
			}
			break;
		case R.id.collect_imagebutton:
			// Needs encodedUrl. Adding sends detail type, encoded URL, trimmed title and share
			// image (reply 40011); cancelling sends the raw contentUrl (reply 10010).
			if (encodedUrl != null) {
				if (!hasFavorited) {
					FavoriteAddRequest req = new FavoriteAddRequest(
							40011, this);
					String title = StringUtils.trimTitle(StringUtils.pickTitle(
							DetailModuleActivity_priritor.this.title,
							DetailModuleActivity_priritor.this.description));
					req.setParams(String.valueOf(detailType), encodedUrl, UserManager
							.getInstance().getToken(), 3,
							srpId, keyword, title, shareImageUrl);

					HttpRequestManager.getInstance().doRequest(req);
				} else {
					CancelCollectionRequest req = new CancelCollectionRequest(
							10010, this);

					req.setParams(UserManager.getInstance().getToken(), contentUrl, detailType,
							3);

					HttpRequestManager.getInstance().doRequest(req);
				}
			}
			break;

		case R.id.share_imagebutton:
			if (!HttpRequestManager.getInstance().isNetworkAvailable(activity)) {
				ToastHelper.makeText(this, R.string.neterror, 0).show();
				break;
			}
			// The title field itself is overwritten with the trimmed title-or-description before
			// the share dialog opens.
			title = StringUtils.trimTitle(StringUtils.pickTitle(title, description));
			showShareMenu();

			break;
		case R.id.btn_option:
			showDetailMenu();
			StatsAgent.onEvent(this, "detail_menu_click");
			break;

		case R.id.go_CommentListView:
			CircleEventTracker.goCommentClick(this);

			// Toggles panes: from comments back to the page, or from the page to the top of the
			// comments with the editor opened.
			if (pairScrollView.isSecondShown()) {
				pairScrollView.showFirst();
			} else if (commentListView != null) {
				commentListView.setSelection(0);
				commentListView.invalidate();
				pairScrollView.showSecond();
				onCommentEntry();
			}
			break;
		case R.id.detail_up:
			if (hasUp) {

				Toast.makeText(this, R.string.detail_have_ding,
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (!voteInProgress) {
				voteInProgress = true;
				sendDingRequest();
			}
			break;
		case R.id.detail_down:
			if (hasDown) {
				Toast.makeText(this, R.string.detail_have_cai,
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (!voteInProgress) {
				voteInProgress = true;
				sendDislikeRequest();
			}
			break;

		case R.id.detail_pay:

			// Set before leaving so the comment list reloads when this screen resumes after login
			// or payment.
			needRefresh = true;
			if (!LoginChecker.isLogin()) {
				LoginChecker.toLogin(this, true);
			} else {
				CircleNavigator.toPayPage(this, blogId, interestId, authorUserId);
			}
			break;
		case R.id.ib_title_bar_sub:
			if (detailType == KEYWORD_CATE_SPECIAL) {
			}

			break;
		default:
			break;

		}
	}

	private void sendDingRequest() {

		// Reply id 40009 leads to commentUpSuccess, and error 40009 clears voteInProgress; the
		// down request uses 40010 the same way.
		CommentUpRequest req = new CommentUpRequest(40009, this);

		req.setParams(keyword, srpId, encodedUrl,
				UserManager.getInstance().getToken(), 3, UP_TYPE_MAIN, 0L,
				title, imagesText, "", "", "", authorUserId);

		HttpRequestManager.getInstance().doRequest(req);
	}

	private void sendDislikeRequest() {
		CommentDownRequest req = new CommentDownRequest(40010, this);
		req.setParams(keyword, srpId, encodedUrl, UserManager.getInstance().getToken(), 3,
				UP_TYPE_MAIN, title, imagesText, "", "", "");

		HttpRequestManager.getInstance().doRequest(req);
	}

	private void sendLikeRequest() {
		// Sent from the page's like action, with the same parameters as the up vote but request id
		// 40030.
		LikeRequest req = new LikeRequest(40030, this);

		req.setParams(keyword, srpId, encodedUrl, UserManager.getInstance().getToken(), 3,
				UP_TYPE_MAIN, 0L, title, imagesText, "", "", "",
				authorUserId);

		HttpRequestManager.getInstance().doRequest(req);
	}

	private void requestAddCircleSub(String token, String interest_id,
			String opSource) {
		// Reply id 10005 leads to saveRecomentCirclesSuccess, and errors to onAddCircleSubError.
		SubscribeRequest req = new SubscribeRequest(10005, this);

		req.setParams(token, interest_id, opSource);

		HttpRequestManager.getInstance().doRequest(req);
	}

	private void onCommentEntry() {

		if (!LoginChecker.isLogin() && contentMode == CIRCLE_TYPE_CIRCLE
				&& "1".equals(interestTypeText)) {
			needRefresh = true;
			LoginChecker.toLoginForResult(this, 1280);
		} else if (userRole == 0 && contentMode == CIRCLE_TYPE_CIRCLE
				&& "1".equals(interestTypeText)) {
			showJoinCircleDialog();
		} else if (is_bantalk == 1) {
			ToastHelper.makeText(this, R.string.you_hadtalk, 0).show();
		} else {
			bottomBarLayout.setVisibility(View.INVISIBLE);
			commentListView.post(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						showCommentEditor();
					}
				}
			});

		}
	}

	private void showCommentEditor() {
		// Builds a new dialog per opening. Drafts are keyed by urlBuilder's text: cancelling saves
		// under that key, opening restores text from key + "_text" and images from a JSON list
		// under key + "_img", and commentDetailSuccess clears both.
		if (blogId > 0) {
			commentDialog = new CommentDialog(followPostLayout.getContext(),
					this, encodedUrl, 3,
					srpId, keyword);
		} else {
			commentDialog = new CommentDialog(followPostLayout.getContext(),
					this, encodedUrl, 3,
					srpId, keyword);
		}

		commentDialog.setInterestId("" + interestId);

		commentDialog.setTitle(DetailModuleActivity_priritor.this.title);

		commentDialog.setDescription(DetailModuleActivity_priritor.this.description);

		commentDialog.setImages(DetailModuleActivity_priritor.this.imagesText);

		commentDialog.role = userRole;

		commentDialog.setDetailType(detailType);

		commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (commentDialog != null) {
					commentDialog.saveDraft(urlBuilder
							.toString());

				}
			}
		});

		commentDialog.setOnAlbumClick(new ActionCallback() {

			@Override
			public void onAction(Object obj) {
				// Opens the album directly only when the draft has no images yet; with images, the
				// add-image menu is used.
				if (commentDialog.getImageCount() == 0) {
					LoginUtils.openImagePicker(DetailModuleActivity_priritor.this,
							commentDialog.getImageCount());
				}
			}
		});

		commentDialog.setOnCameraClick(new ActionCallback() {

			@Override
			public void onAction(Object obj) {
				openCamera();
			}
		});

		commentDialog.setOnAddImageClick(new ActionCallback() {

			@Override
			public void onAction(Object obj) {
				showAddImageDialog();
			}
		});

		commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				// The bottom bar, entry flag and empty-state view are restored 500 ms after
				// dismissal rather than at once.
				pairScrollView.postDelayed(new Runnable() {
					@Override
					public void run() {
						commentEnabled = true;
						bottomBarLayout.setVisibility(View.VISIBLE);

						pairScrollView.setmInputOut(false);
						commentAdapter.notifyDataSetChanged();

						if (commentAdapter.getCount() == 0) {
							noCommentLayout.setVisibility(View.VISIBLE);
						} else {
							noCommentLayout.setVisibility(View.GONE);
						}
					}
				}, 500);

				if (commentDialog != null) {
					commentDialog.onDismissed();
				}

			}
		});

		pairScrollView.setmInputOut(true);
		commentDialog.showDialog();
		// Blocks the empty-comment area from opening a second editor while this one is open.
		commentEnabled = false;

		commentDialog.setText(PreferenceHelper.getInstance().getString(
				urlBuilder + "_text", ""));

		String strImg = PreferenceHelper.getInstance().getString(urlBuilder + "_img",
				"");
		if (strImg != null && !strImg.equals("")) {
			Gson gson = new Gson();
			List<String> list = gson.fromJson(strImg,
					new TypeToken<List<String>>() {
					}.getType());
			if (list != null && list.size() != 0)
				commentDialog.addImages(list);
		}

	}

	private void loadCommentList(boolean _ispull) {
		// Paginated loads (_ispull true) add the loading footer once. A fresh load rebinds the
		// adapter, which returns the list to its top. Once everything is loaded only the "已全部加载"
		// toast shows; otherwise CommentListRequest 40018 is sent with lastCommentId as the
		// cursor.
		if (commentListView.getFooterViewsCount() == 0 && _ispull == true) {
			View v = getFooterView();
			v.setVisibility(View.VISIBLE);
			commentListView.addFooterView(loadingFooter);
		}
		if (_ispull == false) {
			commentListView.setAdapter(commentAdapter);
		}
		if (allCommentsLoaded) {

			if (listLoadingView.isLoading) {
				listLoadingView.goneLoading();
			}

			CircleNavigator.showToast((Context) DetailModuleActivity_priritor.this,
					"已全部加载");
			hasMoreComments = false;
		} else {
			CommentListRequest request = new CommentListRequest(40018, this);
			request.setParams(String.valueOf(pushId), encodedUrl,
					3,
					lastCommentId, srpId, keyword, detailType);
			requestManager.doRequest(request);
		}

	}

	public void commentUpSuccess() {
		commentUpped = true;

		// The shown count is parsed from the label and increased by one, for example "7" becomes
		// "8", alongside upCount.
		dingCountText.setText(""
				+ (Integer.parseInt(dingCountText.getText().toString()) + 1));
		dingButton.setImageDrawable(getResources().getDrawable(
				R.drawable.zambia_icon_red));

		hasUp = true;
		dataChanged = true;
		voteInProgress = false;
		upCount += 1;

		switch (contentMode) {
		case 0:
			CircleEventTracker.newsUp(this, channel, keyword, srpId, title,
					contentUrl);
			break;
		case 1:
			CircleEventTracker.circlePostUp(this, interestId + "." + keyword, ""
					+ blogId);
			break;
		default:
			break;
		}
	}

	public void commentDownSuccess(HttpResponse res) {

		hasDown = true;
		dataChanged = true;
		voteInProgress = false;
	}

	public void getCommentListSuccess(List<CommentsForCircleAndNews> listLatest,
			List<CommentsForCircleAndNews> listHot) {

		// A non-empty page whose comments are all already in the list is treated as a duplicate
		// and ignored, including the page-loaded countdown. Hot comments go in first and are also
		// recorded in hotCommentList so a new comment can be placed right after them. A page of 5
		// or more latest comments allows another load; fewer, for example 3, ends pagination and
		// removes the footer.
		listLoadingView.goneLoading();
		if (listLatest.isEmpty() || !commentList.containsAll(listLatest)) {
			if (!listHot.isEmpty()) {
				commentList.addAll(listHot);
				hotCommentList.addAll(listHot);
			}

			if (!listLatest.isEmpty()) {
				lastCommentId = listLatest.get(listLatest.size() - 1)
						.getComment_id();
				commentList.addAll(listLatest);
				commentAdapter.notifyDataSetChanged();
				pageIndex += 1;
			}

			if (commentAdapter.getCount() == 0) {
				noCommentLayout.setVisibility(View.VISIBLE);
				commentListView.removeFooterView(loadingFooter);
				allCommentsLoaded = true;
				hasMoreComments = false;
			} else {

				if (!ListUtils.isEmpty(listLatest)
						&& listLatest.size() >= PAGE_SIZE_5) {
					hasMoreComments = true;
				} else {
					allCommentsLoaded = true;
					hasMoreComments = false;
					commentListView.removeFooterView(loadingFooter);
				}

				noCommentLayout.setVisibility(View.GONE);
			}

			pageLoadTask.countDown();
		}

	}

	public void newFavoriteAddSuccess(HttpResponse res) {

		// Any code other than 200 only shows a failure toast; success stores the returned news id
		// in shareId so later shares can reuse it.
		if (res.getCode() != 200)
			ToastHelper.makeText(this, "收藏失败", 0).show();
		else {
			ToastHelper.makeText(this, "收藏成功", 0).show();

			hasFavorited = true;
			shareId = res.getBody().get("newsId").getAsInt();
			collectButton.setImageDrawable(getResources().getDrawable(
					R.drawable.collection_icon_red));

			sendFavoriteBroadcast();

			switch (contentMode) {
			case 0:
				CircleEventTracker.newsFavorite(this, channel, keyword, srpId, title,
						contentUrl);
				break;
			case 1:
				CircleEventTracker.circlePostFavorite(this,
						interestId + "." + keyword, "", "" + blogId);
				break;
			default:
				break;
			}
		}

	}

	public void cancelCollectSuccess(HttpResponse res) {

		// Only code 200 changes state; other codes are ignored silently.
		if (res.getCode() == 200) {

			ToastHelper.makeText(this, "取消收藏", 0).show();

			hasFavorited = false;
			collectButton.setEnabled(true);
			collectButton.setImageDrawable(getResources().getDrawable(
					R.drawable.collection_icon));

			sendFavoriteBroadcast();
		}

	}

	private void sendFavoriteBroadcast() {

		// Empty broadcast with action "favorite_refresh_action", sent after each favourite change.
		Intent favIntent = new Intent();
		favIntent.setAction("favorite_refresh_action");
		sendBroadcast(favIntent);
	}

	private void showShareMenu() {
		// Dialog variant: "16" for joke and GIF news pages, "9" for other news, "15" for circle
		// details, "40" for the rest, such as RSS.
		if (detailType != DETAIL_TYPE_RSS && contentMode == 0) {
			if (isJokeOrGifDetail()) {
				shareMenu = new ShareDialog(this,
						DetailModuleActivity_priritor.this, "16");
			} else {
				shareMenu = new ShareDialog(this,
						DetailModuleActivity_priritor.this, "9");
			}
		} else if (detailType == DETAIL_TYPE_CIRCLE) {
			shareMenu = new ShareDialog(this,
					DetailModuleActivity_priritor.this, "15");
		} else {
			shareMenu = new ShareDialog(this,
					DetailModuleActivity_priritor.this, "40");
		}

		shareMenu.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Request 2 is the camera launched by openCamera; the captured file's path from captureUri
		// is added to the open comment dialog.
		if (requestCode == 2 && resultCode != Activity.RESULT_CANCELED) {
			if (captureUri != null) {
				String picPath = DeviceUtils.getPathFromUri(captureUri,
						DetailModuleActivity_priritor.this);

				int degree = 0;
				if (!StringUtils.isEmpty((Object) picPath)) {
					degree = ImageUtils.readPictureDegree(picPath);
				}

				Matrix matrix = new Matrix();
				if (degree != 0) {
					matrix.preRotate(degree);// 设置图像跟着旋转多少（当这张图像是竖着拍的，那么调用些方法后则可以变横着）
				}

				ArrayList<String> list = new ArrayList<String>();
				list.add(picPath);
				commentDialog.addImages(list);
			} else {
				// 解决用户拍照产生的为空
				Toast.makeText(DetailModuleActivity_priritor.this,
						R.string.self_get_image_error, Toast.LENGTH_LONG)
						.show();
			}
		}

		// 1280 is the login launched by onCommentEntry; 3 is the tab navigation, which resets the
		// indicator to tab 0.
		if (requestCode == 1280) {
			loggedIn = true;
		} else if (requestCode == 3) {
			if (tabIndicator != null) {
				tabIndicator.setCurrentItem(0);
			}
		} else if (resultCode == RESULT_OK && contentMode == CIRCLE_TYPE_CIRCLE
				&& data != null) {
			isQuit = data.getBooleanExtra("isQuite", false);
			subscribeSuccess = data.getBooleanExtra("isSubscribeSuccess",
					false);
		}

		if (data != null) {
			// 1792 carries a published post. Publish type 2 clears the WebView caches and
			// databases, finishes, and opens the detail again with the same blog id.
			if (resultCode == 1792) {

				Posts published = (Posts) data
						.getSerializableExtra("publishPosts");
				int publish_type = data.getIntExtra("publish_type", 0);
				// Returning here skips the subscription callbacks further down for this result.
				if (published == null) {
					return;
				} else if (publish_type == 2) {

					postPublished = true;
					delayListRefresh = true;
					dataChanged = true;

					webView.clearCache(true);
					webView.clearHistory();
					webView.clearFormData();
					deleteDatabase("webview.db");
					deleteDatabase("webviewCache.db");
					post = published;
					resultType = 2;
					this.finish();
					LoginUtils.toPostDetail(this, String.valueOf(blogId),
							srpId, true);
					pageLoaded = true;
				}

			} else if (resultCode == 400) {
				// 400 carries a new reply list for one comment; every comment with that id
				// receives it.
				long mBlogId = data.getLongExtra("comment_id", 0);
				ArrayList<Reply> newReplyList = (ArrayList<Reply>) data
						.getSerializableExtra("newReplyList");
				for (CommentsForCircleAndNews p : commentList) {
					if (p.getComment_id() == mBlogId) {
						p.setReplyList(newReplyList);
						commentAdapter.notifyDataSetChanged();
					}
				}
			} else if (resultCode == 512) {
				List<String> list = data.getStringArrayListExtra("imgseldata");
				commentDialog.addImages(list);
			}

			// 处理推荐圈子设置
			if (resultCode == 222 && requestCode == SRP_REQUEST_CODE) {
				JsonObject obj = new JsonObject();
				obj.addProperty("result",
						data.getIntExtra("result", 0));
				if (data.getStringExtra("srp_id") != null)
					obj.addProperty("srp_id",
							data.getStringExtra("srp_id"));
				webView.loadUrl("javascript:addSrpSubCallback(" + obj + ")");
			}
			// 处理推荐相关圈子设置
			else if (resultCode == CIRCLE_REQUEST_CODE) {
				JsonObject obj = new JsonObject();
				obj.addProperty("result", data.getExtras().getInt("result", 0));
				if (data.getExtras().getString("interest_id") != null)
					obj.addProperty("interest_id", data.getExtras()
							.getString("interest_id"));
				webView.loadUrl("javascript:addCircleSubCallback(" + obj + ")");
			}
		}
	}

	private void shareContentToCircle(ChannelShareContent shareContent) {

		// Reuses one ShareContent across shares, overwriting its text fields each time before
		// opening the circle share screen.
		if (circleShareContent == null) {
			circleShareContent = new ShareContent();
		}
		circleShareContent.setContent(shareContent.getContent());
		circleShareContent.setTitle(shareContent.getTitle());
		circleShareContent.setKeyword(shareContent.getKeyword());
		circleShareContent.setSrpId(shareContent.getSrpId());
		circleShareContent.setNewsUrl(shareContent.getUrl());
		CircleNavigator.shareToCircle(this, blogId, getLoginToken(),
				originalKeyword, interestId,
				circleShareContent, true);
	}

	private String getLoginToken() {
		return UserManager.getInstance().getToken();
	}

	public ChannelShareContent getShareContent() {
		// Uses the short link when present, else the cleaned page URL; the share URL field itself
		// is set to shortUrl, which may be null.
		String url;
		if (StringUtils.isNotEmpty((Object) shortUrl)) {
			url = shortUrl;
		} else {
			url = StringUtils.cleanUrl(urlBuilder.toString());
		}
		ChannelShareContent result = new ChannelShareContent(
				StringUtils.pickTitle(title, description), url, shareBitmap,
				StringUtils.getBrief(description),
				shareImageUrl);
		result.setShareUrl(shortUrl);
		result.setKeyword(keyword);
		result.setSrpId(srpId);
		return result;
	}

	public ChannelShareContent getNewsShareContent() {
		// Same as getShareContent except the share URL field carries contentUrl, or "" when it is
		// null.
		String url;
		if (StringUtils.isNotEmpty((Object) shortUrl)) {
			url = shortUrl;
		} else {
			url = StringUtils.cleanUrl(urlBuilder.toString());
		}
		ChannelShareContent result = new ChannelShareContent(
				StringUtils.pickTitle(title, description), url, shareBitmap,
				StringUtils.getBrief(description),
				shareImageUrl);
		result.setShareUrl(contentUrl == null ? "" : contentUrl);
		result.setKeyword(keyword);
		result.setSrpId(srpId);
		return result;
	}

	private void loadShareImage() {
		// Tries the disk cache for the first share image. On a miss it starts a display into a
		// throwaway ImageView and reads the cache again; any failure leaves shareBitmap null, and
		// loadData then loads the image itself.
		if (mShareImageUrls != null && mShareImageUrls.size() > 0) {
			shareImageUrl = mShareImageUrls.get(0);
		} else {
			shareImageUrl = "";
		}
		if (!TextUtils.isEmpty(shareImageUrl)) {
			try {
				shareBitmap = ImageUtils.decodeFile(imageCacheManager.getDiskCache()
						.get(shareImageUrl).getAbsolutePath());
			} catch (Exception e) {
				shareBitmap = null;
			}
			if (shareBitmap == null) {
				PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, shareImageUrl,
						new ImageView(this), PhotoDisplayConfig.DEFAULT_OPTIONS);
				try {
					File cache = imageCacheManager.getDiskCache().get(shareImageUrl);
					String path = "";
					if (cache != null) {
						path = cache.getAbsolutePath();
					}
					shareBitmap = ImageUtils.decodeFile(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Kept so onPageFinished can restore the reading position 200 ms after a later reload.
		savedScrollY = webView.getScrollY();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is hidden at once but torn down only after the zoom controls timeout, on the
		// UI thread through a one-shot timer that cancels itself before running.
		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			long delayTime = ViewConfiguration.getZoomControlsTimeout();
			final Timer destroyTimer = new Timer();
			destroyTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					destroyTimer.cancel();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								if (webView != null) {
									webContainer.removeView(webView);
									webView.stopLoading();
									webView.removeAllViews();
									webView.destroyDrawingCache();
									webView.destroy();
									webView = null;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}, delayTime);
		}
		commentList.clear();
		hotCommentList.clear();
		commentDialog = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Tells the page script the screen is paused; onResume sends uiResume.
		webView.loadUrl("javascript:uiPause()");
	}

	@Override
	public void loadData(final int position) {
		if (!DeviceUtils.isSdcardExist()) {
			Toast.makeText(MainApplication.getInstance(), getString(R.string.sdcard_exist), Toast.LENGTH_SHORT)
					.show();
		} else if (HttpRequestManager.getInstance().isNetworkAvailable(activity)) {
			if (mainHandler == null) {
				mainHandler = new Handler();
			}
			if (!shareLoading) {
				shareLoading = true;
				loadShareImage();
				if (shareBitmap == null) {
					new Thread() {
						@Override
						public void run() {
							PhotoUtils.getImageLoader().loadImage(shareImageUrl, ImageDisplayConfig.SHARE_OPTIONS,
									new ImageLoadCallback() {
								@Override
								public void onLoadingFailed(String s, View view, FailReason failReason) {
									mainHandler.post(new Runnable() {
										@Override
										public void run() {
											ToastHelper.makeText(DetailModuleActivity_priritor.this,
													getString(R.string.nonetworkerror), 0).show();
										}
									});
									shareLoading = false;
								}

								@Override
								public void onLoadingComplete(String s, View view, Bitmap bitmap) {
									shareBitmap = bitmap;
									mainHandler.post(new Runnable() {
										@Override
										public void run() {
											doShare(position);
										}
									});
								}
							});
						}
					}.start();
				} else {
					doShare(position);
				}
			} else {
				ToastHelper.makeText(this, "别点这么快啊..", 0).show();
			}
		} else {
			ToastHelper.makeText(this, getString(R.string.nonetworkerror), 0).show();
		}
	}

	private void doShare(int position) {
		// Circle posts use the post share content; RSS and other news use the news share content,
		// each with its own channel routing.
		shareLoading = false;
		ChannelShareContent content;
		if (contentMode == 1) {
			content = getShareContent();
			shareInterestContent(position, content);
		} else if (detailType == DETAIL_TYPE_RSS) {
			content = getNewsShareContent();
			shareRssContent(position, content);
		} else if (contentMode == 0) {
			content = getNewsShareContent();
			shareNewsContent(position, content);
		}
	}

	private void shareRssContent(int position, ChannelShareContent content) {
		// Position 3 rewrites the urlContent.groovy query, for example "x/urlContent.groovy?id=7"
		// becomes "x/urlContent.groovy?keyword=k&mSrpId=s&id=7". Positions 11 and 12 clear the
		// image URL before sharing, and 9 and 10 route through login first.
		switch (position) {
		case 1:
			CircleEventTracker.newsShare(this, channel, keyword, srpId, title, contentUrl, "sina_wb");
			SinaWeiboShareManager.getInstance().share(this, content);
			break;
		case 2:
			CircleEventTracker.newsShare(this, channel, keyword, srpId, title, contentUrl, "wx");
			WeixinShareManager.getInstance().share(content, false);
			break;
		case 3: {
			String wxFriendUrl = content.getUrl();
			if (wxFriendUrl != null && wxFriendUrl.contains("urlContent.groovy?")) {
				wxFriendUrl = wxFriendUrl.replace("urlContent.groovy?",
						"urlContent.groovy?keyword=" + StringUtils.urlEncode(keyword) + "&mSrpId=" + srpId + "&");
			}
			content.setUrl(wxFriendUrl);
			CircleEventTracker.newsShare(this, channel, keyword, srpId, title, contentUrl, "friend");
			WeixinShareManager.getInstance().share(content, true);
			break;
		}
		case 9: {
			boolean islogin = UserManager.getInstance().getUser().userType().equals("1");
			if (islogin) {
				CircleEventTracker.newsShare(this, channel, keyword, srpId, title, contentUrl, "sy_friend");
				ImShareNews imsharenews = new ImShareNews(content.getKeyword(), content.getSrpId(),
						content.getTitle(), content.getShareUrl(), content.getImageUrl());
				ContactsListActivity.startSYIMFriendAct(this, imsharenews);
				break;
			}
			toLogin();
			break;
		}
		case 10: {
			LoginDialog loginDialog = new LoginDialog(this,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							shareToInterestCircle();
						}
					}, ActivityRouter.LOGIN_TIP, 0);
			loginDialog.show();
			break;
		}
		case 11:
			CircleEventTracker.newsShare(this, channel, keyword, srpId, title, contentUrl, "qfriend");
			content.setImageUrl("");
			QQFriendShareManager.getInstance().share(this, content);
			break;
		case 12:
			CircleEventTracker.newsShare(this, channel, keyword, srpId, title, contentUrl, "qzone");
			content.setImageUrl("");
			QZoneShareManager.getInstance().share(this, content);
			break;
		default:
			break;
		}
	}

	private void shareNewsContent(int position, final ChannelShareContent content) {
		// Same channels as the RSS routing plus 0, which needs login through a dialog first, and
		// 8, which asks for confirmation when the user is on a free trial.
		switch (position) {
		case 0:
			if (userType != null && !userType.equals("1")) {
				LoginDialog loginDialog1 = new LoginDialog(this,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								CircleEventTracker.newsShare(DetailModuleActivity_priritor.this, channel,
										keyword, srpId, title, contentUrl, "jhq");
								shareToWangyouTuiJian();
							}
						}, ActivityRouter.LOGIN_TIP, 0);
				loginDialog1.show();
				break;
			}
			CircleEventTracker.newsShare(this, channel, keyword, srpId, title, contentUrl, "jhq");
			shareToWangyouTuiJian();
			break;
		case 1:
			CircleEventTracker.newsShare(this, channel, keyword, srpId, title, contentUrl, "sina_wb");
			SinaWeiboShareManager.getInstance().share(this, content);
			break;
		case 2:
			CircleEventTracker.newsShare(this, channel, keyword, srpId, title, contentUrl, "wx");
			WeixinShareManager.getInstance().share(content, false);
			break;
		case 3: {
			String wxFriendUrl = content.getUrl();
			if (wxFriendUrl != null && wxFriendUrl.contains("urlContent.groovy?")) {
				wxFriendUrl = wxFriendUrl.replace("urlContent.groovy?",
						"urlContent.groovy?keyword=" + StringUtils.urlEncode(keyword) + "&mSrpId=" + srpId + "&");
			}
			content.setUrl(wxFriendUrl);
			CircleEventTracker.newsShare(this, channel, keyword, srpId, title, contentUrl, "friend");
			WeixinShareManager.getInstance().share(content, true);
			break;
		}
		case 8:
			freeTrial = UserManager.getInstance().getUser().freeTrial();
			if (freeTrial) {
				Dialog alertDialog = new AlertDialog.Builder(this)
						.setMessage(getString(R.string.share_mianshen))
						.setPositiveButton(getString(R.string.alert_assent),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										CircleEventTracker.newsShare(DetailModuleActivity_priritor.this,
												channel, keyword, srpId, title, contentUrl,
												"sy_webfriend");
										shareToPriritorWebFriend(content);
									}
								})
						.setNegativeButton(getString(R.string.alert_cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
				alertDialog.show();
				break;
			}
			CircleEventTracker.newsShare(this, channel, keyword, srpId, title, contentUrl, "sy_webfriend");
			shareToPriritorWebFriend(content);
			break;
		case 9: {
			boolean islogin = UserManager.getInstance().getUser().userType().equals("1");
			if (islogin) {
				CircleEventTracker.newsShare(this, channel, keyword, srpId, title, contentUrl, "sy_friend");
				ImShareNews imsharenews = new ImShareNews(content.getKeyword(), content.getSrpId(),
						content.getTitle(), content.getShareUrl(), content.getImageUrl());
				IMShareActivity.startSYIMFriendAct(this, imsharenews);
				break;
			}
			toLogin();
			break;
		}
		case 10: {
			LoginDialog loginDialog = new LoginDialog(this,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							shareToInterestCircle();
						}
					}, ActivityRouter.LOGIN_TIP, 0);
			loginDialog.show();
			break;
		}
		case 11:
			CircleEventTracker.newsShare(this, channel, keyword, srpId, title, contentUrl, "qfriend");
			content.setImageUrl("");
			QQFriendShareManager.getInstance().share(this, content);
			break;
		case 12:
			CircleEventTracker.newsShare(this, channel, keyword, srpId, title, contentUrl, "qzone");
			content.setImageUrl("");
			QZoneShareManager.getInstance().share(this, content);
			break;
		default:
			break;
		}
	}

	public void shareToWangyouTuiJian() {
		// With a known news id only that id is sent; otherwise the full page details go. Reply
		// 30003 stores the returned id through shareSuccess.
		if (shareId > 0L) {
			ShareLogRequest share = new ShareLogRequest(30003, this);
			share.setNewsId(shareId);
			requestManager.doRequest(share);
		} else {
			ShareLogRequest share = new ShareLogRequest(30003, this);
			share.setParams(urlBuilder.toString(), StringUtils.pickTitle(title, description),
					shareImageUrl == null ? "" : shareImageUrl.toString().trim(), description, "", "", keyword, srpId);
			requestManager.doRequest(share);
		}
	}

	public void shareSuccess(Long id) {
		shareId = id;
		ToastHelper.makeText(this, R.string.share_success, 0).show();
	}

	private void toLogin() {
		// Opens login only, with no follow-up action after it.
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		intent.putExtra("Only_Login", true);
		startActivity(intent);
	}

	private void shareToPriritorWebFriend(final ChannelShareContent content) {
		// Users whose type is not "1" must log in through the dialog before the friends share
		// screen opens.
		if (userType != null && !userType.equals("1")) {
			LoginDialog loginDialog = new LoginDialog(this,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							openShareToFriends(content);
						}
					}, ActivityRouter.LOGIN_TIP, 1);
			loginDialog.show();
		} else {
			openShareToFriends(content);
		}
	}

	private void openShareToFriends(ChannelShareContent content) {
		// Passes the DetailItem converted to a SearchResultItem, plus the text and share URL, to
		// the friends share screen.
		Bundle b = new Bundle();
		Intent i = new Intent();
		SearchResultItem is = DetailItem.SearchResultToDetailItem(detailItem);
		b.putSerializable("searchResultItem", is);
		i.setClass(this, ShareToPriritorFriendsDialog.class);
		i.putExtras(b);
		i.putExtra("content", content.getContent());
		i.putExtra("shareUrl", content.getShareUrl());
		startActivity(i);
	}

	private void shareToInterestCircle() {
		// User content and interest pages share the cleaned page URL with text type 2; other items
		// share contentUrl with text type 1.
		ShareContent interestmodel = new ShareContent();
		interestmodel.setTitle(title);
		interestmodel.setImages(mShareImageUrls);
		interestmodel.setKeyword(keyword);
		interestmodel.setSrpId(srpId);
		interestmodel.setChannel(channel);
		interestmodel.setBrief(description);
		String url = UrlHelper.format(StringUtils.cleanUrl(urlBuilder.toString()));
		if (containsUGC(urlBuilder.toString())) {
			interestmodel.setTextType(2);
			interestmodel.setNewsUrl(url);
		} else {
			interestmodel.setTextType(1);
			interestmodel.setNewsUrl(contentUrl);
		}
		CircleNavigator.shareToInterest(this, interestmodel, interestId);
	}

	public boolean containsUGC(String url) {
		// Case-insensitive check for user-content or interest-content URLs; an empty URL is false.
		return !TextUtils.isEmpty(url)
				&& (url.toLowerCase().contains("ugc.groovy") || url.toLowerCase().contains("interest.content.groovy"));
	}

	private void shareInterestContent(int position, final ChannelShareContent content) {
		// Same channel positions as news, but tracked with the interest id and original keyword; 9
		// and 10 need login through a dialog for users whose type is not "1".
		switch (position) {
		case 1:
			SinaWeiboShareManager.getInstance().share(this, content);
			CircleEventTracker.circlePostShare(this, interestId + "." + originalKeyword, "", "" + blogId, "sina_wb");
			break;
		case 2:
			WeixinShareManager.getInstance().share(content, false);
			CircleEventTracker.circlePostShare(this, interestId + "." + originalKeyword, "", "" + blogId, "wx");
			break;
		case 3: {
			String wxFriendUrl = content.getUrl();
			if (wxFriendUrl != null && wxFriendUrl.contains("urlContent.groovy?")) {
				wxFriendUrl = wxFriendUrl.replace("urlContent.groovy?",
						"urlContent.groovy?keyword=" + StringUtils.urlEncode(keyword) + "&srpId=" + srpId + "&");
			}
			content.setUrl(wxFriendUrl);
			WeixinShareManager.getInstance().share(content, true);
			CircleEventTracker.circlePostShare(this, interestId + "." + originalKeyword, "", "" + blogId, "friend");
			break;
		}
		case 9:
			if (userType != null && !userType.equals("1")) {
				LoginDialog loginDialog = new LoginDialog(this,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								sharePostToFriends();
							}
						}, ActivityRouter.LOGIN_TIP, 1);
				loginDialog.show();
				break;
			}
			sharePostToFriends();
			CircleEventTracker.circlePostShare(this, interestId + "." + originalKeyword, "", "" + blogId, "sy_friend");
			break;
		case 10:
			if (userType != null && !userType.equals("1")) {
				LoginDialog loginDialog = new LoginDialog(this,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								shareContentToCircle(content);
							}
						}, ActivityRouter.LOGIN_TIP, 0);
				loginDialog.show();
				break;
			}
			shareContentToCircle(content);
			break;
		case 11:
			QQFriendShareManager.getInstance().share(this, content);
			CircleEventTracker.circlePostShare(this, interestId + "." + originalKeyword, "", "" + blogId, "qfriend");
			break;
		case 12:
			QZoneShareManager.getInstance().share(this, content);
			CircleEventTracker.circlePostShare(this, interestId + "." + originalKeyword, "", "" + blogId, "qzone");
			break;
		default:
			break;
		}
	}

	private void sharePostToFriends() {
		Posts mPost = new Posts();
		mPost.setBlog_id(blogId);
		mPost.setTitle(title);
		mPost.setContent(description);
		mPost.setUser_id(authorUserId);
		mPost.setIs_prime(isPrime ? 1 : 0);
		mPost.setTop_status(isTop ? 1 : 0);
		int type = 0;
		try {
			// A non-numeric interest type leaves type at 0.
			type = Integer.parseInt(interestTypeText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		CircleNavigator.sharePost(this, interestId, true, shareImageUrl, mPost.getContent(), mPost, type, true,
				getShareContent().getShareUrl(), String.valueOf(interestId));
	}

	private void finishWithResult() {
		// Chooses the broadcast type: 1 for a new interest, 2 for top, up, comment or prime
		// changes, and 4 for a published post, sent after any earlier one. Each is sent only when
		// a post was built and dataChanged is set. The activity result always carries the
		// subscription, update, login and quit flags.
		Intent data = new Intent();
		CircleResponseResultItem resultItem = buildResponseItem();
		if (resultItem != null) {
			if (isNewInterest) {
				resultItem.setFollow_num("0");
				resultItem.setBroadcast_tag_id(broadcastTagId);
				resultItem.setBroadcast_tag_name(broadcastTagName);
				data.putExtra("resultType", 1);
				setBroadEvent(data, resultItem);
			} else if (topChanged || commentUpped || commentAdded || primeChanged) {
				data.putExtra("resultType", 2);
				setBroadEvent(data, resultItem);
			}
			if (postPublished) {
				data.putExtra("resultType", 4);
				setBroadEvent(data, resultItem);
			}
		}
		Intent intent = new Intent();
		intent.putExtra("isSubscribeSuccess", subscribeSuccess);
		intent.putExtra("isUpdateSuccess", updateSuccess);
		intent.putExtra("isLogin", loggedIn);
		intent.putExtra("isQuite", isQuit);
		intent.putExtra("isBackSearchRefresh", false);
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	public void setBroadEvent(Intent data, CircleResponseResultItem resultItem) {
		// Building the intent always happens, but the broadcast is sent only when dataChanged is
		// true.
		data.setAction(PublishActivity.ACTION_NEW_POST);
		data.putExtra("ACTION_KEY_RESPONSEITEM", resultItem);
		if (dataChanged) {
			sendBroadcast(data);
		}
	}

	private CircleResponseResultItem buildResponseItem() {
		// Returns null without a post. The nickname becomes "匿名" when posting state is 1; the up
		// and follow counts are copied from their labels, and the layout type follows the image
		// count.
		CircleResponseResultItem item;
		if (post != null) {
			item = new CircleResponseResultItem();
			item.setBrief(post.getContent());
			item.setTitle(post.getTitle());
			item.setBlog_id(post.getBlog_id());
			String nickName;
			if (postingState == 1) {
				nickName = "匿名";
			} else {
				nickName = post.getNickname();
			}
			item.setNickname(nickName);
			item.setUser_image(post.getImage_url());
			item.setCreate_time(post.getCreate_time());
			item.setInterest_id(interestId);
			item.setImages(post.getImages());
			item.setUser_id(post.getUser_id());
			item.setSrp_word(keyword);
			item.setSrp_id(srpId);
			item.setIs_prime(isPrime ? 1 : 0);
			item.setTop_day(3);
			item.setTop_status(isTop ? 1 : 0);
			item.setGood_num(dingCountText.getText().toString());
			item.setFollow_num(followPostCountText.getText().toString());
			item.setHas_praised(hasUp);
			if (item.getImages() != null && item.getImages().size() != 0) {
				item.setPostLayoutType(CircleResponseResult.getLayoutType(item.getImages().size()));
			}
		} else {
			item = null;
		}
		return item;
	}

	@Override
	public void setImages(String iags) {
		// Splits the page's image list on single spaces after trimming; null input keeps the
		// earlier list.
		if (iags != null) {
			mImageUrls = Arrays.asList(iags.trim().split(" "));
			Log.i("", "imageUrls size: " + mImageUrls.size());
		}
	}

	/**
	 * 滚动监听
	 */
	@Override
	public void scrollChanged(int l, int t, int ol, int ot) {
		// Only an exact zero gap counts as the bottom. A downward move of 6 to 999 px while touch
		// is off then slides to the comments, for example t 800 and ot 790.
		if (webView.getContentHeight() * webView.getScale()
				- (webView.getHeight() + webView.getScrollY()) == 0.0F) {
			atPageBottom = true;
			if (t - ot > 5 && t - ot < 1000 && !pairScrollView.getTouchAble()) {
				pairScrollView.scrollToSecond(150);
			}
		} else {
			atPageBottom = false;
		}
	}

	/**
	 * 绘图监听
	 */
	@Override
	public void measureChanged(int specwidth, int specheight) {
		// Re-pins the page bottom when content height changes while the comment pane is partly
		// shown and no editor is open.
		if (pairScrollView.getScrollY() > 0 && !pairScrollView.getmInputOut()
				&& atPageBottom) {
			// 防止webview加载图片后布局发生变化，此处设定WebView底部和界面的底部一样多
			webView.scrollTo(
					0,
					(int) (webView.getContentHeight() * webView.getScale() - webView
							.getHeight()));
		}
	}

	private void initWebViewClient() {

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load.
				handler.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs for every load. It sends the font size and unblocks images; only when
				// pageLoaded is set does it reveal the page, count down the page task, enable
				// sharing and restore the scroll position. It always sends the status event,
				// counts down the footer task for the mode, and shows the comment list a second
				// later.
				LogUtil.d("callback", "url-------" + (url == null ? null : url.replaceAll("token=[^&]*", "token=***")));
				if (webView != null) {
					webView.loadUrl("javascript:changeFontSize("
							+ DeviceInfo.getFontSize() + ")");
					webView.getSettings().setBlockNetworkImage(false);
					if (pageLoaded) {

						pageLoadingView.goneLoading();
						webView.setVisibility(View.VISIBLE);
						webView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
						webContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
						pageLoadTask.countDown();
						shareButton.setEnabled(true);
						pairScrollView.setmTouchEnable(true);
						pairScrollView.setVisibility(View.VISIBLE);

						if (contentMode == CIRCLE_TYPE_NEWS) {
							webView.post(new Runnable() {
								@Override
								public void run() {
									if (webView != null) {
										webView.loadUrl("javascript:getNewsInfo()");
									}
								}
							});
						}

						webView.postDelayed(new Runnable() {

							@Override
							public void run() {
								if (webView != null) {
									webView.requestLayout();
									webView.scrollTo(0, savedScrollY);
								}
							}
						}, 200);
					}
					JsonObject jsonObject = new JsonObject();
					jsonObject.addProperty("appname",
							PlatformSdk.getAppName(DetailModuleActivity_priritor.this));
					jsonObject.addProperty("token", UserManager.getInstance().getToken());
					webView.loadUrl("javascript:handlerStatusEvent("
							+ jsonObject + ")");
					if (contentMode == CIRCLE_TYPE_CIRCLE) {
						interestFooterTask.countDown();
					} else if (contentMode == CIRCLE_TYPE_NEWS) {
						srpFooterTask.countDown();
					}

					Handler handler1 = new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							commentListView.setVisibility(View.VISIBLE);
							return false;
						}

					});
					handler1.sendEmptyMessageDelayed(111, 1000);

				}
			}

			@SuppressLint("NewApi")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				LogUtil.d("callback", "intercept url-----------"
						+ (url == null ? null : url.replaceAll("token=[^&]*", "token=***")));
				return super.shouldInterceptRequest(view, url);

			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is handled in customShouldOverrideUrlLoading; returning true keeps
				// the WebView itself from navigating.
				customShouldOverrideUrlLoading(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				pageLoaded = false;
				pageLoadingView.showNetError();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
		// 添加处理window.open
		webView.setWebChromeClient(new WebChromeClient() {
			private String innerAnchor = "";

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog,
					boolean isUserGesture, Message resultMsg) {
				// Takes the URL from the hit test; returning false means no new window is created.
				WebView.HitTestResult result = view.getHitTestResult();
				String url = result.getExtra();

				if (url != null && !url.equals(innerAnchor)) {
					customShouldOverrideUrlLoading(url);
				}
				return false;
			}
		});
	}

	public void customShouldOverrideUrlLoading(String url) {
		// URLs starting with "showimage" in any case are ignored. A "#extractnone" ending opens
		// the source once and closes this screen, user-content URLs open in the source viewer, and
		// the rest open as a source page.
		if (!TextUtils.isEmpty(url) && !url.toLowerCase().startsWith("showimage")) {
			if (url.endsWith("#extractnone")) {
				if (!extractNoneOpened) {
					extractNoneOpened = true;
					toStartSrcPage(url.replaceAll("#extractnone", ""), true);
				}
			}
			// 直接跳转ugc、互动回复
			else if (containsUGC(url)) {
				Intent webViewIntent = new Intent();
				webViewIntent.setClass(this, WebSrcViewActivity.class);
				webViewIntent.putExtra("source_url", url);
				startActivity(webViewIntent);
			} else {
				toStartSrcPage(url, false);
			}
		}
	}

	public void toStartSrcPage(String url, boolean isClose) {
		// Wraps the URL in a SearchResultItem for the source viewer; isClose also finishes this
		// screen with the forward animation.
		Intent intent = new Intent(this, WebSrcViewActivity.class);
		Bundle bundle = new Bundle();
		SearchResultItem searchResultItem = new SearchResultItem();
		searchResultItem.url_$eq(url);
		bundle.putSerializable("searchResultItem", searchResultItem);
		intent.putExtras(bundle);
		startActivity(intent);
		if (isClose) {
			this.finish();
			overridePendingTransition(com.tuita.sdk.R.anim.left_in, com.tuita.sdk.R.anim.left_out);
		}
	}

	private void handleSignId(String signId) {
		// Ignored until the detail request has been sent; news mode only clears initialLoad. For
		// circle posts an encoded URL built from the sign id, blog id, srp id and keyword becomes
		// encodedUrl and the adapter's key, then comments reload unless a republish asked to delay
		// them.
		if (pageLoaded) {
			initialLoad = false;
			if (contentMode != CIRCLE_TYPE_NEWS) {
				signIdValue = signId;
				String url = null;
				try {
					url = URLEncoder.encode("http://interest.app.example?"
							+ "sign_id=" + signIdValue + "&blog_id=" + blogId
							+ "&sign_info=" + blogId + "&srpid=" + srpId
							+ "&srpword=" + keyword, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				encodedUrl = url;
				commentAdapter.setUrl(encodedUrl);

				if (!delayListRefresh) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// 评论列表与其他内容共用一套网络请求
							listLoadingView.showLoading();
							if (dataLoaded) {
								loadCommentList(false);
							}
						}
					});
				} else {
					webView.postDelayed(new Runnable() {

						@Override
						public void run() {
							delayListRefresh = false;
						}
					}, 2000);
				}
			}
		}
	}

	private void fillTitleInfo(String mainDate, String mainName) {
		// Copies the current title, images and description, plus the given date and source, into
		// the comment adapter's header.
		commentAdapter.setTitle(title);
		commentAdapter.setImages(imagesText);
		commentAdapter.setDescription(description);
		commentAdapter.setDate(mainDate);
		commentAdapter.setSource(mainName);
	}

	private void fillShowData(TemplateShowData showData) {

		commentAdapter.setTitle(showData.getTitle());
		commentAdapter.setDate(showData.getDatetime());
		commentAdapter.setSource(showData.getSource());
		commentAdapter.setImages(imagesText);
		commentAdapter.setDescription(description);

		contentReady = true;
		if (contentMode == 0) {
			contentUrl = showData.getUrl();

			try {
				encodedUrl = URLEncoder.encode(contentUrl, "utf-8");
				if (StringUtils.isNotEmpty((Object) encodedUrl)) {
					commentAdapter.setUrl(encodedUrl);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		templatePath = showData.getTemplateVersion().replaceAll("!",
				File.separator);
	}

	@Override
	public void onJSClick(JSClick click) {
		if (click.isIsget_signid()) {
			// After the sign id, circle posts ask the page for blog info, which comes back as the
			// next branch.
			handleSignId(click.getSign_id());

			if (contentMode == 1) {
				webView.post(new Runnable() {
					@Override
					public void run() {
						if (webView != null) {
							webView.loadUrl("javascript:getBlogInfo()");
						}
					}
				});
			}

		} else if (click.isIsget_blog_info()) {
			// 兴趣圈

			fillPostFromClick(click);

			mShareImageUrls = post.getImages();

			title = post.getTitle();
			description = click.description();
			if (TextUtils.isEmpty(title)) {
				// An empty title falls back to the description cut to 50 characters, for example
				// an 80-character description gives its first 50.
				title = description.length() > 50 ? description.substring(0, 50) : description;
			}
			contentReady = true;
			loadShareImage();

			fillTitleInfo(click.getCreate_time(), click.getNickname());
		} else if (click.isIsget_news_info()) {
			// SRP 分发资讯
			if (TextUtils.isEmpty(title)) {
				title = click.title();
			}
			if (TextUtils.isEmpty(description)) {
				description = click.getBrief();
			}
			if (TextUtils.isEmpty(description)) {
				description = click.description();
			}

			// Images from the page are used only when the intent had none; the comma-separated
			// list fills mShareImageUrls and reloads the share image.
			if (mShareImageUrls == null || mShareImageUrls.size() == 0) {
				imagesText = click.getImages();
				mShareImageUrls = new ArrayList<String>();
				if (StringUtils.isNotEmpty((Object) imagesText)) {
					String[] igs = imagesText.split(",");
					for (int i = 0; i < igs.length; i++) {
						mShareImageUrls.add(igs[i]);
					}
					loadShareImage();
				}

			}

			fillTitleInfo(click.getDate(), click.getSource());
			contentReady = true;

			String type = "新闻搜索";
			if (detailItem != null && StringUtils.isNotEmpty((Object) detailItem.getCategory())) {
				type = detailItem.getCategory();
			}
			if (detailItem != null
					&& !TextUtils.isEmpty(detailItem.getClickTypeName())) {
				type = detailItem.getClickTypeName();
			}
			String upEventType = "";
			if (contentMode == 1) {
				upEventType = "interest";
			} else if (contentMode == 0) {
				upEventType = "srp";
				if (detailType == 4) {
					upEventType = "special";
				}
			}
			CircleEventTracker.contentViewEvent(this, "priritor", channel, keyword, srpId,
					title, contentUrl, upEventType, channelName);
			CircleEventTracker
					.newsDetailRead(this, channel, srpId, title, contentUrl,
							String.valueOf(blogId), type, "0");
		} else if (click.getIsGetAdList()) {
			// 广告列表随底部数据一起请求
		} else if (click.isAdClick()) {
			// 广告点击，进行适配
			try {
				sendAdClick(click);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (click.isInterest()) {
			// 搜索中心相关圈子、兴趣卡片点击
			try {
				handleInterestClick(click);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (click.isSrp()) {
			StatsAgent.onEvent(this, "detail_relatived_click");

			LoginUtils.toSrpFromClick(this, click, 900);
		} else if (click.isAdminMoreOper()) {

			// Header data decides which admin rows show, so the menu waits for it.
			if (!headInfoLoaded) {
				ToastHelper.makeText(this,
						R.string.wait_data,
						0).show();
			} else {
				updateAdminMenuVisibility(isTop, isPrime, userRole);
				showAdminDialog();
			}

		} else if (click.isPasePage()) {
			StatsAgent.onEvent(this, "detail_relatived_click");
			detailItem.setInterestId(interestId);
			detailItem.setInterestType(interestTypeText);
			detailItem.setOptionRoleType(userRole);

			SearchResultItem is = DetailItem.SearchResultToDetailItem(detailItem);
			// The push jump is tracked only for a non-zero push id with a jump position; the
			// position is then cleared on the item passed on.
			if (StringUtils.isNotEmpty(Long.valueOf(pushId)) && pushId != 0
					&& StringUtils.isNotEmpty((Object) statisticsJumpPosition)) {
				CircleEventTracker.pushJump(MainApplication.getInstance(), String.valueOf(pushId),
						statisticsJumpPosition);
			}

			is.setStatisticsJumpPosition(null);
			click.setOpSource("detailrelatedrecommend");

			JSClickHandler.handle(this, click, is);

		} else if (click.isShareToWX()) {
			webView.post(new Runnable() {

				@Override
				public void run() {
					loadData(2);
				}
			});
			CircleEventTracker.shareToWxClick(this);

		} else if (click.isShareToWXFriend()) {
			webView.post(new Runnable() {

				@Override
				public void run() {
					loadData(3);
				}
			});
			CircleEventTracker.shareToWxFriendClick(this);
		} else if (click.isGetSharePrize()) {

			CircleEventTracker.sharePrizeClick(this);

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						showLoadingDialog();
					} catch (Exception e) {

					}
				}
			});
		} else if (click.isAddCircleSub()) {

			// A click for the interest already pending is ignored until its reply clears
			// pendingInterestId.
			if (pendingInterestId == null
					|| !pendingInterestId.equals(click.getInterest_id())) {

				pendingInterestId = click.getInterest_id();
				pendingLogo = click.getInterestLogo();
				pendingKeyword = click.keyword();
				pendingSrpId = click.srpId();
				requestAddCircleSub(UserManager.getInstance().getToken(),
						pendingInterestId, "newsdetail.subscribe.buttom");
			}

		} else if (click.isAddSrpSub()) {

			// A click for the srp already pending is ignored until its reply clears pendingSrpId.
			if (pendingSrpId == null
					|| !pendingSrpId.equals(click.srpId())) {
				AddSrpSubRequest req = new AddSrpSubRequest(13013, this);

				pendingSrpId = click.srpId();
				pendingKeyword = click.keyword();
				req.setParams(pendingKeyword, pendingSrpId, "-1",
						"", "srp", "newsdetail.subscribe.buttom");

				requestManager.doRequest(req);
			}

		} else if ("like".equals(click.getCategory())) {
			CircleEventTracker.likeClick(this);
			sendLikeRequest();
		} else if ("dislike".equals(click.getCategory())) {
			CircleEventTracker.dislikeClick(this, title, srpId, contentMode);
			sendDislikeRequest();
		} else {
			JSClickHandler.handle(this, click, null);
		}
	}

	/**
	 * 显示加载框
	 */
	private void showLoadingDialog() {

		// Reuses one loading dialog, closing it first if already showing, then shows it again.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog.show();
	}

	private void fillPostFromClick(JSClick jSClick) {
		// Builds the post from the page's blog info. The comma-separated images become a list, and
		// empty input leaves the list null; the posting state is also kept for buildResponseItem.
		post = new Posts();
		post.setTitle(jSClick.title());
		post.setContent(jSClick.getContent());
		post.setImage_url(jSClick.getImage_url());
		post.setBlog_id(blogId);
		post.setMblog_id(blogId);
		post.setPosting_state(jSClick.getPosting_state());
		postingState = jSClick.getPosting_state();

		String[] images = null;
		List<String> imageList = null;
		if (jSClick.getImages() != null
				&& jSClick.getImages().length() > 0) {
			images = jSClick.getImages().split(",");
		}
		if (images != null) {
			imageList = new ArrayList<String>();
			for (int i = 0; i < images.length; i++) {
				imageList.add(images[i]);
			}
		}
		post.setImages(imageList);

		post.setNickname(jSClick.getNickname());

		post.setCreate_time(jSClick.getCreate_time());
		post.setUpdate_time(jSClick.getUpdate_time());
	}

	private void fillPostData(TemplateShowData showData, TemplateKeyData keyData,
			CWidgetHead head) {
		post = new Posts();
		post.setTitle(showData.getTitle());
		post.setContent(TemplateFileUtil.stripHtml(showData.getContent()));
		post.setBlog_id(blogId);
		post.setMblog_id(blogId);

		post.setImages(keyData.getImageList());

		if (head != null) {
			post.setNickname(head.getNickName());
		}
		post.setCreate_time(showData.getDatetime());

		mShareImageUrls = post.getImages();
		if (StringUtils.isEmpty((Object) description)) {
			description = TemplateFileUtil.stripHtml(showData.getContent());
		}
		if (StringUtils.isEmpty((Object) title)) {
			title = showData.getTitle();
		}
		loadShareImage();
	}

	private void requestAdList(String srpId, String keyword) {
		// Reply 20002 hands the ad list to the page through getAdListSuccess.
		AdListRequest adListRequest = new AdListRequest(20002, this);
		adListRequest.setParams(keyword, srpId, 3, "");
		requestManager.doRequest(adListRequest);
	}

	private void sendAdClick(JSClick click) throws JSONException {
		// Repacks the click fields into JSON, which clickAd parses back into an ADInfo.
		JsonObject obj = new JsonObject();
		obj.addProperty("keyword", click.keyword());
		obj.addProperty("srpId", click.srpId());
		obj.addProperty("url", click.url());
		obj.addProperty("event", click.getEvent());
		obj.addProperty("type", click.getType());

		clickAd(obj.toString());
	}

	private void handleInterestClick(JSClick obj) throws JSONException {
		// "home" opens the circle index; "card" and every other type open the circle home. All use
		// CIRCLE_REQUEST_CODE so the return reports to the page.
		long interestid = Long.valueOf(obj.getInterest_id());
		String interestlogo = obj.getInterest_logo();
		String keyword = obj.keyword();
		String srpid = obj.srpId();
		String type = obj.getType();
		switch (type) {
		case "home":
			CircleNavigator.toCircleIndex(this, srpid, keyword, keyword,
					interestlogo,
					DetailModuleActivity_priritor.CIRCLE_REQUEST_CODE);
			break;
		case "card":
			LoginUtils.toCircleHomeForResult(this, interestid, 0,
					DetailModuleActivity_priritor.CIRCLE_REQUEST_CODE);
			break;

		default:
			LoginUtils.toCircleHomeForResult(this, interestid, 0,
					DetailModuleActivity_priritor.CIRCLE_REQUEST_CODE);
			break;
		}
	}

	@Override
	public void onHttpResponse(HttpRequest _request) {

		// Routes each reply by the id its request was built with; ids without a case are ignored.
		int id = _request.getRequestId();
		switch (id) {
		case 200:
			ToastHelper.makeText(this, "举报成功！", 0).show();
			break;
		case 10005:
			saveRecomentCirclesSuccess((HttpResponse) _request.getResponse());
			break;
		case 10010:
			cancelCollectSuccess((HttpResponse) _request.getResponse());
			break;
		case 10011:
			getToTopSuccess((HttpResponse) _request.getResponse());
			break;
		case 10012:
			cancleTotopSuccess((HttpResponse) _request.getResponse());
			break;
		case 10013:
			getPrimeSuccess((HttpResponse) _request.getResponse());
			break;
		case 10014:
			canclePrimeSuccess((HttpResponse) _request.getResponse());
			break;
		case 10015:
			deletePostsSuccess((HttpResponse) _request.getResponse());
			break;
		case 13002:
		case 13015:
			subscribeDeleteSrpSuccess();
			break;
		case 13013:
			subscribeAddSrpSuccess((HttpResponse) _request.getResponse());
			break;
		case 19007:
			tuiSongSuccess((HttpResponse) _request.getResponse());
			break;
		case 19015: {
			HttpResponse res2 = (HttpResponse) _request.getResponse();
			subscribeDeleteSuccess(res2);
			break;
		}
		case 20002:
			getAdListSuccess((AdList) _request.getResponse());
			break;
		case 30003:
			shareSuccess(((HttpResponse) _request.getResponse()).getLong("newsId"));
			break;
		case 40009:
			voteInProgress = false;
			commentUpSuccess();
			break;
		case 40010:
			commentDownSuccess((HttpResponse) _request.getResponse());
			break;
		case 40011:
			newFavoriteAddSuccess((HttpResponse) _request.getResponse());
			break;
		case 40012:
			commentDetailSuccess((HttpResponse) _request.getResponse());
			break;
		case 40018: {
			// Index 0 holds the latest comments and index 1 the hot ones.
			List<Object> comls = (List<Object>) _request.getResponse();

			getCommentListSuccess((List<CommentsForCircleAndNews>) comls.get(0),
					(List<CommentsForCircleAndNews>) comls.get(1));
			commentListView.postInvalidate();
			break;
		}
		case 40019:// 加载详情
		case 40020: {// 加载兴趣圈详情
			HttpResponse moduleRepose = (HttpResponse) _request.getResponse();
			JsonObject jsonBody = moduleRepose.getBody();

			// The footer task is counted down before the template data is handled.
			if (contentMode == 1) {
				interestFooterTask.countDown();
			} else if (contentMode == 0) {
				srpFooterTask.countDown();
			}

			handleTemplateData(jsonBody);

			break;
		}
		case 40024: // 基于兴趣圈内容底部
		case 40025: { // 基于SRP分发内容底部
			HttpResponse fooData = (HttpResponse) _request.getResponse();
			JsonObject footJson = fooData.getBody();
			renderFootData(footJson);

			break;
		}
		case 40026: {
			HttpResponse downResponse = (HttpResponse) _request.getResponse();
			String downloadDir = downResponse.getBody().get("path").getAsString();
			downloadTemplate(downloadDir, templateVersion);
			break;
		}
		case 150004: {
			// Removes the cached item by this screen's DetailItem id and the history record by the
			// id of the item the request carried.
			DetailItem item = (DetailItem) _request.getParam("SEARCH_ITEM");
			SubscribeCache.remove(this, detailItem.getId());
			recordManager.deleteRecord(UserManager.getInstance().getUserId(), item.getId());
			ToastHelper.makeText(this, "将减少为您推荐此类信息！", 0).show();
			break;
		}
		default:
			break;
		}
	}

	private void handleTemplateData(JsonObject body) {

		// Order matters: key data sets keyword, srp id, type and sign id before handleSecondList
		// and handleWidgetHead read them. Empty content in news mode opens the source URL and
		// finishes. Otherwise the post and HTML are built, the subscribe button is refreshed, and
		// the template version check ends in rendering.
		Gson gson = new Gson();
		TemplateData templateData = gson.fromJson(body, TemplateData.class);
		JsonObject jsonShowData = body.getAsJsonObject("showData");
		TemplateShowData showData = templateData.getShowData();
		TemplateKeyData keyData = templateData.getNotShowData();
		CWidgetHead widgetHead = templateData.getWidgetHead();
		TemplateWidgetData widgetData = templateData.getWidgetData();

		handleKeyData(keyData);
		handleSecondList(widgetData);
		handleWidgetHead(widgetHead);
		fillShowData(showData);

		if (StringUtils.isEmpty((Object) showData.getContent())) {

			if (contentMode == CIRCLE_TYPE_NEWS) {
				customShouldOverrideUrlLoading(contentUrl);
				finish();
			}
		} else {
			// 兴趣圈处理
			fillPostData(showData, keyData, widgetHead);

			parseShowDataMap(jsonShowData);

			updateSubscribeButton(subscribeState);

			// Only the part before the first "!" is compared as the version.
			String version_num = showData.getTemplateVersion().split("!")[0];
			checkTemplateVersion(version_num);
		}

	}

	private void parseShowDataMap(JsonObject showData) {

		Map<String, String> blogData = new HashMap<String, String>();
		String jsonString = showData.toString();
		try {

			JSONObject jsonObject = new JSONObject(jsonString);

			for (@SuppressWarnings("unchecked")
			Iterator<String> it = jsonObject.keys(); it.hasNext();) {
				String key = String.valueOf(it.next());

				Object objValue = jsonObject.get(key);

				if (objValue instanceof String) {
					String value = (String) objValue;

					if (value.length() == 0) {
						value = "";
					}
					blogData.put(key, value);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (contentMode == 1) {
			contentHtml = HtmlTemplateBuilder.getInstance().build(blogData, 1);
		} else if (contentMode == 0) {
			contentHtml = HtmlTemplateBuilder.getInstance().build(blogData, 0);
		}

	}

	private void handleKeyData(TemplateKeyData keyData) {
		// Server values overwrite those read from the intent; a null key data leaves everything
		// unchanged.
		if (keyData != null) {
			String signId = keyData.getSignId();
			if (signId != null) {
				signIdReceived = true;
				handleSignId(signId);
			}

			keyword = keyData.getKeyword();
			srpId = keyData.getSrpId();
			detailType = keyData.getKeywordType();
			Log.e("TAG", " dm mDetailType ----->" + detailType);
			interestId = keyData.getInterestId();
			showAdminMoreOper = keyData.getShowAdminMoreOper();
			// The "1" comparisons in the join, comment and arrow checks use this text form.
			interestTypeText = String.valueOf(keyData.getInterestType());
			shortUrl = keyData.getShortUrl();
			subscribeState = keyData.getIsSubscribe();

			titleText.setText(keyword);
			if (commentAdapter != null) {
				commentAdapter.setKeyword(keyword);
				commentAdapter.setSrpId(srpId);
				commentAdapter.setInterestId(interestId);
			}
		}
	}

	private void renderFootData(JsonObject body) {
		// gson.toJson turns the footer HTML into a quoted, escaped string literal so it can be
		// passed straight into the page's render call. Counts, the ad request and saving the HTML
		// to a file follow.
		Gson gson = new Gson();

		TemplateFootData footInfo = gson.fromJson(body, TemplateFootData.class);
		TemplateCommentsInfo commentsInfo = footInfo.getCommentsInfo();
		String footData = footInfo.getHtmlString();

		String requestJs = "javascript:render(" + gson.toJson(footData) + ")";
		webView.loadUrl(requestJs);
		updateCommentCounts(commentsInfo);

		requestAdList(srpId, keyword);

		TemplateFileUtil.saveToFile(footData, "foot.txt");

	}

	private void renderCachedContent() {
		// Renders the HTML built from the latest show data with whatever template is installed.
		renderContent(contentHtml);
	}

	private void renderContent(String result) {

		pageLoadingView.goneLoading();

		pageLoadTask.countDown();
		if (webView != null) {
			webView.loadDataWithBaseURL("file://"
					+ TemplateFileUtil.getTemplateDir(this) + "/"
					+ templatePath + "/#" + UrlTracker.getCurrentUrl(this),
					result, "text/html", "utf-8", null);
		}

		String type = "新闻搜索";
		if (detailItem != null && StringUtils.isNotEmpty((Object) detailItem.getCategory())) {
			type = detailItem.getCategory();
		}
		if (detailItem != null && !TextUtils.isEmpty(detailItem.getClickTypeName())) {
			type = detailItem.getClickTypeName();
		}
		String upEventType = "";
		if (contentMode == 1) {
			upEventType = "interest";
		} else if (contentMode == 0) {
			upEventType = "srp";
			if (detailType == 4) {
				upEventType = "special";
			}
		}
		CircleEventTracker.contentViewEvent(this, "priritor", channel, keyword, srpId,
				title, contentUrl, upEventType, channelName);

		CircleEventTracker.newsDetailView(this, channel, srpId, title, contentUrl,
				String.valueOf(blogId), type, "0", detailItem.getClickFrom());

		TemplateFileUtil.saveToFile(
				result, "content.html");

	}

	@Override
	public void onHttpError(HttpRequest _request) {

		// Clears the guards the matching request set and shows the error for the request; ids
		// without a case are ignored.
		HttpError error = _request.getError();
		int id = _request.getRequestId();
		switch (id) {
		case 200:
			ToastHelper.makeText(this, "举报失败", 0).show();
			break;
		case 10005:
			onAddCircleSubError(_request.getError());
			break;
		case 10011:
		case 10012:
		case 10013:
		// The admin replies only show a failure toast when a response exists and its code is not
		// 200.
		case 10014: {
			HttpResponse response = (HttpResponse) _request.getResponse();
			if (response != null) {
				showErrorToast(response.getCode());
			}
			break;
		}
		case 13002:
		case 13015:
			subscribeRequesting = false;
			break;
		case 13013:
			onAddSrpSubError(_request.getError());
			break;
		case 19007: {
			boolean result = false;
			try {
				HttpResponse resultJson = (HttpResponse) _request.getResponse();
				if (resultJson != null) {
					// 19007 shows the network toast only for a present response whose code is not
					// 200.
					if (resultJson.getCode() != 200) {
						result = true;
					} else {
						result = false;
					}
				}
			} catch (Exception e) {
				result = false;
			} finally {
				if (result) {
					ToastHelper.makeText(this, "网络异常，请重试！", 0).show();
				}
			}
			break;
		}
		case 19015:
			subscribeRequesting = false;
			break;
		case 30003:
			// Error code 600 carries a server message, which is shown as is.
			if (error.getCode() == 600) {
				HttpResponse json = error.getJson();
				ToastHelper.makeText(this, json.getMessage(), 1).show();
			}
			break;
		case 40009:
		case 40010:
			voteInProgress = false;
			ToastHelper.makeText(this, R.string.networkerror, 1).show();
			break;
		case 40011:
			if (error.getCode() < 700) {
				CircleNavigator.showToast((Context) this, "收藏失败");
			}
			break;
		case 40012:
			if (commentDialog != null) {
				commentDialog.dismissProgress();
			}
			if (error.getCode() < 700) {
				Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
			}
			break;
		// A failed next page removes the footer and allows retrying on the next scroll; a failed
		// first page shows the list error view.
		case 40018:
			if (pageIndex > 1) {
				try {
					commentListView.removeFooterView(loadingFooter);
				} catch (Exception e) {
					e.printStackTrace();
				}

				ToastHelper.makeText(this, "网络异常，请重试！", 0).show();
				hasMoreComments = true;
				break;
			}
			listLoadingView.showNetError();
			break;
		case 40019:
		case 40020:
			pageLoadingView.showNetError();
			break;
		// If the template download info fails, the page is rendered with the installed template.
		case 40026:
			renderCachedContent();
			break;
		default:
			break;
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void onAddSrpSubError(HttpError error) {
		// Error type 0 for the pending srp that matches this page reports result 0 to the page;
		// the pending values and guard are cleared in every case.
		if (error.getErrorType() == 0 && srpId.equals(pendingSrpId)) {
			JsonObject obj = new JsonObject();
			obj.addProperty("result", 0);
			obj.addProperty("srp_id", pendingSrpId);
			webView.loadUrl("javascript:addSrpSubCallback(" + obj + ")");
		}
		pendingSrpId = null;
		pendingKeyword = null;
		subscribeRequesting = false;
	}

	private void onAddCircleSubError(HttpError error) {
		// Error type 0 shows a failure toast, and reports result 0 to the page when the pending id
		// is this circle; the pending id and guard are cleared in every case.
		if (error.getErrorType() == 0) {
			Toast.makeText(this, "加入圈子失败", Toast.LENGTH_SHORT).show();
			if (String.valueOf(interestId).equals(pendingInterestId)) {
				JsonObject obj = new JsonObject();
				obj.addProperty("result", 0);
				obj.addProperty("interest_id", pendingInterestId);
				webView.loadUrl("javascript:addCircleSubCallback(" + obj + ")");
				pendingLogo = null;
				pendingKeyword = null;
			}
		}
		pendingInterestId = null;
		subscribeRequesting = false;
	}

	private void showErrorToast(int code) {
		// Code 200 shows nothing.
		if (code != 200) {
			Toast.makeText(DetailModuleActivity_priritor.this, R.string.fail,
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onBackPressed() {
		// Back press and the back button both end through finishWithResult so the result and
		// update broadcasts are sent.
		onBackPressClick(null);
	}

	@Override
	public void onBackPressClick(View view) {
		finishWithResult();
	}

	public void commentDetailSuccess(HttpResponse res) {

		// Drafts are cleared before parsing; a reply without comment_id shows the failure toast
		// and stops here.
		PreferenceHelper.getInstance().putString(urlBuilder + "_text", "");
		PreferenceHelper.getInstance().putString(urlBuilder + "_img", "");

		CommentsForCircleAndNews published = commentDialog.getComment();

		long comment_id;
		try {
			comment_id = res.getBody().get("comment_id").getAsLong();

			CircleNavigator.showToast(
					(Context) DetailModuleActivity_priritor.this, R.string.comment_detail_success);
		} catch (Exception e) {

			CircleNavigator.showToast(
					(Context) DetailModuleActivity_priritor.this, "评论失败");

			commentDialog.dismissProgress();
			return;
		}

		published.setContent(commentDialog.getComment().getContent());
		published.setCreate_time(commentDialog.getComment().getCreate_time());

		published.setComment_id(comment_id);
		followPostCountText
				.setText(""
						+ (Integer.parseInt(followPostCountText.getText()
								.toString()) + 1));
		dataChanged = true;
		commentAdded = true;

		// The shown identity depends on mode, anonymity, guest status, private flag and role,
		// using the same fallbacks as the adapter nickname in handleWidgetHead.
		if (contentMode == CIRCLE_TYPE_NEWS) {

			published.setImage_url(UserManager.getInstance().getUserImage());
			if (AnonymityUtils.isAnonymity("" + interestId)) {
				published.setNickname("匿名用户");
				published.setIs_anonymity(1);
				published.setImage_url("");
			} else {

				if (UserManager.getInstance().getUserType().equals("0")) {
					published.setNickname(getResources().getString(
							R.string.user_guest));
				} else {
					if (isPrivate) {
						published.setImage_url(portraitUrl);
						published.setNickname(nickName);
						published.setIs_private(1);
					} else {
						published.setNickname(UserManager.getInstance().getNickname());
					}
				}
			}
		} else {
			if (UserManager.getInstance().getUserType().equals("0")) {
				published.setNickname(StringUtils.isNotEmpty((Object) nickName) ? nickName
						: getResources().getString(R.string.user_guest));
				published.setImage_url("");
			} else {

				if (AnonymityUtils.isAnonymity("" + interestId)) {
					published.setNickname("匿名用户");
					published.setIs_anonymity(1);
				} else {
					if (userRole == 0) {
						published.setImage_url(StringUtils.isNotEmpty((Object) portraitUrl) ? portraitUrl
								: UserManager.getInstance().getUserImage());
						published.setNickname(StringUtils.isNotEmpty((Object) nickName) ? nickName
								: UserManager.getInstance().getNickname());
					} else {
						if (AnonymityUtils.isPrivateCircle(interestId)) {
							published.setImage_url(AnonymityUtils
									.getCircleImage(String.valueOf(interestId)));
							published.setNickname("圈友");
							published.setIs_private(1);
						} else {
							published.setImage_url(AnonymityUtils
									.getCircleImage(String.valueOf(interestId)));
							published.setNickname(UserManager.getInstance().getNickname());
						}
					}

				}
			}
		}

		published.setGood_num("0");
		published.setSrp_id(srpId);
		published.setType(detailType);
		published.setRole(userRole);
		published.setIs_current_comment(1);

		commentDialog.dismissProgress();

		// Inserted right after the hot comments, for example index 2 when two hot comments exist.
		commentList.add(hotCommentList.size(), published);
		commentAdapter.notifyDataSetChanged();
		noCommentLayout.setVisibility(View.INVISIBLE);
		switch (contentMode) {
		case 0:
			CircleEventTracker.newsComment(this, channel, keyword, srpId, title,
					contentUrl);
			break;
		case 1:
			CircleEventTracker.circlePostComment(this, interestId + ".", "", ""
					+ post.getBlog_id());
			break;
		default:
			break;
		}
	}

	private void openCamera() {
		// Refuses at 9 images. Otherwise a media store entry is created first and passed as the
		// output, because onActivityResult reads the photo back from captureUri under request code
		// 2.
		if (commentDialog.getImageCount() >= 9) {
			Toast.makeText(
					DetailModuleActivity_priritor.this,
					"最多选择9张图片",
					Toast.LENGTH_LONG).show();
		} else {

			try {
				captureUri = getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new ContentValues());

				if (captureUri != null) {
					// 启动系统相机
					Intent i = new Intent(
							"android.media.action.IMAGE_CAPTURE");
					i.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
					if (DeviceUtils.isIntentAvailable(
							DetailModuleActivity_priritor.this, i)) {
						startActivityForResult(i, 2);
					} else {
						ToastHelper.makeText(
								DetailModuleActivity_priritor.this,
								getString(R.string.dont_have_camera_app),
								0).show();
					}

				} else {
					ToastHelper.makeText(DetailModuleActivity_priritor.this,
							getString(R.string.cant_insert_album),
							0).show();
				}
			} catch (Exception e) {
				ToastHelper.makeText(DetailModuleActivity_priritor.this,
						getString(R.string.cant_insert_album),
						0).show();
			}
		}
	}

	private void showJoinCircleDialog() {
		// Confirming sends type "1" circles for non-members to the circle home; otherwise it sends
		// a join request.
		new AlertDialog.Builder(DetailModuleActivity_priritor.this)
				.setMessage("您还不是该圈的成员，是否立即加入？")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								if (userRole == 0
										&& "1".equals(interestTypeText)) {
									LoginUtils.toCircleHome(DetailModuleActivity_priritor.this,
											interestId, 0);
								} else {
									requestAddCircleSub(UserManager.getInstance()
											.getToken(), "" + srpId,
											"other.subscribe.menu");
								}
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * 推荐圈子成功回调
	 * 
	 * @param res
	 */
	public void saveRecomentCirclesSuccess(HttpResponse res) {

		// Only state 1 changes anything. The current circle or a card circle gets a local
		// "interest" record using the returned id and srp id, the top button changes only for the
		// current circle, and result 1 goes to the page before the pending values are cleared.
		if (res.getBody().get("state").getAsInt() == 1) {
			Toast.makeText(this, "加入圈子成功", Toast.LENGTH_SHORT).show();
			sendSubStateBroadcast(this);
			if ((pendingInterestId != null && pendingInterestId.equals(""
					+ interestId))
					|| pendingInterestId == null) {
				subscribeButton
						.setImageResource(R.drawable.srp_no_subscribe_selector);
			}
			// 当前界面成功加入圈子
			subscribeSuccess = true;
			updateSuccess = true;
			subscribed = true;
			StatsAgent.onEvent(this, "subscribe_add_detail_click");
			userRole = 2;
			PreferenceHelper.getInstance().putBoolean("update", true);

			if (pendingInterestId == null
					|| pendingInterestId.equals("" + interestId)) {
				// 当前圈子
				SuberedItemInfo info = new SuberedItemInfo();
				info.setId(res.getBody().get("interest_id").getAsInt());
				info.setTitle(keyword);
				info.setCategory("interest");
				info.setSrpId(res.getBody().get("new_srpid").getAsString());
				info.setKeyword(keyword);
				info.setType("0");
				subscribeDao.add(info);
				CircleEventTracker.circleSubscribe(this,
						interestId + "." + keyword, "", "detail");
			} else {

				// 相关圈子
				SuberedItemInfo info = new SuberedItemInfo();
				info.setId(res.getBody().get("interest_id").getAsInt());
				info.setTitle(pendingKeyword);
				info.setCategory("interest");
				info.setImage(pendingLogo);
				info.setSrpId(res.getBody().get("new_srpid").getAsString());
				info.setKeyword(pendingKeyword);
				info.setType("0");
				subscribeDao.add(info);
			}

			JsonObject obj = new JsonObject();
			obj.addProperty("result", 1);
			if (pendingInterestId == null) {
				obj.addProperty("interest_id", interestId);
			} else {
				obj.addProperty("interest_id", pendingInterestId);
			}
			webView.loadUrl("javascript:addCircleSubCallback(" + obj + ")");
			pendingInterestId = null;
			pendingLogo = null;
			pendingSrpId = null;
			pendingKeyword = null;
		}
		subscribeRequesting = false;
	}

	/**
	 * 广告点击
	 * 
	 * @param json
	 *            String
	 */
	public void clickAd(String json) {
		// JSON parse errors are ignored; an ad without a URL does nothing.
		try {
			Gson gson = new Gson();
			ADInfo adinfo = gson.fromJson(json, ADInfo.class);
			if (adinfo != null && !StringUtils.isEmpty((Object) adinfo.url())) {
				handleAdClick(adinfo);
			}
		} catch (JsonParseException e) {

		}
	}

	private void handleAdClick(final ADInfo adinfo) {
		// Download ads start the download service, asking first when not on Wi-Fi. Other ads
		// report the click (20003) when an event URL exists and open the ad URL.
		final Intent intent = new Intent();
		if ("download".equals(adinfo.type())) {
			intent.setClass(MainApplication.getInstance(), DownloadService.class);
			intent.putExtra("srpId", srpId);
			intent.putExtra("keyword", keyword);
			intent.putExtra("url", adinfo.url());
			intent.putExtra("event", adinfo.event());
			intent.putExtra("page", 3);
			if (!HttpRequestManager.getInstance().isWifi(MainApplication.getInstance())) {
				new WifiDownloadConfirm(this, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainApplication.getInstance().startService(intent);
					}
				}).show();
			} else {
				MainApplication.getInstance().startService(intent);
			}
		} else {
			String url = adinfo.event();
			if (url != null) {
				AdClickRequest adClickRequest = new AdClickRequest(20003, this);
				adClickRequest.setParams(adinfo.keyword(), adinfo.srpId(), 2, "",
						url);
				requestManager.doRequest(adClickRequest);
			}
			intent.setClass(this, WebSrcViewActivity.class);
			intent.putExtra("source_url", adinfo.url());
			startActivity(intent);
		}
	}

	public void getAdListSuccess(AdList list) {

		// Passes the list text straight into the page's ad_data call; a null list or WebView sends
		// nothing.
		if (list != null) {
			if (webView != null) {
				webView.loadUrl("javascript:ad_data(" + list.list() + ")");
			}
		}
	}

	private void readBrightness() {
		// Reads the current brightness for the menu's seek bar.
		savedBrightness = BrightnessUtils.getBrightness(this);
	}

	private void restoreBrightness() {
		BrightnessUtils.stopAutoBrightness(this);
	}

	private boolean isBrightnessAuto() {
		return BrightnessUtils.isAutoBrightness(this);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		boolean result = false;
		// A ratio under 0.27 means within about 15 degrees of horizontal. A right fling over 1000
		// px/s finishes with a result, for example vx 1200 and vy 200 give 0.17. A left fling
		// under -500 px/s opens the next navigation tab, or does nothing on the last tab.
		float angle = Math.abs(velocityY / velocityX);
		if (velocityX > 1000 && angle < 0.27) {
			Intent intent = new Intent();
			intent.putExtra("isSubscribeSuccess", subscribeSuccess);
			intent.putExtra("isLogin", loggedIn);
			intent.putExtra("isQuite", isQuit);
			DetailModuleActivity_priritor.this.setResult(RESULT_OK, intent);
			DetailModuleActivity_priritor.this.finish();
			DetailModuleActivity_priritor.this.overridePendingTransition(
					R.anim.right_in, R.anim.right_out);

			result = true;
		} else if (velocityX < -500 && angle < 0.27) {

			if (navDataList != null) {
				if (tabIndicator == null) {
					return true;
				}

				int curPos = tabIndicator.getCurrentItem();

				if (curPos == navDataList.size() - 1) {
					return true;
				}

				TemplateWidgetNavData navigationBar = navDataList
						.get(curPos + 1);

				if (detailType != DETAIL_TYPE_NEWS
						&& detailType != KEYWORD_CATE_SPECIAL
						&& detailType != DETAIL_TYPE_RSS) {
					showCircleIndex(DetailModuleActivity_priritor.this, srpId, keyword,
							keyword, interestLogo, navigationBar.getTitle(),
							navigationBar.getMd5(), 3);
				} else {
					startActivityToSrp(navigationBar.getUrl(),
							navigationBar.getTitle(), navigationBar.getMd5());
				}
				return true;

			}
			CircleEventTracker.channelTabClick(this);

		}
		return result;
	}

	private void checkTemplateVersion(String newTemplateVersion) {
		// Compares the parsed version with the stored one, which defaults to the parse of
		// "detail_content_2"; a newer version requests download info (40026), otherwise the
		// installed template is used.
		this.templateVersion = newTemplateVersion;
		int newVersionNum = VersionUtils.parseVersion(newTemplateVersion);
		int oldVersionNum = CacheUtil.getInstance().getInt(0L, "templateVersion",
				VersionUtils.parseVersion("detail_content_2"));
		if (newVersionNum > oldVersionNum) {
			TemplateDownloadRequest.send(40026, this);
		} else {
			renderCachedContent();
		}
	}

	private void downloadTemplate(String downloadDir, String newTemplateVersion) {

		String templateDir = "priritor_detail_content_2";
		String newTemplateName = templateDir + ".zip";
		int newVersionNum = VersionUtils.parseVersion(templateDir);
		final String downloadPath = downloadDir + newTemplateName;

		final TemplateUpdateHandler handler = new TemplateUpdateHandler(this,
				"priritor_detail_content_2.zip", newVersionNum);
		final HttpProgressListener iVolleyLoadResponse = new HttpProgressListener() {

			@Override
			public void onHttpProcess(long _totle_length, long _cur_length) {
				long percent = (long) (100.0 * _cur_length / _totle_length);
				String s = percent + "%";

				if (percent >= 100) {
					handler.sendEmptyMessageDelayed(0, 3000);

				}
			}
		};
		HttpResponseListener iVolleyResponse = new HttpResponseListener() {

			@Override
			public void onHttpStart(HttpRequest _request) {
			}

			@Override
			public void onHttpResponse(HttpRequest _request) {
			}

			@Override
			public void onHttpError(HttpRequest _request) {
				renderCachedContent();
				HttpRequestManager.getInstance().download(0,
						TemplateFileUtil.getTemplateDir(DetailModuleActivity_priritor.this),
						downloadPath, iVolleyLoadResponse, new HttpResponseListener() {

							@Override
							public void onHttpStart(HttpRequest _request) {
							}

							@Override
							public void onHttpResponse(HttpRequest _request) {
							}

							@Override
							public void onHttpError(HttpRequest _request) {
							}
						});
			}
		};
		HttpRequestManager.getInstance().download(0,
				TemplateFileUtil.getTemplateDir(this), downloadPath, iVolleyLoadResponse,
				iVolleyResponse);

	}

	private void updateSubscribeButton(int isSubscribe) {
		// A local subscription record wins; otherwise the server flag chooses subscribed (1), not
		// subscribed (0) or hidden (-1), and any other value changes nothing.
		SuberedItemInfo infoFromDb = null;
		try {
			infoFromDb = subscribeDao.getSubscribed(srpId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (infoFromDb != null) {
			subscribeButton.setImageResource(R.drawable.srp_no_subscribe_selector);
			subscribed = true;
		} else {
			if (isSubscribe == 1) {
				subscribeButton.setImageResource(R.drawable.srp_no_subscribe_selector);
				subscribed = true;
			} else if (isSubscribe == 0) {
				subscribeButton.setImageResource(R.drawable.srp_subscribe_selector);
				subscribed = false;
			} else if (isSubscribe == -1) {
				subscribeButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 模板下载完成后解压、记录版本并重新渲染
	 */
	static class TemplateUpdateHandler extends Handler {
		/**
		 * The activity is held weakly so a delayed message does not keep a finished screen alive.
		 */
		private WeakReference<DetailModuleActivity_priritor> activityRef;
		private String templateName;
		private int templateVersion;

		public TemplateUpdateHandler(DetailModuleActivity_priritor activity,
				String newTemplateName, int newVersionNum) {
			activityRef = new WeakReference<DetailModuleActivity_priritor>(activity);
			templateName = newTemplateName;
			templateVersion = newVersionNum;
		}

		@Override
		public void handleMessage(Message msg) {
			// Unzips the downloaded archive into the template folder, stores the new version so
			// later checks skip the download, then renders the page again.
			TemplateFileUtil.unzip(
					TemplateFileUtil.getTemplateDir(activityRef.get()) + File.separator + templateName,
					TemplateFileUtil.getTemplateDir(activityRef.get()));
			CacheUtil.getInstance().putInt(0L, "templateVersion", templateVersion);
			activityRef.get().renderCachedContent();
		}
	}

}
