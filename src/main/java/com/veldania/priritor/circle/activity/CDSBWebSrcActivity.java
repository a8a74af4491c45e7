/*
 * Shows a web page in a CustomWebView placed above a comment list inside a PairScrollView, and
 * lets the user vote on, favorite, comment on and share that page. onCreate binds the title bar
 * and the WebView, reads the intent in initIntentData and then loads the URL with user parameters
 * appended; onResume clears the comment state and requests the comment count and the first comment
 * page. Server calls carry integer request ids, and their replies come back through onHttpResponse
 * and onHttpError, which dispatch on those ids to the success handlers. The page talks back
 * through three JavaScript interfaces and the CustomWebView listener callbacks, while camera,
 * gallery, crop, file-chooser and login results return to onActivityResult keyed by request code.
 * loadingTracker is counted down when a page finishes, when a comment page arrives and when the
 * circle head arrives, and its callback enables the comment entry points.
 */
package com.veldania.priritor.circle.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.priritor.platform.Utils.LoginPrompt;
import com.tuita.sdk.PlatformSdk;
import com.veldania.priritor.DontObfuscateInterface;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.CommentRender;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.activity.SelfCreateActivity;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.circle.model.CircleResponseResultItem;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.circle.model.Posts;
import com.veldania.priritor.circle.model.Reply;
import com.veldania.priritor.circle.model.ShareContent;
import com.veldania.priritor.circle.ui.CPairSecondListView;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.circle.view.CommentDialog;
import com.veldania.priritor.dialog.DialogHolder;
import com.veldania.priritor.dialog.ShareToPriritorFriendsDialog;
import com.veldania.priritor.im.ac.IMShareActivity;
import com.veldania.priritor.im.module.ImShareNews;
import com.veldania.priritor.im.util.DefaultImageConfig;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.league.activity.SocialMapActivity;
import com.veldania.priritor.module.AdList;
import com.veldania.priritor.module.CWidgetHead;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.MapAppInfo;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.share.QQShare;
import com.veldania.priritor.share.QZoneShare;
import com.veldania.priritor.share.WeiboShare;
import com.veldania.priritor.share.WeChatShare;
import com.veldania.priritor.share.ShareDialog;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.PairScrollView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.ui.webview.MeasureListener;
import com.veldania.priritor.ui.webview.ScrollListener;
import com.veldania.priritor.uikit.LoginAlertDialog;
import com.veldania.priritor.utils.AnonymityUtils;
import com.veldania.priritor.utils.Base64Utils;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.DialogUtils;
import com.veldania.priritor.utils.ImageUtils;
import com.veldania.priritor.utils.JSClickHandler;
import com.veldania.priritor.utils.ListUtils;
import com.veldania.priritor.utils.LogUtils;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.ShareTextHelper;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UploadUtils;
import com.veldania.priritor.utils.UrlTracker;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.view.MapChooserWindow;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;

import adapter.CommentListAdapter;

import callback.ActionCallback;

import sharecontent.ChannelShareContent;

import config.AppInfo;
import stats.CircleEventTracker;

import readstatus.HomepageDbHelper;

import login.LoginChecker;

import preload.Preloader;

import favorite.FavoriteCancelRequest;

import interaction.CommentDownRequest;
import interaction.CommentUpRequest;
import interaction.FavoriteAddRequest;

import sharelog.ShareLogRequest;

import ads.AdListRequest;

import router.ActivityRouter;

import dialog.LongClickDialog;

import http.CommentRequester;
import http.HttpError;
import http.HttpRequest;
import http.HttpRequestManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CDSBWebSrcActivity extends RightSwipeActivity implements View.OnClickListener, CommentRender,
        JavascriptInterface.CookieListener, JavascriptInterface.GotoShareListener,
        JavascriptInterface.GotoSrpListener, JavascriptInterface.ImagesListener,
        JavascriptInterface.LoadDataListener, JavascriptInterface.OnJSClickListener, MeasureListener,
        ScrollListener {

    /**
     * Intent extra keys read in initIntentData: PAGE_URL and PAGE_TYPE are read only when no
     * SearchResultItem arrives under ITEM_INFO, and PAGE_KEYWORD is tried before the plain
     * "keyword" extra.
     */
    public static final String PAGE_URL = "source_url";
    public static final String ITEM_INFO = "searchResultItem";
    public static final String PAGE_KEYWORD = "page_keyword";
    public static final String PAGE_TYPE = "page_type";
    /**
     * Fallback URL that applySearchResult writes into the search result when its url is empty and
     * its pushId is 0.
     */
    public static final String DEFAULT_PAGE = "http://www.portal.example/";
    public static final String COMMENT_COUNT = "comment_count";
    /**
     * JSON field names read from the comment-count response body in getCommentCountSuccess,
     * together with the literal upCount, downCount and commentsCount keys.
     */
    public static final String RESULT_HASFAVORITED = "hasFavorited";
    public static final String SHARE_TYPE = "web";
    /**
     * Static, so the value written by getWidgetHeadSuccess is shared by every instance of this
     * activity and stays after the activity is gone.
     */
    public static int is_bantalk = 0;
    /**
     * Page-size threshold: a latest-comments page with fewer than 5 entries marks the comment list
     * as exhausted in getCommentListSuccess.
     */
    public static final long PAGE_SIZE_5 = 5;
    public static final String RESULT_HASUP = "hasUp";
    /**
     * Boolean extra; onCloseActivityClick skips the right-slide exit animation when it is true.
     */
    public static final String GOTOIFRAGMENT = "gotoIfragment";
    public static final int CIRCLE_TYPE_NEWS = 0;
    /**
     * Passed as the source value to the comment-list, vote, favorite and ad requests, and to the
     * comment adapter and comment dialog.
     */
    public static final int DEVICE_COME_FROM = 3;
    /**
     * Passed as the vote type to both the up and the down vote requests.
     */
    public static final int UP_TYPE_MAIN = 1;
    /**
     * Image options shared by the og:image preload in JSHandler and the share-image download in
     * loadShareImageBitmap: disk cache on, memory cache off, so later code reads these images back
     * from the disk cache.
     */
    public static DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
            .cacheInMemory(false).cacheOnDisk(true).build();

    private ImageLoader imageLoader;
    private boolean isPrivate;

    private boolean isNew;
    private String portraitImage;
    private String channel;

    /**
     * Role from the circle head; copied into the adapter, the comment dialog and each locally
     * built new comment.
     */
    private int role;
    /**
     * Sent to the server as commentType + 1, so the default 0 goes out as 1 in favorite, list and
     * new-comment requests.
     */
    private int commentType;
    private String nickName;

    private String userFlag;

    private String keyword;
    private String broadcastTagId, broadcastTagName;
    private String srpId;

    /**
     * Refreshed from the newest titleHistory entry before favoriting and before sharing, so it
     * follows the page the user is on rather than the launch title.
     */
    private String shareTitle;
    private String shareImageUrl = "";
    private String brief;

    private String extraText;

    /**
     * URL the page was opened with, before query parameters are appended and before redirects; it
     * is the key for the comment count, comment list, votes and favorite add.
     */
    private String contentUrl;

    protected boolean pageLoaded;
    private View commentHeadView;
    private View footerView;
    private TextView upCountText, downCountText;
    private ImageView upIcon, downIcon;

    /**
     * Filled from the comment-count response; upCount and downCount are then raised locally after
     * a successful vote instead of being reloaded.
     */
    private int upCount, downCount, commentsCount;
    private boolean hasUp, hasDown;
    /**
     * Set before an up or down request is sent and cleared on its success or error, so repeated
     * taps cannot send a second vote while one is in flight.
     */
    private boolean votePending;
    private boolean hasFavorited;
    private boolean upVoted;
    private boolean commentPosted;

    /**
     * hasMoreComments lets the scroll listener ask for the next page and is cleared before each
     * such request; noMoreComments makes loadComments return at once until onResume resets it.
     */
    private boolean hasMoreComments, noMoreComments;
    /**
     * Counts received latest-comment pages; onHttpError compares it with 1 to tell a first-page
     * failure from a next-page failure.
     */
    private int pageIndex = 1;

    /**
     * Read only by the loadingTracker callback: a value of 1 is reset to 0 and makes the view
     * scroll down to the comment list.
     */
    private int refreshState;

    private int sortType;
    private long interestId;
    private long authorUserId;
    private long newsId;
    /**
     * Paging cursor: the id of the last latest comment received, sent with the next list request;
     * 0 asks for the first page.
     */
    private long lastCommentId;
    /**
     * When above 0, showCommentDialog passes publishedPosts to the new CommentDialog instead of
     * null.
     */
    private long publishedPostId;

    /**
     * Index of the last visible comment row, not counting the footer, kept up to date by onScroll.
     */
    private int lastVisibleIndex;

    /**
     * True while no comment dialog is open; the empty-comments view only opens the panel in that
     * state.
     */
    private boolean commentPanelClosed;

    private LinearLayout bottomBar;
    private View loadingView1;
    /**
     * Gate for setBroadEvent: it starts as the isNew extra and becomes true after a vote, a posted
     * comment or a type-2 publish result.
     */
    private boolean needsBroadcast;
    private Posts publishedPosts;
    private int publishState;

    /**
     * URL before parameters are appended; used to cancel a favorite, for event tracking and as the
     * news URL of a non-UGC circle share.
     */
    private String originalUrl;
    private ImageButton collectButton, shareButton;
    private boolean resuming;
    private RelativeLayout followPostLayout;
    private ImageButton dingButton;
    private LinearLayout upLayout, downLayout;
    private TextView dingCount;
    private TextView followPostCount;
    private RelativeLayout dingLayout;

    private String shareChannel;

    private LinearLayout noCommentView;

    private CommentDialog commentDialog;

    private Uri cameraUri;

    protected CommentRequester commentRequester;

    private boolean returnedFromPublish;

    private ListView commentList;
    /**
     * comments holds the hot comments first and then the latest ones; hotComments keeps just the
     * hot part, so its size is the index where a newly posted comment is inserted.
     */
    private List<CommentsForCircleAndNews> comments, hotComments;
    private CommentListAdapter commentAdapter;
    private ShareDialog shareDialog;
    private Bitmap shareBitmap;
    private ChannelShareContent shareContent;

    private String pageUrl;
    private String pageTitle = "";
    /**
     * Every title reported by the WebChromeClient, in order; back navigation pops the last entry
     * and the newest entry serves as share, favorite and adapter title.
     */
    private List<String> titleHistory = new ArrayList<String>();
    /**
     * URL from the last JS click, set as a side effect in fillSearchResult; when present,
     * getShareContent wraps it with buildShareUrl.
     */
    private String jsUrl;
    private int jsClickResult;

    /**
     * Filled by setImages from a space-separated string sent by the page.
     */
    public List<String> mImageUrls;
    /**
     * Its first entry becomes shareImageUrl in loadShareImage, and the whole list is sent with a
     * circle share.
     */
    public List<String> mShareImageUrls;
    private int zsbCount;
    private PairScrollView scrollView;
    private CPairSecondListView pairSecondList;

    private String picturePath = "";
    // Runs its callback once countDown() has been called twice.
    private DialogUtils loadingTracker;
    private boolean atPageBottom;
    /**
     * Base64 and then URL-encoded PNG of the last picked image; written by uploadBitmap on the
     * calling thread and read by the upload thread it starts.
     */
    private String encodedImage;

    protected HomepageDbHelper sdkInstance;

    /**
     * Created while the activity is constructed on the main thread, so the upload result and the
     * delayed height script it posts run on the UI thread.
     */
    Handler mainHandler = new Handler();

    /**
     * Pending file-chooser callbacks: the single-Uri form for the openFileChooser overloads and
     * the array form for onShowFileChooser; onActivityResult answers and clears the one that
     * matches the SDK level.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Request code for the file chooser; it is also the one request code whose cancelled result is
     * still handled in onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    SearchResultItem searchResult;
    JSClick jsClick;
    private TextView titleText;
    private TextView readTitleText;
    private ViewGroup webContainer;

    /**
     * Holds the URL actually requested with its query string; its text is also the preference-key
     * prefix for the comment draft, with "_text" and "_img" suffixes.
     */
    private StringBuilder pageUrlBuilder = new StringBuilder();

    private String emptyText = "";

    /**
     * Upload endpoint given by the page through selectPhoto or selectAndCropPhoto; uploadBitmap
     * posts nothing while it is empty.
     */
    private String pickPhotoUrl = "";
    /**
     * Defaults of 480 are replaced by selectAndCropPhoto and used by cropImage as both the aspect
     * ratio and the output size.
     */
    private int cropWidth = 480;
    private int cropHeight = 480;

    protected ImageButton backButton;
    private ImageButton closeButton;
    private ImageButton goBackButton;
    private ImageButton reloadButton;
    private ProgressBar progressBar;
    private ImageView shareImageView = null;
    private String imageUrl = "";
    private Bitmap shareThumb;
    private String description;

    /**
     * pageStarted is true between onPageStarted and onPageFinished; firstPageLoad is true from
     * loadUrlWithParams until the first finished page.
     */
    private boolean pageStarted = false;
    private boolean firstPageLoad = true;

    private boolean openedFromIFragment;
    private String queryString;
    private boolean freeTrial;
    private DialogHolder shareDialogHolder;
    private String pageType;
    private String specialTopic;

    private boolean shareRequested = false;

    /**
     * URLs this activity treats as real pages; onBackwordUrlClick skips any history entry whose
     * URL is not in this list.
     */
    private List<String> navigatedUrls = new ArrayList<String>();

    /**
     * Image URL read from the page's image or og:image meta tag by JSHandler.getImageurl;
     * getShareContent uses it when no image_url extra was given.
     */
    private String ogImageUrl = null;
    private RelativeLayout titleBar;

    /**
     * Inflated once by initPhotoMenu and reused for every photo-menu dialog.
     */
    protected ViewGroup photoMenuView;

    protected Dialog photoMenuDialog;

    private CustomWebView webView;

    /**
     * Shows the given view as a full-width sheet dialog with the given gravity. The view is first
     * removed from any earlier parent because photoMenuView is reused across calls and a view can
     * have only one parent; the width is forced to MATCH_PARENT after setContentView so the
     * content layout does not shrink the window.
     */
    public static Dialog showAlert(Context context, ViewGroup view,int style) {
      if(view.getParent() != null){
          ((ViewGroup)view.getParent()).removeView(view);
      }
      Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
      Window w = dlg.getWindow();
      WindowManager.LayoutParams lp = w.getAttributes();
      lp.x = 0;
      final int cMakeBottom = -1000;
      lp.y = cMakeBottom;
      lp.gravity = style;
      dlg.onWindowAttributesChanged(lp);
      dlg.setCanceledOnTouchOutside(true);
      dlg.setContentView(view);
      dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
      dlg.show();
      return dlg;
  }

    /**
     * Order matters: initTitleBar and initWebView must run before initIntentData, which touches
     * scrollView, shareButton and the bottom-bar views they bind, and loadUrlWithParams needs the
     * pageUrl that initIntentData sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Created before any view is bound because the adapter, the count request and the list
        // request all go through this requester.
        commentRequester = new CommentRequester(this);
        sdkInstance = HomepageDbHelper.getInstance();
        setContentView(R.layout.cdsb_details_posts);
        loadingView1 = findView(R.id.list_loading);
        loadingView = new LoadingView(this, loadingView1);
        // Retry from the net-error view restarts the spinner and, once the page has loaded,
        // requests the comment count and first page again; the web page itself is not reloaded
        // here.
        loadingView.setLoadingListener(new LoadingView.LoadingStateListener() {
            @Override
            public void clickRefresh() {
                loadingView.startLoading();
                if (pageLoaded) {
                    loadCommentCount();
                    loadComments(false);
                }
            }
        });

        loadingView.startLoading();
        imageLoader = ImageLoader.getInstance();

        setCanRightSwipe(true);
        initTitleBar();
        initWebView();

        initIntentData();
        // pageUrl stays null when there is no search result and no source_url extra, unless
        // page_type is "url"; in that case nothing is loaded.
        if (pageUrl != null) {
            loadUrlWithParams();
        }
    }

    /**
     * Handles request 126: stores the author id, role, nickname and privacy flag from the circle
     * head and hands them to the comment adapter. An author id that cannot be parsed leaves
     * authorUserId unchanged because the exception is swallowed. User type "0", which
     * commentDetailSuccess shows as a guest, gets an empty nickname in the adapter. Ends with one
     * countDown on loadingTracker.
     */
    public void getWidgetHeadSuccess(CWidgetHead data) {
        try {
            String str_authorUserId = data.getAuthorUserId();

            if (str_authorUserId != null && !str_authorUserId.equals("")) {
                authorUserId = Long.parseLong(str_authorUserId);
            } else {
                authorUserId = 0;
            }
        } catch (Exception ex) {

        }

        role = data.getUserRole();
        nickName = data.getNickName();

        if (UserManager.getInstance().getUserType().equals("0")) {
            commentAdapter.setNickname("");
        } else {
            commentAdapter.setNickname(UserManager.getInstance().getNickname());
        }

        is_bantalk = data.getIsBantalk();
        portraitImage = data.getPortraitImage();
        isPrivate = data.getIsPrivate() == 1;
        // Stores the portrait keyed by the interest id, so anonymity settings for this circle are
        // kept per interest.
        AnonymityUtils.savePortrait(portraitImage, "" + interestId);

        commentAdapter.setPortrait(portraitImage);
        commentAdapter.setRole(this.role);
        loadingTracker.countDown();
    }

    /**
     * Opens CircleIndexActivityNew for a result with the caller's request code, passing the circle
     * fields as extras, and plays the left slide-in animation.
     */
    public void showCircleIndex(final Activity context, String srp_id, String keyword, String interest_name,
                                       String interest_logo, String _title, String _md5, int requestcode) {
        Intent intent = new Intent(context, CircleIndexActivityNew.class);
        intent.putExtra("srp_id", srp_id);
        intent.putExtra("keyword", keyword);
        intent.putExtra("interest_name", interest_name);
        intent.putExtra("interest_logo", interest_logo);
        intent.putExtra("title", _title);
        intent.putExtra("md5", _md5);

        context.startActivityForResult(intent, requestcode);
        context.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Reads the intent extras into fields, then builds the comment adapter, the loading tracker
     * and the click listeners. It needs the views bound in initWebView, and the adapter must exist
     * before onResume and the WebChromeClient title callback use it.
     */
    private void initIntentData() {
        userFlag = UserManager.getInstance().getUserType();
        Intent i = getIntent();

		specialTopic = i.getStringExtra("zhuanti");
		// Touch on the pair scroll stays off until onPageFinished turns it on, so the user cannot
		// drag down to the comments before the page is shown.
		scrollView.setmTouchEnable(false);
		originalUrl = pageUrl;

		searchResult = (SearchResultItem) i.getSerializableExtra(ITEM_INFO);
		openedFromIFragment = getIntent().getBooleanExtra(GOTOIFRAGMENT,
				false);
		  // Without a search result the URL, type and description come from plain extras, and type
		  // "url" with no URL falls back to UrlConfig.web_nav; with a search result,
		  // applySearchResult takes its URL instead.
		  if (searchResult == null) {
              pageUrl = i.getStringExtra(PAGE_URL);
              pageType = i.getStringExtra(PAGE_TYPE);
              description = i.getStringExtra("description");
              if (!StringUtils.isEmpty((Object)pageType) && pageType.equals("url")
                      && pageUrl == null) {
                  pageUrl = UrlConfig.web_nav;
              }
          } else {
              applySearchResult(searchResult, i);
          }


        // PAGE_KEYWORD wins; the plain "keyword" extra is only read when that one is missing.
        keyword = i.getStringExtra(PAGE_KEYWORD);
        if (keyword == null) {
            keyword = i.getStringExtra("keyword");
        }

        if (mShareImageUrls != null && mShareImageUrls.size() > 0) {
            shareImageUrl = mShareImageUrls.get(0);
        }

        // Copied before loadUrlWithParams appends parameters and before onPageFinished overwrites
        // pageUrl with the final URL.
        contentUrl = pageUrl;

        broadcastTagId = i.getStringExtra("broadcast_tag_id");
        broadcastTagName = i.getStringExtra("broadcast_tag_name");

        isNew = getIntent().getBooleanExtra("isNew", false);
        // A new item is broadcast on setBroadEvent even without a vote or comment.
        needsBroadcast = isNew;

        // -1 when the extra is missing; it is used as a string key for anonymity and portrait
        // settings.
        interestId = getIntent().getLongExtra("interest_id", -1);

        sortType = 0;

        // Both lists are handed to the adapter by reference, so later clear and addAll calls
        // change what the adapter shows once it is notified.
        comments = new ArrayList<CommentsForCircleAndNews>();
        hotComments = new ArrayList<CommentsForCircleAndNews>();

        commentAdapter = new CommentListAdapter(this, comments, hotComments, authorUserId, interestId,
                                                DEVICE_COME_FROM);
        commentAdapter.setType(commentType);

        commentAdapter.setSortType(sortType);
        commentAdapter.setRequester(commentRequester);

        commentAdapter.setContentUrl(contentUrl);
        // Must come after the shareImageUrl assignment above, as it reads the same list again.
        loadShareImage();

        // Preloading runs on its own thread so it does not hold up onCreate.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Preloader.getInstance().preload(CDSBWebSrcActivity.this);
            }
        }).start();

        pageLoaded = false;
        commentPanelClosed = true;

        // When the tracker completes, a pending refreshState of 1 scrolls to the comments after
        // 300 ms, and the follow-post and empty-comments views, disabled in initWebView, become
        // clickable.
        loadingTracker = new DialogUtils(2, new DialogUtils.LoadMoreListener() {
            @Override
            public void onFinish() {
                if (refreshState == 1) {
                    refreshState = 0;
                    followPostLayout.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            scrollView.scrollToSecond();
                        }
                    }, 300);
                }
                followPostLayout.setEnabled(true);
                noCommentView.setEnabled(true);
            }
        });


        bindListeners();
        // An extra of "1" hides the share button for this page.
        String noshare = i.getStringExtra("noshare");
        if ("1".equals(noshare)) {
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the photo menu once and wires its three entries; each entry first dismisses
     * photoMenuDialog, so showPhotoMenu must assign that dialog before any click can arrive. The
     * album entry passes the number of images already attached to the comment dialog.
     */
    private void initPhotoMenu() {
        if (photoMenuView == null) {
            photoMenuView = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.circle_follow_add_img_menu, null, false);

            TextView textView_xiangce = (TextView) photoMenuView.findViewById(R.id.textView_xiangce);
            TextView textView_photo = (TextView) photoMenuView.findViewById(R.id.textView_photo);
            TextView textView_cancel = (TextView) photoMenuView.findViewById(R.id.textView_cancel);

            textView_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoMenuDialog.dismiss();
                }
            });

            textView_xiangce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoMenuDialog.dismiss();
                    LoginUtils.openAlbum(CDSBWebSrcActivity.this, commentDialog.getImageCount());
                }
            });

            textView_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoMenuDialog.dismiss();

                    openCamera();
                }
            });
        }
    }

    /**
     * Creates the CustomWebView in code, adds it to the first pane of the pair scroll, installs
     * the WebView and WebChrome clients, applies settings, registers the JavaScript interfaces and
     * binds the bottom-bar views used by the rest of the activity.
     */
    @SuppressLint("NewApi")
    private void initWebView() {

        progressBar = (ProgressBar) findViewById(R.id.web_src_loadProgress);
        titleBar = (RelativeLayout) findView(R.id.rv_detail_titlebar);

        readTitleText = (TextView) findViewById(R.id.titlebar_read_toac_text);
        webContainer = (ViewGroup) findView(R.id.pair_first);
        webView = new CustomWebView(this);
        webContainer.addView(webView);
        webView.setmScrollChanged(this);
        webView.setmMeasureChanged(this);
        // Starts at full height; onPageFinished and the 1001 message later switch it to wrap the
        // content or to a fixed pixel height.
        webView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        webContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        // A long press on an image opens LongClickDialog with the image URL; returning false lets
        // the default long-press handling run as well.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                WebView.HitTestResult htr = webView.getHitTestResult();
                if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    LongClickDialog window = new LongClickDialog(CDSBWebSrcActivity.this, htr.getExtra());
                    window.show();
                }
                return false;
            }
        });

        // Downloads are not saved here; the URL is handed to the system with ACTION_VIEW.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Two custom schemes return false, which lets the WebView load them itself.
                if ((url.toLowerCase().startsWith("sogoumsesdk://") || url.toLowerCase().startsWith("sinanews://"))) {

                    return false;
                }
                if(url.toLowerCase().startsWith("")){
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return false;
                      } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // While a page is still starting, a new URL replaces the last recorded one, so
                // redirects during a load keep only their final URL in navigatedUrls; duplicates
                // are never added.
                if (pageStarted && navigatedUrls.size() > 0) {
                    navigatedUrls.remove(navigatedUrls.size() - 1);
                }

                if (!navigatedUrls.contains(url)) {
                    navigatedUrls.add(url);
                }
                if (!TextUtils.isEmpty(url) && !url.startsWith("about:blank")) {

                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (firstPageLoad) {
                    navigatedUrls.add(url);
                }
                pageStarted = true;
                updateBackButton(view);
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                firstPageLoad = false;
                pageStarted = false;
                pageLoaded = true;

                // Reads the content of the first meta tag named image or with property og:image
                // and of the description meta tag, sending empty strings when they are absent, to
                // JSHandler.getImageurl through the "handler" interface.
                webView.loadUrl("javascript:window.handler.getImageurl(document.querySelector('meta[name=\"image\"],meta[property=\"og:image\"]')==null?\"\":document.querySelector('meta[name=\"image\"],meta[property=\"og:image\"]').getAttribute('content'),document.querySelector('meta[name=\"description\"]')==null?\"\":document.querySelector('meta[name=\"description\"]').getAttribute('content'))");
                if(webView !=null)
                webView.getSettings().setBlockNetworkImage(false);

                updateBackButton(view);
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // From here on pageUrl is the URL actually shown, redirects included, and the
                // share code uses it; contentUrl keeps the launch URL.
                pageUrl = url;
                webView.getSettings().setBlockNetworkImage(false);

                injectImageScript();
                // pageLoaded was set a few lines above, so this block runs on each finished page.
                if (pageLoaded) {
                    webView.setVisibility(View.VISIBLE);
                    if (!(url.contains("")) && !url.contains("")) {
                        if(pageUrl.contains("") || pageUrl.contains("")){
                            webView.getLayoutParams().height = 2500;
                            webContainer.getLayoutParams().height = 2500;
                        }
                    } else {
                        webView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                        webContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    if (url.contains("")) {
                        mainHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // After 100 ms the page sends its document scroll height, as a
                                // string, to JSHandler.run.
                                webView.loadUrl("javascript:window.handler.run(document.getElementsByTagName('html')[0].scrollHeight+'');");
                            }
                        }, 100);
                        scrollView.setIsTransform(true);
                    } else {
                        // Wrapping the content lets the WebView grow to the page height inside the
                        // pair scroll instead of scrolling by itself.
                        webView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        webContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    loadingTracker.countDown();

                    // The share button was disabled in initWebView so a share cannot start before
                    // a page and its title exist.
                    shareButton.setEnabled(true);
                    scrollView.setmTouchEnable(true);
                    scrollView.setVisibility(View.VISIBLE);
                    HttpRequestManager.getInstance().onEvent("8");
                }

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            // Last URL opened through onCreateWindow; the same link is not loaded twice in a row.
            private String innerAnchor = "";

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                new AlertDialog.Builder(CDSBWebSrcActivity.this)
                        .setMessage(getString(R.string.geolocation_prompt, origin))
                        .setPositiveButton(getString(R.string.alert_assent), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                final WebView.HitTestResult result = view.getHitTestResult();
                String url = null;
                if (result != null) {
                    url = result.getExtra();
                }
                if (url != null && !url.equals(innerAnchor)) {
                    view.loadUrl(url);
                    innerAnchor = url;
                }
                return false;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    loadingView.goneLoading();
                }
                progressBar.setProgress(newProgress);

            }

            // These three openFileChooser overloads carry no @Override: they match methods that
            // older platform versions call by name before onShowFileChooser existed. Each stores
            // the callback and opens a chooser for any file type with FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                activity.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true promises the WebView that filePathCallback will be called;
                // onActivityResult does so, passing null when nothing usable was picked.
                uploadMessageArray = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                activity.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
                return true;
            }

            private View myView = null;
            private WebChromeClient.CustomViewCallback myCallback = null;
            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                    return;
                }
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                parent.addView(view);
                myView = view;
                myCallback = callback;
            }
            @Override
            public void onHideCustomView() {
                if (myView != null) {
                    if (myCallback != null) {
                        myCallback.onCustomViewHidden();
                        myCallback = null;
                    }
                    ViewGroup parent = (ViewGroup) myView.getParent();
                    parent.removeView(myView);
                    if (parent != null && webView!= null) {
                        parent.addView(webView);
                    }
                    myView = null;
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String curTitle) {
                super.onReceivedTitle(view, curTitle);
                pageTitle = curTitle;
                titleHistory.add(curTitle);
                Log.i("life", curTitle+"ttttttttttttttttttttttttttttt");
                commentAdapter.setTitle(curTitle);
            }
        });
        // Network images are blocked until onPageFinished; plugins are switched on in every SDK
        // branch, and geolocation uses a database path inside the app-private "database"
        // directory.
        WebSettings settings = webView.getSettings();

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setBlockNetworkImage(true);
        if(Build.VERSION.SDK_INT>9){
            if(Build.VERSION.SDK_INT>10){
                settings.setPluginState(WebSettings.PluginState.ON); }
            else{
                settings.setPluginState(WebSettings.PluginState.ON);
            }
         }
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setBlockNetworkImage(true);
        settings.setGeolocationEnabled(true);
        // Three interfaces are exposed to page scripts: "priritor" offers login and login state,
        // and "handler" is the JSHandler called by the scripts injected in onPageFinished.
        webView.addJavascriptInterface(new JsInterface(), "");
        webView.addJavascriptInterface(new PririTorLoginInterface(), "priritor");
        webView.addJavascriptInterface(new JSHandler(), "handler");
        final String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // These CustomWebView listeners route page events (search-page jumps, share, JS clicks,
        // share-menu choices, local cookies, scroll, size and image lists) to the interface
        // methods of this activity.
        webView.setGotoSrpListener(this);
        webView.setGotoShareListener(this);
        webView.setOnJSClickListener(this);
        webView.setLoadDataListener(this);
        webView.setCookeiListener(this);
        webView.setmScrollChanged(this);
        webView.setmMeasureChanged(this);
        webView.setImagesListener(this);

        // Invisible and disabled until comments are known and loadingTracker has completed.
        noCommentView = (LinearLayout) findView(R.id.detail_have_no_comment);
        noCommentView.setOnClickListener(this);
        noCommentView.setVisibility(View.INVISIBLE);
        noCommentView.setEnabled(false);

        collectButton = (ImageButton) findViewById(R.id.collect_imagebutton);
        dingLayout = (RelativeLayout) findViewById(R.id.ding_layout);
        followPostLayout = (RelativeLayout) findViewById(R.id.follow_post_layout);
        dingCount = (TextView) findViewById(R.id.ding_count);
        followPostCount = (TextView) findViewById(R.id.follow_post_count);

        dingButton = (ImageButton) findViewById(R.id.ding_imagebutton);
        shareButton = (ImageButton) findViewById(R.id.share_imagebutton);
        bottomBar = (LinearLayout) findViewById(R.id.ll_circle_post_bottom_bar);

        shareButton.setFocusable(false);

        // Both stay disabled until loadingTracker completes or the page finishes, so a comment or
        // share cannot start before the page is ready.
        followPostLayout.setEnabled(false);
        shareButton.setEnabled(false);

        commentList = (ListView) findViewById(R.id.listView);
        goBackButton = (ImageButton) findViewById(R.id.goBack);
        scrollView = (PairScrollView) findViewById(R.id.pair_scroll);
        scrollView.setVisibility(View.VISIBLE);
        pairSecondList = (CPairSecondListView) findView(R.id.pair_second);
        pairSecondList.setActivity(this);
    }

    /**
     * Inflates the comment header once, binds the vote views and attaches the adapter to the list.
     * It must run before getCommentCountSuccess, which writes into these header views, so the
     * count is requested only through loadCommentCount.
     */
    private void initCommentHead() {
        if (commentHeadView == null) {
            commentHeadView = View.inflate(this, R.layout.detail_comment_head, null);
            upIcon = (ImageView) commentHeadView.findViewById(R.id.detail_up_icon);
            downIcon = (ImageView) commentHeadView.findViewById(R.id.detail_down_icon);
            upCountText = (TextView) commentHeadView.findViewById(R.id.detail_up_count);
            downCountText = (TextView) commentHeadView.findViewById(R.id.detail_down_count);
            upLayout = (LinearLayout) commentHeadView.findViewById(R.id.detail_up);
            downLayout = (LinearLayout) commentHeadView.findViewById(R.id.detail_down);
            upCountText.setText("");
            downCountText.setText("");
            if(!"zhuanti".equals(specialTopic) && !AppInfo.isTopicApp()){
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) downLayout.getLayoutParams();
            // Sets a 15 dp right margin on the down-vote block.
            params.rightMargin = DensityUtils.dip2px(getBaseContext(), 15);
            commentList.setAdapter(commentAdapter);
        }
    }

    /**
     * Inflated lazily and reused, so addFooterView and removeFooterView always deal with the same
     * view.
     */
    private View getFooterView() {
        if (footerView == null) {
            footerView = getLayoutInflater().inflate(R.layout.ent_refresh_footer, null);
            footerView.setBackgroundColor(Color.WHITE);
        }
        return footerView;
    }

    /**
     * Attaches the bottom-bar click handlers, the delete callback and the paging scroll listener;
     * it needs commentAdapter, so initIntentData calls it after creating the adapter.
     */
    private void bindListeners() {
        collectButton.setOnClickListener(this);
        dingLayout.setOnClickListener(this);
        followPostLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        commentAdapter.setOnDeleteListener(new ActionCallback() {
            @Override
            public void onAction(Object obj) {
                // Deleting the last comment shows the empty view and drops the loading footer.
                if (commentAdapter.getCount() == 0) {
                    noCommentView.setVisibility(View.VISIBLE);
                    commentList.removeFooterView(footerView);
                }

                // Decrements the follow-post badge by parsing its text, e.g. "5" becomes "4".
                followPostCount.setText("" + (Integer.parseInt(followPostCount.getText().toString()) - 1));
            }
        });

        commentList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Requests the next page when scrolling stops on the last comment row and another
                // page is known to exist; the flag is cleared first so a second idle event cannot
                // request the same page twice.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == commentAdapter.getCount() - 1
                    && hasMoreComments) {
                    hasMoreComments = false;
                    loadComments(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (commentList.getFooterViewsCount() == 0) {
                    lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
                } else {
                    lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
                }
            }
        });
    }

    /**
     * Sends request 123 keyed by contentUrl; the reply comes back through onHttpResponse to
     * getCommentCountSuccess.
     */
    private void loadCommentCount() {
        initCommentHead();
        commentRequester.getCommentCount(123, "" + contentUrl, "3", this);
    }

    /**
     * Reads the counts and flags with defaults of 0 and false, shows the count badges only when
     * they are at least 1, and sets the favorite and vote icons from the flags; with neither vote
     * flag both vote views return to the blue, normal state. A malformed body is caught and
     * printed, leaving the earlier state.
     */
    public void getCommentCountSuccess(HttpResponse res) {
        dingLayout.setClickable(true);
        upLayout.setEnabled(true);
        downLayout.setEnabled(true);

        try {
            JsonObject obj = res.getBody();

            upCount = DeviceUtils.getInt(obj, "upCount", 0);
            downCount = DeviceUtils.getInt(obj, "downCount", 0);
            commentsCount = DeviceUtils.getInt(obj, "commentsCount", 0);
            hasUp = DeviceUtils.getBoolean(obj, RESULT_HASUP, false);
            hasDown = DeviceUtils.getBoolean(obj, "hasDown", false);
            hasFavorited = DeviceUtils.getBoolean(obj, RESULT_HASFAVORITED, false);
            zsbCount = DeviceUtils.getInt(obj, "zsbCount", 0);

            followPostCount.setText("" + commentsCount);
            if (commentsCount < 1) {
                followPostCount.setVisibility(View.GONE);
            } else {
                followPostCount.setVisibility(View.VISIBLE);
            }
            dingCount.setText("" + upCount);
            if (upCount < 1) {
                dingCount.setVisibility(View.GONE);
            } else {
                dingCount.setVisibility(View.VISIBLE);
            }
            upCountText.setText("" + upCount);
            downCountText.setText("" + downCount);
            if (hasFavorited) {
                collectButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_collect_unnormal));
            } else {
                collectButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_collect_normal));
            }
            if (hasUp) {
                upIcon.setImageResource(R.drawable.detail_up_red);
                upCountText.setTextColor(getResources().getColor(R.color.detail_red));
                dingButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_up_unnormal));
            }
            if (hasDown) {
                downIcon.setImageResource(R.drawable.detail_down_red);
                downCountText.setTextColor(getResources().getColor(R.color.detail_red));
            }
            if (!hasDown && !hasUp){
                dingButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_up_normal));
                upIcon.setImageResource(R.drawable.detail_up_blue);
                upCountText.setText("" + upCount);
                downIcon.setImageResource(R.drawable.detail_down_blue);
                downCountText.setText("" + downCount);
                upCountText.setTextColor(getResources().getColor(R.color.detail_blue));
                downCountText.setTextColor(getResources().getColor(R.color.detail_blue));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every resume, including the first after onCreate: it resets the comment list and
     * paging cursor and requests the count and first page again, so returning from another screen
     * reloads the comments.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resuming = true;
        if (resuming) {
            comments.clear();
            hotComments.clear();
            lastCommentId = 0;
            pageIndex = 1;
            lastVisibleIndex = 0;
            hasMoreComments = false;
            noMoreComments = false;
            loadCommentCount();
            loadComments(false);
        }
        resuming = false;


        // Restores the adapter title from the newest history entry, or from the title extra when
        // the page has reported none yet.
        if (titleHistory.size() >= 1) {
            commentAdapter.setTitle(titleHistory.get(titleHistory.size() - 1));

        } else {
            commentAdapter.setTitle(pageTitle);
        }


    }


    /**
     * The WebView's back/forward state is saved and restored with the activity state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    /**
     * initPhotoMenu has to run first so photoMenuView exists; the returned dialog is kept for the
     * menu entries to dismiss.
     */
    private void showPhotoMenu() {
        initPhotoMenu();
        photoMenuDialog = showAlert(this, photoMenuView, Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        // User type is read again on each click because the user may have logged in since the last
        // read.
        userFlag = UserManager.getInstance().getUserType();
        int id = v.getId();
        switch (id) {
            case R.id.detail_have_no_comment:
                if (commentPanelClosed) {
                    openCommentPanel();
                }
                break;

            case R.id.follow_post_layout:
                openCommentPanel();
                break;
            case R.id.ding_layout:
                // Already up-voted shows a toast; otherwise request 40009 is sent once no other
                // vote is pending, and the reply is handled in onHttpResponse.
                if (hasUp) {
                    Toast.makeText(this, R.string.detail_have_ding, Toast.LENGTH_SHORT).show();
                } else {
                    if (!votePending) {
                        votePending = true;

                        CommentUpRequest req = new CommentUpRequest(40009, this);
                        req.setParams(keyword, srpId, contentUrl, UserManager.getInstance().getToken(), DEVICE_COME_FROM, UP_TYPE_MAIN, 0,
                              shareTitle, extraText, "", "", "", authorUserId);
                        HttpRequestManager.getInstance().doRequest(req);
                    }
                }
                break;

            case R.id.collect_imagebutton:
                // Favorites need contentUrl; adding uses the newest title and the share image,
                // canceling uses originalUrl.
                if (contentUrl != null) {
                    if (!hasFavorited) {
                        final FavoriteAddRequest req = new FavoriteAddRequest(40011, this);
                        if (titleHistory.size() >= 1) {
                            shareTitle = titleHistory.get(titleHistory.size() - 1);
                        }
                        // Title comes from shareTitle or brief; when it cleans up to nothing, no
                        // favorite request is sent.
                        String title = StringUtils.clean(StringUtils.firstNotEmpty(shareTitle, brief));
                        if (title != null && title.length() != 0) {
                            req.setParams(String.valueOf(commentType + 1), contentUrl, UserManager.getInstance().getToken(), DEVICE_COME_FROM,
                                  srpId, keyword, title, shareImageUrl);
                            HttpRequestManager.getInstance().doRequest(req);
                        }

                    } else {
                        FavoriteCancelRequest req = new FavoriteCancelRequest(10010, this);
                        req.setParams(UserManager.getInstance().getToken(), originalUrl, commentType + 1, DEVICE_COME_FROM);
                        HttpRequestManager.getInstance().doRequest(req);
                    }

                }

                break;
            case R.id.share_imagebutton:
                // Checks the network first; the share title is updated from the newest page title
                // before the menu opens.
                if (!HttpRequestManager.getInstance().isNetworkAvailable(activity)) {
                    ToastHelper.makeText(this, R.string.neterror, 0).show();
                } else {
                    if (titleHistory.size() >= 1) {
                        shareTitle = titleHistory.get(titleHistory.size() - 1);
                    }
                    shareTitle = StringUtils.clean(StringUtils.firstNotEmpty(shareTitle, brief));
                    showShareMenu("");
                }
                break;
            case R.id.detail_up:
                if (hasUp) {
                    Toast.makeText(this, R.string.detail_have_ding, Toast.LENGTH_SHORT).show();
                } else {
                    if (!votePending) {
                        votePending = true;

                        CommentUpRequest req = new CommentUpRequest(40009, this);
                        req.setParams(keyword, srpId, contentUrl, UserManager.getInstance().getToken(), DEVICE_COME_FROM, UP_TYPE_MAIN, 0,
                              shareTitle, extraText, "", "", "", authorUserId);
                        HttpRequestManager.getInstance().doRequest(req);
                    }
                }
                break;
            case R.id.detail_down:
                if (hasDown) {
                    Toast.makeText(this, R.string.detail_have_cai, Toast.LENGTH_SHORT).show();
                } else {
                    if (!votePending) {
                        votePending = true;

                        CommentDownRequest req = new CommentDownRequest(40010, this);
                        req.setParams(keyword, srpId, contentUrl, UserManager.getInstance().getToken(), DEVICE_COME_FROM, UP_TYPE_MAIN,
                              shareTitle, extraText, "", "", "");
                        HttpRequestManager.getInstance().doRequest(req);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scrolls the list to the top and the pair scroll to the comment pane, hides the bottom bar,
     * then shows the comment dialog on the next pass of the list's message queue, skipping it if
     * the activity is finishing by then.
     */
    private void openCommentPanel() {

        commentList.setSelection(0);
        commentList.invalidate();
        scrollView.scrollToSecond();

        bottomBar.setVisibility(View.INVISIBLE);
        commentList.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    showCommentDialog();
                }
            }
        });
    }

    /**
     * Builds a new CommentDialog on each call, passing publishedPosts only when a published post
     * id is known, wires its callbacks and restores the saved draft text and images for this page.
     */
    private void showCommentDialog() {

        if (publishedPostId > 0) {
            commentDialog = new CommentDialog(followPostLayout.getContext(), this, contentUrl, DEVICE_COME_FROM,
                                              srpId, keyword, publishedPosts);
        } else {
            commentDialog = new CommentDialog(followPostLayout.getContext(), this, contentUrl, DEVICE_COME_FROM,
                                              srpId, keyword, null);
        }

        commentDialog.setInterestId("" + interestId);
        commentDialog.setTitle(shareTitle);
        commentDialog.setBrief(brief);
        commentDialog.setExtra(extraText);
        commentDialog.role = role;
        commentDialog.setCommentType(commentType);

        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                // Canceling the dialog stores its text as a draft under the current page URL.
                if (pageUrlBuilder != null) {
                    commentDialog.saveDraft(pageUrlBuilder.toString());
                }
            }
        });

        commentDialog.setOnAlbumClick(new ActionCallback() {
            @Override
            public void onAction(Object obj) {
                // The album opens from the dialog only when no image is attached yet.
                if (commentDialog.getImageCount() == 0) {
                    LoginUtils.openAlbum(CDSBWebSrcActivity.this, commentDialog.getImageCount());
                }
            }
        });

        commentDialog.setOnCameraClick(new ActionCallback() {
            @Override
            public void onAction(Object obj) {
                openCamera();
            }
        });

        commentDialog.setOnPhotoMenuClick(new ActionCallback() {
            @Override
            public void onAction(Object obj) {
                showPhotoMenu();
            }
        });
        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                // The 500 ms delay gives the dialog and keyboard time to go before the bottom bar
                // and the empty or list view are restored.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        commentPanelClosed = true;
                        bottomBar.setVisibility(View.VISIBLE);
                        scrollView.setmInputOut(false);
                        commentAdapter.notifyDataSetChanged();
                        if (commentAdapter.getCount() == 0) {
                            noCommentView.setVisibility(View.VISIBLE);
                        } else {
                            noCommentView.setVisibility(View.GONE);
                        }
                    }
                }, 500);
                // Called right away, while the view restore above waits for its delay.
                commentDialog.onDialogDismiss();
            }
        });

        // While this flag is set, measureChanged does not pin the page to its bottom.
        scrollView.setmInputOut(true);
        commentDialog.showInput();
        commentPanelClosed = false;

        // The draft keys are the page URL plus "_text" or "_img", the same keys
        // commentDetailSuccess clears after a successful post.
        commentDialog.setDraftText(PreferenceHelper.getInstance().getString(pageUrlBuilder + "_text", ""));
        String strImg = PreferenceHelper.getInstance().getString(pageUrlBuilder + "_img", "");

        // Draft images are stored as a JSON array of paths and decoded back into a list with Gson.
        if (strImg != null && !strImg.equals("")) {
            List<String> list = new Gson().fromJson(strImg, new TypeToken<List<String>>() {
            }.getType());
            if (list != null && list.size() != 0) {
                commentDialog.addImages(list);
            }
        }
    }

    /**
     * With noMoreComments set, only a toast is shown and no request goes out. A footer is added
     * only for next-page requests (_ispull) and only when none is attached; request 124 carries
     * lastCommentId as the cursor and commentType + 1 as the type.
     */
    private void loadComments(final boolean _ispull) {

        if (noMoreComments) {
            CircleNavigator.showToast((Context) this, "");
            hasMoreComments = false;
            return;
        } else {

            if (commentList.getFooterViewsCount() == 0 && _ispull) {
                View v = getFooterView();
                v.setVisibility(View.VISIBLE);
                commentList.addFooterView(footerView);
            }
            commentRequester.getCommentList(124, contentUrl, DEVICE_COME_FROM, lastCommentId, srpId,
                               keyword, commentType + 1, this);
        }
    }

    /**
     * Adds one to the up-vote badge by parsing its text, e.g. "3" becomes "4", and separately to
     * upCount; marks the item for broadcast and records the up event.
     */
    public void commentUpSuccess() {
        upVoted = true;
        dingCount.setText("" + (Integer.parseInt(dingCount.getText().toString()) + 1));
        dingButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_up_unnormal));
        hasUp = true;
        needsBroadcast = true;
        votePending = false;
        upCount++;
        // upCount has just been incremented, so from 0 it becomes 1 and the badge is shown.
        if (upCount < 1) {
            dingCount.setVisibility(View.GONE);
        } else {
            dingCount.setVisibility(View.VISIBLE);
        }
        upCountText.setText("" + upCount);
        upCountText.setTextColor(getResources().getColor(R.color.detail_red));
        upIcon.setImageResource(R.drawable.detail_up_red);

        CircleEventTracker.trackUp(this, channel, keyword, srpId, shareTitle, originalUrl);
        HttpRequestManager.getInstance().onEvent("19");
    }

    /**
     * Marks the down vote, raises downCount by one and turns the down icon red; the down count has
     * no bottom-bar badge.
     */
    public void commentDownSuccess(HttpResponse res) {
        hasDown = true;
        needsBroadcast = true;
        votePending = false;
        downCount++;
        downCountText.setText("" + downCount);
        downIcon.setImageResource(R.drawable.detail_down_red);
        downCountText.setTextColor(getResources().getColor(R.color.detail_red));
    }

    /**
     * Hot comments go into both lists, latest ones only into comments, and the cursor moves to the
     * last latest id. An empty adapter shows the empty view and ends paging. Fewer than 5 latest
     * entries also end paging, e.g. a page of 3; exactly 5 allows another request. Each call
     * counts down loadingTracker.
     */
    public void getCommentListSuccess(List<CommentsForCircleAndNews> listLatest, List<CommentsForCircleAndNews> listHot) {

        if (!listHot.isEmpty()) {
            comments.addAll(listHot);
            hotComments.addAll(listHot);
        }
        if (!listLatest.isEmpty()) {
            lastCommentId = listLatest.get(listLatest.size() - 1).getComment_id();
            comments.addAll(listLatest);

            // The adapter is notified only inside this block; a reply with hot comments but no
            // latest ones updates the lists without a notify here.
            commentAdapter.notifyDataSetChanged();
            pageIndex++;
        }
        if (commentAdapter.getCount() == 0) {
            noCommentView.setVisibility(View.VISIBLE);
            commentList.removeFooterView(footerView);

            noMoreComments = true;
            hasMoreComments = false;
        } else {
            if (ListUtils.isEmpty(listLatest) || listLatest.size() < PAGE_SIZE_5) {
                noMoreComments = true;
                hasMoreComments = false;
                commentList.removeFooterView(footerView);
            } else {
                hasMoreComments = true;
            }

            noCommentView.setVisibility(View.GONE);
        }
        loadingTracker.countDown();
    }

    /**
     * Code 200 marks the page as favorited and stores the returned newsId, which submitShare then
     * uses to log shares by id; any other code only shows a toast.
     */
    public void newFavoriteAddSuccess(HttpResponse res) {
        if (res.getCode() != 200) {
            ToastHelper.makeText(this, "", Toast.LENGTH_SHORT).show();
        } else {
            ToastHelper.makeText(this, "", Toast.LENGTH_SHORT).show();
            hasFavorited = true;
            newsId = res.getBody().get("newsId").getAsInt();
            collectButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_collect_unnormal));
            sendFavoriteBroadcast();
            CircleEventTracker.trackFavorite(this, channel, keyword, srpId, shareTitle, originalUrl);
            HttpRequestManager.getInstance().onEvent("7");
        }

    }

    /**
     * Only code 200 clears the favorite flag, resets the icon and broadcasts; other codes leave
     * the state as it was.
     */
    public void cancelCollectSuccess(HttpResponse res) {
        if (res.getCode() == 200) {
            ToastHelper.makeText(this, "", Toast.LENGTH_SHORT).show();
            hasFavorited = false;
            collectButton.setEnabled(true);
            collectButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_collect_normal));
            sendFavoriteBroadcast();
        }
    }

    /**
     * Sends an intent with action "favorite_refresh_action" for any receiver registered for it.
     */
    private void sendFavoriteBroadcast() {
        Intent favIntent = new Intent();
        favIntent.setAction("favorite_refresh_action");
        sendBroadcast(favIntent);

    }

    /**
     * The dialog is created on the first call with a source code chosen from the keyword and
     * search result, then reused by later calls whatever they pass. An empty keyword shows it
     * normally; otherwise it is shown above the bottom bar, and only once that bar has a height
     * above 0.
     */
    private void showShareMenu(String keyword) {
        if (shareDialog == null) {
            if (StringUtils.isEmpty((Object) keyword)) {
                if (searchResult == null && (AppInfo.isMainApp() || AppInfo.isPlatformApp())) {
                    shareDialog = new ShareDialog(this, this, "40");
                } else if (searchResult != null && "web".equals(searchResult.getType())) {
                    shareDialog = new ShareDialog(this, this,"41");
                } else {
                    shareDialog = new ShareDialog(this, this,"40");
                }

            } else if (StringUtils.compare(keyword, null) != 0) {
                shareDialog = new ShareDialog(this, this,"10");
            } else {
                shareDialog = new ShareDialog(this, this,"4");
            }

        }

        if (StringUtils.isEmpty((Object) keyword)) {
            shareDialog.show();
        } else {
            int bottomHeight = findViewById(R.id.web_src_bottom_bar).getHeight();
            if (bottomHeight > 0) {
                shareDialog.showAbove(bottomHeight);
            }
        }

    }

    /**
     * Cancelled results are ignored except from the file chooser, whose callback must always be
     * answered. Request codes: 100 login, the file chooser, 2 camera or gallery, 3 pick for crop,
     * 4 crop result, 1280 publish return; result codes 1792, 400 and 512 are handled for any
     * request that returns data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_CANCELED || requestCode == FILECHOOSER_RESULTCODE) {
            if (requestCode == 100) {
                if (LoginChecker.isLogin()) {
                    User user = UserManager.getInstance().getUser();
                    Gson gson = new Gson();
                    String userStr = gson.toJson(user);
                    // After a login started by the page, the user object is passed as JSON to the
                    // page's onLoginSuccess function.
                    webView.loadUrl("javascript:onLoginSuccess('" + userStr + "')");
                }
            }
            if (requestCode == FILECHOOSER_RESULTCODE) {
                // No data or a result other than OK gives a null result, which is passed on as
                // null.
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                if(result != null) {
                    ContentResolver resolver = getContentResolver();
                    String fileType = resolver.getType(result);
                    // A picked file whose MIME type is known and not an image is rejected with a
                    // toast; an unknown type is let through.
                    if (fileType != null && !fileType.startsWith("image")) {
                        Toast.makeText(CDSBWebSrcActivity.this, getResources().getString(R.string.is_not_image), Toast.LENGTH_SHORT).show();
                        result = null;
                    }
                }

                // SDK 21 and up uses the array callback from onShowFileChooser, older versions the
                // single one; the callback is cleared after use so it is answered only once.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (uploadMessageArray != null) {
                        if (result != null) {
                            uploadMessageArray.onReceiveValue(new Uri[]{result});
                        } else {
                            uploadMessageArray.onReceiveValue(null);
                        }
                        uploadMessageArray = null;
                    }
                }else{
                    if (uploadMessage != null) {
                        if (result != null) {
                            uploadMessage.onReceiveValue(result);
                        } else {
                            uploadMessage.onReceiveValue(null);
                        }
                        uploadMessage = null;
                    }
                }
            } else if (requestCode == 2) {
                // Request 2 is shared by openCamera and the page's selectPhoto. No data URI means
                // a camera shot, which is added to the comment dialog from cameraUri; a data URI
                // means a gallery pick, which is decoded and uploaded to pickPhotoUrl.
                Uri data1 = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    if (data1 == null) {
                    if (cameraUri != null) {
                        String picPath = DeviceUtils.getPath(cameraUri, this);
                        int degree = 0;
                        if(!StringUtils.isEmpty((Object)picPath) ) {
                            degree = ImageUtils.readPictureDegree(picPath);
                        }

                        Matrix matrix = new Matrix();
                        if (degree != 0) {
                            matrix.preRotate(degree);
                        }
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(picPath);
                        commentDialog.addImages(list);
                    } else {
                        Toast.makeText(this, R.string.self_get_image_error, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Below SDK 19 the path is read one way, from 19 on through
                    // ImageUtils.getImagePathKitKat.
                    if (Build.VERSION.SDK_INT < 19) {
                        picturePath = ImageUtils.getImagePath(this, data1);
                    } else {
                        picturePath = ImageUtils.getImagePathKitKat(this, data1);
                    }
                    Bitmap srcBitmap = null;
                    if (picturePath != null && picturePath.length() > 0) {
                        srcBitmap = BitmapFactory.decodeFile(picturePath);
                    }
                    if (srcBitmap != null) {
                        uploadBitmap(srcBitmap);
                    }
                }
            } else if (requestCode == 3) {
                // The picked image is passed to the crop activity; its result comes back as
                // request 4.
                Uri data1 = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                if (data1 == null) {
                    return;
                }
                cropImage(data1);
            } else if (requestCode == 4) {
                // The crop result returns the bitmap itself under the "data" extra, as cropImage
                // asked with return-data, and it is uploaded.
                if (data != null) {
                    Bitmap photo = null;
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        photo = extras.getParcelable("data");
                    }
                    if (photo != null) {
                        uploadBitmap(photo);
                    }
                }
            }
            if (requestCode == 1280) {
                returnedFromPublish = true;
            }

            if (data != null) {
                // A type-2 publish clears the WebView cache, history and form data and reloads the
                // requested URL, so the page shows the new post.
                if (resultCode == 1792) {
                    Posts published = (Posts) data.getSerializableExtra("publishPosts");
                    int publish_type = data.getIntExtra("publish_type", 0);
                    if (published != null && publish_type == 2) {
                        needsBroadcast = true;

                        webView.clearCache(true);
                        webView.clearHistory();
                        webView.clearFormData();
                        deleteDatabase("");
                        deleteDatabase("");

                        publishedPosts = published;
                        publishState = 2;
                        webView.loadUrl(pageUrlBuilder.toString());
                        pageLoaded = true;
                    }
                } else if (resultCode == 400) {
                    // Replaces the reply list of the comment with the returned id and refreshes
                    // the list.
                    long mBlogId = data.getLongExtra("comment_id", 0);
                    ArrayList<Reply> newReplyList = (ArrayList<Reply>) data.getSerializableExtra("newReplyList");
                    for (CommentsForCircleAndNews p : comments) {
                        if (p.getComment_id() == mBlogId) {
                            p.setReplyList(newReplyList);
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (resultCode == 512) {
                    // Image paths chosen in the selector are added to the open comment dialog.
                    List<String> list = data.getStringArrayListExtra("imgseldata");
                    commentDialog.addImages(list);
                }
            }
        }
    }

    /**
     * Logs a share as request 30003 in one of three ways: by newsId when one is known from a
     * favorite or an earlier share, from shareContent when there is no search result, or from the
     * search result fields with its publish date. shareSuccess stores the returned newsId, so
     * later shares take the first way.
     */
    private void submitShare() {
        if (newsId > 0) {
            ShareLogRequest share = new ShareLogRequest(30003, this);
            share.setNewsId(newsId);
            requestManager.doRequest(share);
        } else if (searchResult == null) {
            ShareLogRequest share = new ShareLogRequest(30003, this);
            share.setParams(pageUrl, shareContent.getTitle(), shareContent.getImageUrl(), shareContent.getContent(),
                "", "", keyword, srpId);
            requestManager.doRequest(share);
        } else {
            ShareLogRequest share = new ShareLogRequest(30003, this);
            share.setParams(pageUrl, StringUtils.firstNotEmpty(searchResult.title(), searchResult.description()),
                (searchResult.image() != null && searchResult.image().size() > 0) ? searchResult.image().get(0) : "",
                searchResult.description(), "" + getPublishDate(), searchResult.source(), searchResult.keyword(),
                searchResult.srpId());
            requestManager.doRequest(share);
        }
    }

    /**
     * Returns 0 when the search result date is missing or not a number, since any parse failure is
     * caught.
     */
    private Long getPublishDate() {
        long pubDate = 0;
        try {
            pubDate = Long.parseLong(searchResult.date());
        } catch (Exception ex) {
        }
        return pubDate;
    }

    /**
     * Builds the share payload. The first search-result image is decoded from the disk cache into
     * shareBitmap once; the thumbnail uses imageUrl or, if empty, the og:image URL. A search
     * result with a title or description shares its own text and either the wrapped JS URL or the
     * encoded current URL; otherwise the newest page title and the description are shared, with
     * the title reused as content when the description is empty.
     */
    public ChannelShareContent getShareContent() {
        String imgUrl = searchResult != null && searchResult.image() != null
                && searchResult.image().size() > 0 ? searchResult.image().get(0) : "";

        if (!TextUtils.isEmpty(imgUrl) && imageLoader != null && shareBitmap == null) {
            final File file = imageLoader.getDiskCache().get(imgUrl);
            if (file != null && file.exists()) {
                shareBitmap = BitmapFactory.decodeFile(imageLoader.getDiskCache().get(imgUrl).getAbsolutePath());
            }
        }
        if (imageUrl == null || imageUrl.length() == 0) {
            imageUrl = ogImageUrl;
        }
        shareThumb = loadBitmap(imageUrl, shareThumb);

        ChannelShareContent shareContent = null;
        if (searchResult != null
                && ((searchResult.title() != null && searchResult.title().length() > 0) || (searchResult
                        .description() != null && searchResult.description().length() > 0))) {
            String url = "";
            if (this.jsUrl != null && this.jsUrl.length() > 0) {
                url = this.buildShareUrl(this.jsUrl);
            }
            else {
                url = ShareTextHelper.encode(pageUrl);
            }
            // Special-topic pages add two fixed parameters to the share URL.
            if("zhuanti".equals(specialTopic)){
                    url = url + "&type=1&hidetab=1";
            }
            shareContent = new ChannelShareContent(StringUtils.firstNotEmpty(searchResult.title(),
                    searchResult.description()), url, shareThumb,
                    StringUtils.abbreviate(searchResult.description()),imageUrl);
        } else {
            String title = titleHistory.isEmpty() ? pageTitle : titleHistory.get(titleHistory.size() - 1);
            shareContent = new ChannelShareContent(title,
                    ShareTextHelper.encode(pageUrl), shareThumb,
                    StringUtils.isEmpty((Object) description) ? title : description,imageUrl);
        }
        return shareContent;
    }

    /**
     * Wraps url in the content-page URL with the encoded keyword, search-page id, the encoded url
     * plus "&opentype=src", the user id and shared parameters. If anything throws, for example a
     * null keyword or user, the assignment never happens and the original url is returned.
     */
    private String buildShareUrl(String url) {
        try {
            if (!StringUtils.isEmpty((Object) url)) {
                url = UrlConfig.urlContent.replace("client=priritor", "") 
                        + "keyword="+ URLEncoder.encode(searchResult.keyword(), "utf-8")+""+searchResult.srpId()
                        +"&url=" +URLEncoder.encode(url+"&opentype=src","utf-8")
                        + "&userId=" + UserManager.getInstance().getUser().userId() 
                        + ActivityRouter.getShareParams() +"opentype=src";
            }
        } catch (Exception e) {
            Log.e("appShareParams", e.getMessage());
        }
        return url;
    }

    /**
     * Sets shareImageUrl from the first share image, or to empty, and decodes it only when a URL
     * exists.
     */
    private void loadShareImage() {
        if (mShareImageUrls != null && mShareImageUrls.size() > 0) {
            shareImageUrl = mShareImageUrls.get(0);
        } else {
            shareImageUrl = "";
        }
        if (!TextUtils.isEmpty(shareImageUrl)){
            shareBitmap = loadBitmap(shareImageUrl, shareBitmap);
        }
    }

    /**
     * Decodes the image from the disk cache. On a miss it starts a download into a throwaway
     * ImageView and reads the cache once more at once, so the result reflects only what is on disk
     * at that moment. With an empty picUrl the passed bitmap is returned unchanged; otherwise it
     * is replaced.
     */
    private Bitmap loadBitmap(String picUrl, Bitmap bitmap) {
        if (!TextUtils.isEmpty(picUrl)) {
            try {
                bitmap = ImageUtils.decodeFile(imageLoader.getDiskCache()
                                                                 .get(StringUtils.fixImageUrl(picUrl)).getAbsolutePath());
            }
            catch (Exception e) {
                bitmap = null;
            }
            if (bitmap == null) {
                PhotoUtils.showImage(PhotoUtils.UriType.HTTP, StringUtils.fixImageUrl(picUrl), new ImageView(this),
                                                DefaultImageConfig.OPTIONS);
                try {
                    File cache = imageLoader.getDiskCache()
                            .get(StringUtils.fixImageUrl(picUrl));
                    String path = "";
                    if(cache!=null) {
                        path = cache.getAbsolutePath();
                    }
                    bitmap = ImageUtils.decodeFile(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The WebView is hidden at once and destroyed later: a Timer waits for the zoom-controls
     * timeout and then runs the teardown back on the UI thread, since WebView methods must be
     * called there. Pending comment requests are canceled and the share dialog dismissed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
             long delayTime = ViewConfiguration.getZoomControlsTimeout();
              new Timer().schedule(new TimerTask() {
                   @Override
                  public void run() {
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
        comments.clear();
        hotComments.clear();
        commentDialog = null;
        commentRequester.cancelAll();
        if(null != shareDialogHolder && null != shareDialogHolder.getDialog()){
            shareDialogHolder.getDialog().dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stores the logged news id, so the next submitShare logs by id.
     */
    public void shareSuccess(Long nid) {
        this.newsId = nid;
        ToastHelper.makeText(this, R.string.share_success, 0).show();
        HttpRequestManager.getInstance().onEvent("5");
    }

    private void showLoginRequired() {

        LoginPrompt.show(this);

    }

    /**
     * A user type other than "1" gets dialog 1 with a warning; otherwise the share-to-friends
     * screen opens with the search result and the share text. shareContent must already be built
     * by loadData.
     */
    private void showShareToFriendsDialog() {
        Bundle b = new Bundle();
        if (userFlag != null && !userFlag.equals("1")) {
            b.putString("warningInfo", String.format(getString(R.string.share_syfriend_warning), ActivityRouter.appName));
            showDialog(1, b);
        } else {
            Intent i = new Intent();
            b.putSerializable(ITEM_INFO, searchResult);
            i.setClass(this, ShareToPriritorFriendsDialog.class);
            i.putExtras(b);
            i.putExtra("content", shareContent.getContent());
            startActivity(i);
        }
    }

    /**
     * For UGC URLs the normalized, encoded requested URL is shared with text type 2; other pages
     * share originalUrl with text type 1.
     */
    private void shareToCircle() {

        ShareContent interestmodel = new ShareContent();
        interestmodel.setTitle(shareTitle);
        interestmodel.setImages(mShareImageUrls);
        interestmodel.setKeyword(keyword);
        interestmodel.setSrpId(srpId);
        interestmodel.setChannel(channel);
        interestmodel.setBrief(brief);
        String url = ShareTextHelper.encode(StringUtils.normalizeUrl(pageUrlBuilder.toString()));
        if (containsUGC(pageUrlBuilder.toString())) {
            interestmodel.setTextType(2);
            interestmodel.setNewsUrl(url);
        } else {
            interestmodel.setTextType(1);
            interestmodel.setNewsUrl(originalUrl);
        }
        CircleNavigator.shareToInterest(this, interestmodel, interestId);
    }

    /**
     * Case-insensitive check for either path marker, e.g. ".../UGC.groovy?id=1" gives true; an
     * empty or null url gives false.
     */
    public boolean containsUGC(String url) {
        return !TextUtils.isEmpty(url)
               && (url.toLowerCase().contains("ugc.groovy") || url.toLowerCase().contains("interest.content.groovy"));
    }



    /**
     * The action and result item are always put on the intent, but it is sent only when
     * needsBroadcast is set.
     */
    public void setBroadEvent(Intent data, CircleResponseResultItem resultItem) {
        data.setAction(PublishActivity.ACTION_NEW_POST);
        data.putExtra("ACTION_KEY_RESPONSEITEM", resultItem);
        if (needsBroadcast){
            sendBroadcast(data);
        }
    }

    /**
     * Splits on single spaces after trimming, e.g. "a.jpg b.jpg" gives two URLs; two spaces in a
     * row give an empty entry; null leaves the list unchanged.
     */
    @Override
    public void setImages(String iags) {
        if(iags != null ) {
            mImageUrls = Arrays.asList(iags.trim().split(" "));
        }

    }

    /**
     * Copies the click into searchResult first, so every branch sees its data, then dispatches on
     * the click flags. isOpenMaps is tested on its own, so after opening a map the chain below
     * still runs and, with no other flag set, ends in JSClickHandler.handle. Exceptions, such as
     * unparsable coordinates, are caught and printed.
     */
    @Override
    public void onJSClick(final JSClick jsc) {
        try{
         fillSearchResult(jsc);

         if (jsc.isShare()) {
                shareRequested = jsc.isShare();
                handleShareClick();
            }
         else if(jsc.isSetTilte()){
             String title = jsc.title();
             if(title != null){
                 pageTitle = title;
             }
             // The title is shown through messageHandler message 7878.
             messageHandler.obtainMessage(7878, jsc.title()).sendToTarget();
         }
         else if(jsc.isRefreshBrowser()){
             LoginUtils.refreshBrowser(this,jsc);
         }
         else {
             if(jsc.isOpenMaps()){
                 openMap(jsc);
             }
             if (jsc.IsSnsMap()) {
                Intent mapIntent = new Intent(activity, SocialMapActivity.class);
                activity.startActivityForResult(mapIntent, 10);

            }
         else if (jsc.isLocation()) {
                CircleNavigator.showLocation(activity, jsc.title(), "", Double.parseDouble(jsc.getLongitude()),
                                  Double.parseDouble(jsc.getLatitude()), jsc.title());
            }
         else if(jsc.isMallPay()){
             User user = UserManager.getInstance().getUser();
             // Only user type "1" counts as logged in; others are sent to login before payment.
             boolean islogin = user != null && user.userType().equals("1") ? true : false;
             if (islogin) {
                 LoginUtils.startPay(activity,jsc,true,true);
             } else {
                 LoginUtils.gotoLogin(activity);
             }

         }
         else if(jsc.isContinuePay()) {
             webView.post(new Runnable() {
                 @Override
                 public void run() {
                     // Both mall branches load their URL inside webView.post, so the load runs on
                     // the UI thread.
                     String mallurl = PreferenceHelper.getInstance().getString("", "http://mall.example/orderlists.php");
                     webView.loadUrl(mallurl);
                 }
             });
         }
         else if(jsc.isReturnMall()){
             webView.post(new Runnable() {
                 @Override
                 public void run() {
                     String mallurl = PreferenceHelper.getInstance().getString("", "http://mall.example/orderlists.php");
                     // Loads the saved return URL, falling back to the mall order page.
                     String returnUrl = PreferenceHelper.getInstance().getString("YDYPT_RETURN_MAIL",mallurl);
                     webView.loadUrl(returnUrl);
                 }
             });

         }
         else {
                jsClickResult = JSClickHandler.handle(this, jsc, searchResult);
            }
         }
      }catch(Exception ex) {
           ex.printStackTrace();
      }
    }

    /**
     * Overwrites every used field of searchResult from the click and sets jsUrl as a side effect.
     * The image list always holds exactly one entry, jsc.image(), even when that is null.
     */
    private void fillSearchResult(JSClick jsc) {
        if (searchResult == null) {
            searchResult = new SearchResultItem();
        }
        searchResult.title_$eq(jsc.title());
        searchResult.keyword_$eq(jsc.keyword());
        searchResult.srpId_$eq(jsc.srpId());
        searchResult.md5_$eq(jsc.md5());
        searchResult.url_$eq(jsUrl = jsc.url());
        ArrayList<String> t = new ArrayList<String>();
        t.add(jsc.image());
        searchResult.image_$eq(new ArrayList<String>(t));
        searchResult.description_$eq(jsc.description());
        searchResult.callback_$eq(jsc.getCallback());
        searchResult.setType(jsc.getType());
    }

    /**
     * Opens the share menu only when the click carried a URL; the image fetch starts first so the
     * dialog can show its loading state.
     */
    private void handleShareClick() {
        if (!StringUtils.isEmpty((Object) searchResult.url())) {
            loadShareImageBitmap();
            showShareMenu((String) null);
        }
    }

    /**
     * A cached image is decoded into shareBitmap right away; otherwise it is downloaded and
     * shareBitmap is set on completion, with the share dialog's loading state switched on and off
     * when the dialog exists.
     */
    private void loadShareImageBitmap() {
        String imgUrl = searchResult.image() != null && searchResult.image().size() > 0 ? searchResult.image()
                .get(0) : "";
        if (!StringUtils.isEmpty((Object) imgUrl)) {
            if (shareImageView == null) {
                shareImageView = new ImageView(this);
            }

            if (imageLoader != null && StringUtils.isNotEmpty((Object) imgUrl)) {
                final File file = imageLoader.getDiskCache().get(imgUrl);
                if (file != null) {
                    shareBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                } else {
                    imageLoader.displayImage(imgUrl, shareImageView, options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {

                            if (shareDialog != null) {
                                shareDialog.setLoading(false);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                            shareBitmap = arg2;
                            if (shareDialog != null) {
                                shareDialog.setLoading(false);
                            }

                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                            if (shareDialog != null) {
                                shareDialog.setLoading(false);
                            }
                        }

                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {

                            if (shareDialog != null) {
                                shareDialog.setLoading(true);
                            }
                        }

                    });
                }
            }
        }

    }

    /**
     * The page is at its bottom when content height times scale minus view height plus scrollY is
     * exactly 0, e.g. 2000 × 1.5 = 3000 and 1200 + 1800 = 3000. A downward step of 6 to 999 px
     * there slides the pair scroll to the comments in 150 ms while it is not touchable.
     */
    @Override
    public void scrollChanged(int l, int t, int ol, int ot) {
        if ((webView.getContentHeight() * webView.getScale() - (webView.getHeight() + webView.getScrollY())) == 0) {
            atPageBottom = true;
            if (t - ot > 5 && t - ot < 1000) {
                if (!scrollView.getTouchAble()) {
                    scrollView.smoothScrollToSecond(150);
                }
            }
        } else {
            atPageBottom = false;
        }

    }

    /**
     * When the WebView size changes while the pair scroll is below its top, no comment input is
     * open and the page was at its bottom, the page is scrolled so its bottom stays in view.
     */
    @Override
    public void measureChanged(int specwidth, int specheight) {
        if (scrollView.getScrollY() > 0 && !scrollView.getmInputOut() && atPageBottom) {
            webView.scrollTo(0, (int) (webView.getContentHeight() * webView.getScale() - webView.getHeight()));
        }
    }

    /**
     * Dispatches replies by request id. Reply 124 is a list whose first element is the latest
     * comments and whose second is the hot comments. Reply 1009 with ad_status "1" requests the ad
     * list for the AD_JSCLICK extra. Reply 250004 with code "0" only shows its message; otherwise
     * the redirect URL is saved and payment starts with the channels the reply allows.
     */
    @Override
    public void onHttpResponse(HttpRequest _request) {

        int id = _request.getRequestId();
        switch (id) {
        case 123:
            HttpResponse res = (HttpResponse) _request.getResponse();
            getCommentCountSuccess(res);
            break;
        case 124:

            List<Object> comls = (List<Object>) _request.getResponse();
            getCommentListSuccess((List<CommentsForCircleAndNews>) comls.get(0),
                                  (List<CommentsForCircleAndNews>) comls.get(1));
            commentList.postInvalidate();

            break;

        case 126:
            CWidgetHead head = (CWidgetHead) _request.getResponse();
            getWidgetHeadSuccess(head);

            break;
        case 200:
            ToastHelper.makeText(this, "", Toast.LENGTH_SHORT).show();
            break;
        case 1009:

            HttpResponse resp = (HttpResponse) _request.getResponse();
            final String status = resp.getBody().get("ad_status").getAsString();
            if ("1".equals(status)) {
                JSClick click = (JSClick) getIntent().getSerializableExtra("AD_JSCLICK");
                if (click != null) {
                    AdListRequest adListRequest = new AdListRequest(20002, this);
                    adListRequest.setParams(click.keyword(), click.srpId(), DEVICE_COME_FROM, "");
                    requestManager.doRequest(adListRequest);
                }
            }
            break;
        case 10010:
            cancelCollectSuccess((HttpResponse) _request.getResponse());
            break;
        case 20002:
            getAdListSuccess((AdList) _request.getResponse());
            break;
        case 30003:
            HttpResponse response = (HttpResponse) _request.getResponse();
            shareSuccess(response.getLong("newsId"));
            break;
        case 40009:
            // Cleared here and again inside commentUpSuccess.
            votePending = false;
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
        case 250004:
            HttpResponse response2 = (HttpResponse) _request.getResponse();
            JsonObject jsonObject = response2.getJson();
            String code = jsonObject.get("code").getAsString();
            if (code.equals("0")) {
                Toast.makeText(this, jsonObject.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                return;
            }
            PreferenceHelper.getInstance().putString("", jsClick.redirecturl);
            try {
                boolean isAli = jsonObject.get("aliPayInfo").getAsBoolean();
                boolean isWeixin = jsonObject.get("wxPayInfo").getAsBoolean();
                if (isAli || isWeixin) {
                    LoginUtils.startPay(activity,jsClick,isWeixin,isAli);
                } else {
                    Toast.makeText(this, "商城暂不支持支付", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("PAY_GET", "" + e.getMessage());
                Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Dispatches failures by request id. Failed votes clear votePending so the user can retry. A
     * failed next page removes the footer and sets hasMoreComments again, so the next idle scroll
     * retries; a failed first page shows the net-error view instead. Codes below 700 get a toast
     * for favorite and comment posts; share-log code 600 shows the server message.
     */
    @Override
    public void onHttpError(HttpRequest _request) {
        HttpError error = _request.getError();
        int id = _request.getRequestId();
        switch (id) {
        case 40011: {

            if (error.getCode() < 700) {
                CircleNavigator.showToast((Context) this,"");
            }
        }
            break;

        case 40009:
        case 40010:
            votePending = false;
            ToastHelper.makeText(this, R.string.networkerror, Toast.LENGTH_LONG).show();
            break;
        case 124:
            if (pageIndex > 1) {
                commentList.removeFooterView(footerView);
                ToastHelper.makeText(this, "", Toast.LENGTH_SHORT).show();
                hasMoreComments = true;
            } else {

                loadingView.showNetError();
            }
            break;
        case 40012:

            if (commentDialog != null) {
                commentDialog.dismissProcessing();
            }

            if (error.getCode() < 700) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
           }

            break;
        case 30003:
            if (error.getCode() == 600) {
                HttpResponse json = error.getResponse();
                ToastHelper.makeText(this, json.getMessage(), Toast.LENGTH_LONG).show();
            }
            break;
        case 200:
        	ToastHelper.makeText( this,  "", Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }


    /**
     * Back finishes the activity directly; it does not step back through the WebView history,
     * which only onBackwordUrlClick does.
     */
    @Override
    public void onBackPressed() {
        onBackPressClick(null);
    }

    @Override
    public void onBackPressClick(View _backButton) {
        this.finish();
    }


    /**
     * Clears the saved draft, reads the new comment id and builds the comment locally instead of
     * reloading. A missing id shows a toast and stops. Name and avatar follow anonymity, guest
     * user type "0", private profile or normal profile. The comment goes right after the hot ones,
     * e.g. at index 2 with 2 hot comments, and the badge is raised by one.
     */
    public void commentDetailSuccess(HttpResponse res) {
        CircleNavigator.showToast((Context) this, R.string.comment_detail_success);
        PreferenceHelper.getInstance().putString(pageUrlBuilder + "_text", "");
        PreferenceHelper.getInstance().putString(pageUrlBuilder + "_img", "");

        final CommentsForCircleAndNews published = commentDialog.getComment();

        long comment_id;
        try {
            comment_id = res.getBody().get("comment_id").getAsLong();
        } catch (Exception e) {
            CircleNavigator.showToast((Context) this, "");
            commentDialog.dismissProcessing();
            return;
        }
        published.setContent(commentDialog.getComment().getContent());
        published.setCreate_time(commentDialog.getComment().getCreate_time());

        published.setComment_id(comment_id);

        followPostCount.setVisibility(View.VISIBLE);
        // Parses the badge text and adds one, e.g. "0" becomes "1"; the badge is shown even when
        // it was hidden for a zero count.
        followPostCount.setText("" + (Integer.parseInt(followPostCount.getText().toString()) + 1));

        needsBroadcast = true;
        commentPosted = true;

        published.setImage_url(UserManager.getInstance().getAvatar());

        if (AnonymityUtils.isAnonymous("" + interestId)) {
            published.setNickname("");
            published.setIs_anonymity(1);
            published.setImage_url("");
        } else {
            if (UserManager.getInstance().getUserType().equals("0")) {
                published.setNickname(getResources().getString(R.string.user_guest));
            } else if (isPrivate) {
                published.setImage_url(portraitImage);
                published.setNickname(nickName);
                published.setIs_private(1);
            } else {
                published.setNickname(UserManager.getInstance().getNickname());
            }
        }
        published.setGood_num("0");
        published.setSrp_id(srpId);
        published.setType(commentType + 1);
        published.setRole(role);
        published.setIs_current_comment(1);

        commentDialog.dismissProcessing();

        comments.add(hotComments.size(), published);
        commentAdapter.notifyDataSetChanged();

        noCommentView.setVisibility(View.INVISIBLE);

        CircleEventTracker.trackComment(this, channel, keyword, srpId, shareTitle, originalUrl);
        HttpRequestManager.getInstance().onEvent("2");
    }

    /**
     * More than 9 attached images, that is 10 or more, blocks the camera. An empty MediaStore row
     * gives the output URI, and request 2 reads the photo back from cameraUri when no data URI
     * returns; failures to insert show a toast.
     */
    private void openCamera() {

        if (commentDialog.getImageCount() > 9) {
            Toast.makeText(this, "最多选择9张图片", Toast.LENGTH_LONG).show();
        } else {

            try {
                ContentValues values = new ContentValues();
                cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                if (cameraUri != null) {

                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    if (DeviceUtils.isIntentAvailable(this, i)) {
                        startActivityForResult(i, 2);
                    } else {
                        ToastHelper.makeText(this, getString(R.string.dont_have_camera_app), 0).show();
                    }

                } else {
                    ToastHelper.makeText(this, getString(R.string.cant_insert_album), 0).show();
                }
            } catch (Exception e) {
                ToastHelper.makeText(this, getString(R.string.cant_insert_album), 0).show();
            }
        }

    }

    /**
     * Shows the net-error view with its retry button and hides the progress bar.
     */
    public void onReceivedError() {
        loadingView.goneLoading();
        loadingView.showNetError();
        loadingView.setRetryVisible(true);
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only a search result with pushId 0 sets pageUrl, using DEFAULT_PAGE when its url is empty;
     * otherwise pageUrl keeps its earlier value.
     */
    private void applySearchResult(SearchResultItem sri, Intent i) {
        if (sri.pushId() == 0) {


            if (TextUtils.isEmpty(sri.url()))
                sri.url_$eq(DEFAULT_PAGE);
            pageUrl = sri.url();

        }
    }

    /**
     * Scales the bitmap, compresses it as PNG at quality 100, Base64-encodes it and URL-encodes
     * the text, then uploads on a new thread. A non-empty image URL in the reply is passed back on
     * the UI thread to the page's fileToUpload function.
     */
    private void uploadBitmap(Bitmap srcBitmap) {
        ByteArrayOutputStream baos = null;
        try {
            Bitmap b = ImageUtils.scaleBitmap(srcBitmap);
            baos = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            encodedImage = Base64Utils.encode(bytes);
            try {
                encodedImage =URLEncoder.encode(encodedImage, "UTF-8");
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
            @Override
            public void run() {
                super.run();
                if (pickPhotoUrl != null && !pickPhotoUrl.equals("")) {
                     String jsonStr = UploadUtils.upload(pickPhotoUrl,encodedImage);
                     final String img_url = UploadUtils.parseImageUrl(jsonStr);
                    if(img_url != null && !img_url.equals("")) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String call = "javascript:fileToUpload('" + img_url + "')";
                                webView.loadUrl(call);
                            }
                        });
                    }
                }
            }
        }.start();
    }

    /**
     * Asks the system crop activity for a square-or-given crop at cropWidth by cropHeight with
     * return-data, so the bitmap comes back in the result extras under request 4.
     */
    private void cropImage(Uri _uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(_uri, "image/*");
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
     * The ad list is inserted unquoted as the argument of the page's ad_data function.
     */
    public void getAdListSuccess(AdList list) {
        if (list != null) {
            webView.loadUrl("javascript:ad_data(" + list.list() + ")");
        }
    }

    /**
     * Binds the title-bar buttons and shows the web_title extra, with HTML stripped, using the
     * first colour from the remote config; a missing title leaves the title view as laid out.
     */
    private void initTitleBar() {
        backButton = (ImageButton) findViewById(R.id.button_back);
        closeButton = (ImageButton) findViewById(R.id.button_close);
        reloadButton = (ImageButton) findViewById(R.id.button_reload);
        webTitleBar = (RelativeLayout) findViewById(R.id.WebTitleBar);
    	setTitleBarStyle(webTitleBar);
        titleText = (TextView) findViewById(R.id.activity_bar_title);
        pageTitle = getIntent().getStringExtra("web_title");
        imageUrl = getIntent().getStringExtra("image_url");

        if(!TextUtils.isEmpty(pageTitle)){
        	pageTitle = Html.fromHtml(pageTitle).toString();
        	titleText.setText(pageTitle);
        	titleText.setVisibility(View.VISIBLE);
        	titleText.setTextColor(StringUtils.parseColors(CloudingConfigBean.getInstance(this)
                                       .getPriritorConfig().getYdyptTitleColor()).get(0).intValue());
        }
    }

    /**
     * Opens the search-result page only when both keyword and srpId are non-empty.
     */
    @Override
    public void gotoSRP(String keyword, String srpId) {
        if (!StringUtils.isEmpty((Object) keyword) && !StringUtils.isEmpty((Object) srpId)) {
            Intent intent = new Intent();
            intent.setClass(this, SRPActivity.class);
            intent.putExtra("keyword", keyword);
            intent.putExtra("srpId", srpId);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    /**
     * User type "1" goes to SelfCreateActivity, anyone else to login.
     */
    @Override
    public void gotoShare() {
        Intent i = new Intent();
        if ("1".equals(userFlag)) {
            i.setClass(this, SelfCreateActivity.class);
        } else {
            i.setClass(this, LoginActivity.class);
        }
        startActivity(i);
    }

    /**
     * Reads the stored value for the key and returns it URL-encoded to the page's
     * getLocalCookieCallback; "+" is turned into "%20", so "a b" arrives as "a%20b" rather than
     * "a+b".
     */
    @Override
    public void getLocalCookie(String key) {
        String str = PreferenceHelper.getInstance().getString("" + key, "");
        try {
            webView.loadUrl("javascript:getLocalCookieCallback('" + URLEncoder.encode(str, "utf-8").replace("+", "%20")
                            + "')");
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
    }

    /**
     * The page stores values in app preferences under its own key, read back by getLocalCookie.
     */
    @Override
    public void setLocalCookie(String key, String value) {
        PreferenceHelper.getInstance().putString("" + key, value);
    }


    /**
     * Share-menu callback: args selects the channel. It needs external storage and network,
     * rebuilds shareContent each time, fills keyword, callback and search-page id from the search
     * result or with empty strings, and records a channel code in shareChannel for the chosen
     * route.
     */
    @Override
    public void loadData(int args) {
        if (!DeviceUtils.hasSdcard()) {
            Toast.makeText(MainApplication.getInstance(), getString(R.string.sdcard_exist), Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (HttpRequestManager.getInstance().isNetworkAvailable((Context) this)) {
                userFlag = UserManager.getInstance().getUserType();
                shareContent = getShareContent();
                if (searchResult != null) {
                    shareContent.setKeyword(searchResult.keyword());
                    shareContent.setCallback(searchResult.callback());
                    shareContent.setSrpId(searchResult.srpId());
                } else {
                    shareContent.setKeyword("");
                    shareContent.setCallback("");
                    shareContent.setSrpId("");
                }
                    Message msg = new Message();
                msg.obj = shareContent;
                boolean islogin = UserManager.getInstance().getUser().userType().equals("1");
                String hurl = searchResult != null && searchResult.callback() != null ? searchResult.callback() : pageUrl;

                switch (args) {
                    case 0:
                        // User types other than "1" get dialog 0 with a warning; otherwise the
                        // share is logged and shareChannel becomes "4".
                        if (userFlag != null && !userFlag.equals("1")) {
                            Bundle b = new Bundle();
                            b.putString("warningInfo",
                                        String.format(getString(R.string.share_syfriend_warning), ActivityRouter.appName));
                            showDialog(0, b);
                        } else {
                            submitShare();
                            shareChannel = "4";
                        }
                        break;

                    case 1:

                        // Message 1 makes messageHandler run this share on the main thread.
                        msg.what = 1;
                        messageHandler.sendMessage(msg);
                        shareChannel = "5";
                        break;

                    case 2:
                        // The same helper covers two channels; the boolean chooses between them.
                        WeChatShare.getInstance().share(shareContent, false);
                        shareChannel = "6";
                        break;
                    case 3:
                        WeChatShare.getInstance().share(shareContent, true);
                        shareChannel = "7";
                        break;
                    case 8:
                        // Free-trial users confirm in a dialog first; shareChannel is then set
                        // only when they accept.
                        freeTrial = UserManager.getInstance().getUser().freeTrial();
                        if (freeTrial) {
                            Dialog alertDialog = new AlertDialog.Builder(this)
                                    .setMessage(getString(R.string.share_mianshen))
                                    .setPositiveButton(getString(R.string.alert_assent),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    showShareToFriendsDialog();
                                                    shareChannel = "3";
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
                        } else {
                            showShareToFriendsDialog();
                        }
                        break;

                    case 9:
                        // Logged-in users share to IM friends, as a post for "web" search results
                        // or as an ImShareNews otherwise; others get the login prompt.
                        if (islogin) {
                            if (searchResult != null && "web".equals(searchResult.getType())) {
                                sendToIMFriend(shareContent);
                            }else {
                                ImShareNews imsharenews = new ImShareNews(shareContent.getKeyword(), shareContent.getSrpId(), shareContent.getTitle(), shareContent.getUrl(),shareContent.getImageUrl());
                                IMShareActivity.startSYIMFriendAct(this, imsharenews);
                            }
                            shareChannel = "1";
                        } else
                            showLoginRequired();
                        break;

                    case 10:
                        // The circle share runs only from the positive button of the login alert.
                        LoginAlertDialog loginDialog = new LoginAlertDialog(
                                this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                shareToCircle();
                                shareChannel = "2";
                            }
                        }, ActivityRouter.loginTips, 0

                        );
                        loginDialog.show();
                        break;
                    case 11:
                        // For these two channels the search-result description, when present,
                        // replaces the share text.
                        if (searchResult != null && !StringUtils.isEmpty((Object) searchResult.description())) {
                            shareContent.setContent(searchResult.description());
                        }
                        QQShare.getInstance().share(this, shareContent);
                        shareChannel = "11";
                        break;
                    case 12:
                        if (searchResult != null && !StringUtils.isEmpty((Object) searchResult.description())) {
                            shareContent.setContent(searchResult.description());
                        }
                        QZoneShare.getInstance().share(this, shareContent);
                        shareChannel = "12";
                        break;
                    default:
                        break;
                }
            } else {
                ToastHelper.makeText(this, getString(R.string.nonetworkerror), 0).show();
            }

        }
    }

    /**
     * One installed map app is opened directly, several open a chooser, none gives a toast.
     */
    private void openMap(JSClick jsc) {
        List<MapAppInfo> maps = getInstalledMapApps();
        if (maps != null && maps.size() != 0) {
            if (maps.size() == 1) {
                openMapApp(maps.get(0), jsc);
            }
            if (maps.size() > 1) {
                showMapChooser(maps, jsc);
            }
        } else {
            Toast.makeText(this, "您还没有下载地图", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Scans every installed package and keeps those whose name contains one of two map-app package
     * names, with their display labels.
     */
    private List<MapAppInfo> getInstalledMapApps() {
        List<MapAppInfo> maps = new ArrayList<MapAppInfo>();
        List<PackageInfo> infos = getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : infos) {
            String packageName = info.packageName;
            String applicationName = (String) getPackageManager().getApplicationLabel(info.applicationInfo);
            if (packageName != null
                    && (packageName.contains("com.baidu.BaiduMap") || packageName.contains("com.autonavi.minimap"))) {
                MapAppInfo map = new MapAppInfo(applicationName, packageName);
                maps.add(map);
            }
        }
        return maps;
    }

    private void showMapChooser(List<MapAppInfo> maps, JSClick jsc) {
        MapChooserWindow window = new MapChooserWindow(this, maps, jsc);
        window.showAtLocation((View) findViewById(R.id.circle_posts), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Builds a route URI when the click has start coordinates, otherwise a view or geocode URI for
     * the destination. The first app type gets an ACTION_VIEW intent pinned to its package; the
     * second parses an intent: URI with Intent.getIntent, logging a malformed one.
     */
    private void openMapApp(MapAppInfo infoMap, JSClick jsc) {
        Intent intent = null;
        if (infoMap.getPackageName() != null && infoMap.getPackageName().startsWith("com.autonavi.minimap")) {
            String dat;
            if (!StringUtils.isEmpty((Object) jsc.getSlat()) && !StringUtils.isEmpty((Object) jsc.getSlng())) {
                dat = "androidamap://route?sourceApplication=softname&slat=" + jsc.getSlat() + "&slon=" + jsc.getSlng()
                        + "&sname=" + jsc.getSname() + "&dlat=" + jsc.getDlat() + "&dlon=" + jsc.getDlng() + "&dname="
                        + jsc.getDname() + "&dev=" + jsc.getDev() + "" + jsc.getM() + "" + jsc.getType();
            } else {
                dat = "androidamap://viewMap?sourceApplication=" + ActivityRouter.getString(R.string.app_cn_name)
                        + "&lat=" + jsc.getDlat() + "&lon=" + jsc.getDlng() + "&dev=0";
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dat));
            intent.setPackage(infoMap.getPackageName());
            startActivity(intent);
        } else if (infoMap.getPackageName() != null && infoMap.getPackageName().startsWith("com.baidu.BaiduMap")) {
            try {
                String dat;
                if (!StringUtils.isEmpty((Object) jsc.getSlat()) && !StringUtils.isEmpty((Object) jsc.getSlng())) {
                    dat = "intent://map/direction?origin=latlng:" + jsc.getSlat() + "," + jsc.getSlng() + "|name:"
                            + jsc.getSname() + "&destination=latlng:" + jsc.getDlat() + "," + jsc.getDlng() + "|name:"
                            + jsc.getDname() + "&mode=driving&region=" + jsc.getRegion()
                            + "&src=priritor#Intent;scheme=bdapp;package=" + infoMap.getPackageName() + ";end";
                } else {
                    dat = "intent://map/geocoder?location=" + jsc.getDlat() + "," + jsc.getDlng()
                            + "#Intent;scheme=bdapp;package=" + infoMap.getPackageName() + ";end";
                }
                intent = Intent.getIntent(dat);
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
            startActivity(intent);
        }
    }

    private void sendToIMFriend(ChannelShareContent content) {
        Posts mPost = new Posts();
        mPost.setTitle(content.getTitle());
        mPost.setContent(content.getContent());
        mPost.setImage_url(searchResult.image() == null ? "" : searchResult.image().get(0));
        mPost.setKeyword(content.getKeyword());
        mPost.setSrpId(content.getSrpId());
        mPost.setUrl(content.getUrl());
        Intent intent = new Intent(this, IMShareActivity.class);
        intent.putExtra("Posts", mPost);
        intent.putExtra("isSYFriend", true);
        intent.putExtra("fromType", 0);
        intent.putExtra("interest_logo", searchResult.image() == null ? "" : searchResult.image().get(0));
        intent.putExtra("isFromBlog", true);
        intent.putExtra("fromWhere", 0);
        startActivity(intent);
    }

        /**
         * Page login bridge, called on a WebView background thread. login starts LoginChecker with
         * request code 100 only when not logged in, and onActivityResult then passes the user to
         * the page's onLoginSuccess.
         */
        class PririTorLoginInterface implements DontObfuscateInterface {
            @android.webkit.JavascriptInterface
            public void login() {
                if (!LoginChecker.isLogin()) {
                    LoginChecker.login(CDSBWebSrcActivity.this, 100);
                }

            }

            @android.webkit.JavascriptInterface
            public boolean isLogin() {
                return LoginChecker.isLogin();
            }

        }

        class JsInterface implements DontObfuscateInterface {
        @android.webkit.JavascriptInterface
         public void setJSImage(String img) {
            Log.i("life", img+  "uuuuuuuuuuuuuuuuuuuuuuu");
        }

        @android.webkit.JavascriptInterface
        public void redirectShopHome(String mall_idStr,String mall_name,int mall_type,String city) {
            ToastHelper.makeText(CDSBWebSrcActivity.this, R.string.notsupported, Toast.LENGTH_SHORT);
        }

        @android.webkit.JavascriptInterface
        public void redirectShopList(String mall_idStr,Double lng,Double lat,String city) {
            ToastHelper.makeText(CDSBWebSrcActivity.this, R.string.notsupported, Toast.LENGTH_SHORT);
        }

        @android.webkit.JavascriptInterface
        public void redirectShopMap(String mall_name, String lng, String lat, String address) {
            ToastHelper.makeText(CDSBWebSrcActivity.this, R.string.notsupported, Toast.LENGTH_SHORT);
        }

        @android.webkit.JavascriptInterface
        public void redirectCouponDetail(long coupon_zsb) {
            ToastHelper.makeText(CDSBWebSrcActivity.this, R.string.notsupported, Toast.LENGTH_SHORT);
        }

        @android.webkit.JavascriptInterface
        public void selectPhoto(String requestUrl) {
            // Stores the upload endpoint and opens the gallery with request 2; onActivityResult
            // decodes the pick and uploadBitmap sends it to this endpoint.
            pickPhotoUrl = requestUrl;
            Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT, null);
            intentFromGallery.setType("image/*");
            startActivityForResult(intentFromGallery, 2);
        }

        @android.webkit.JavascriptInterface
        public void selectAndCropPhoto(String requestUrl, int width, int length) {
            // Stores the endpoint and crop size, then picks an image with request 3, which leads
            // to cropImage and the upload of the crop result from request 4.
            pickPhotoUrl = requestUrl;
            cropWidth = width;
            cropHeight = length;
            Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
            intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intentFromGallery, 3);
        }

    }

    /**
     * Walks back through history, skipping entries whose URL is not in navigatedUrls; -100 means
     * close the activity. With history A, B, C at index 2 and only A and C recorded, step -1 hits
     * B, -2 hits A, so it goes back 2. One more step is taken when the previous URL equals the
     * current one, and the last title is popped.
     */
    public void onBackwordUrlClick(View v) {
        webView.stopLoading();
        String currentUrl = null;
        String previousUrl = null;
        int step = -1;
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        int cForwardIndex = webBackForwardList.getCurrentIndex();
        if (webBackForwardList.getItemAtIndex(cForwardIndex) != null) {
            currentUrl = webBackForwardList.getItemAtIndex(cForwardIndex).getUrl();
        }
        if ((cForwardIndex - 1) >= 0) {
            previousUrl = webBackForwardList.getItemAtIndex(cForwardIndex - 1).getUrl();
        }
        if (cForwardIndex == 0) {
            step = -100;
        } else {
            while ((cForwardIndex + step) >= 0) {
                if (!(navigatedUrls.contains(webBackForwardList.getItemAtIndex(cForwardIndex + step).getUrl()))) {
                    step = step - 1;
                } else {
                    break;
                }
            }
            if ((cForwardIndex + step) < 0) {
                step = -100;
            }

        }

        if (StringUtils.isNotEmpty((Object) previousUrl) && StringUtils.isNotEmpty((Object) currentUrl)
                && previousUrl.equals(currentUrl)) {
            step = step - 1;
            if ((cForwardIndex + step) < 0) {
                step = -100;
            }
        }
        if (step == -100) {
            onCloseClick(v);
        } else {
            webView.goBackOrForward(step);
        }

        if (titleHistory != null && titleHistory.size() > 0) {
            titleHistory.remove(titleHistory.size() - 1);
        }

    }

    /**
     * Stops the current load and moves forward only when history allows it.
     */
    public void onForwordUrlClick(View v) {
        LogUtils.log("", "onForword");
        webView.stopLoading();
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    /**
     * Both branches finish; the slide-out animation is skipped when the page was opened from the
     * fragment.
     */
    public void onCloseActivityClick(View v) {
        LogUtils.log("", "onClose");
        if (openedFromIFragment) {
            finish();
        } else {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    public void onCloseClick(View v) {
        onCloseActivityClick(v);
    }


    /**
     * Reloads only with a network connection; otherwise a toast is shown.
     */
    public void onReloadUrlClick(View v) {
        if (HttpRequestManager.getInstance().isNetworkAvailable((Context) this)) {
            webView.reload();
        } else {
            ToastHelper.makeText(this.getApplicationContext(),
                          this.getResources().getString(R.string.nonetworkerror), Toast.LENGTH_SHORT)
                       .show();
        }
    }

    private void loadUrlWithParams() {
        firstPageLoad = true;
        if (navigatedUrls != null) {
            navigatedUrls.clear();
        }
        User user = UserManager.getInstance().getUser();
        boolean islogin = user != null && user.userType().equals("1") ? true : false;
        StringBuilder sb = null;
        if (!StringUtils.isEmpty((Object) pageType)) {


            if (pageType.equals("url")) {
                sb = new StringBuilder();
                if (!pageUrl.contains("?")) {
                    sb.append("?userid=").append(
                            islogin ? ShareTextHelper.encode(String.valueOf(user.userId())) : "");
                } else {
                    sb.append("&userid=").append(
                            islogin ? ShareTextHelper.encode(String.valueOf(user.userId())) : "");
                }
            } else if (pageType.equals("interactWeb")) {
                sb = new StringBuilder();
                sb = appendUserParams(sb, user, islogin);
            } else if (pageType.equals("")) {
                sb = new StringBuilder();
                sb.append("&token=").append(UserManager.getInstance().getToken());
            } else if (pageType.equals("nopara")) {

            }
        }

        UrlTracker.track(this, pageUrl);
        originalUrl = pageUrl;
        if(sb != null ) {
            queryString = sb.toString();
            // The URL is appended to pageUrlBuilder, whose text is later used as the draft key and
            // for reloads.
            webView.loadUrl(pageUrlBuilder.append(pageUrl).append(queryString).toString());
        } else{
            webView.loadUrl(pageUrlBuilder.append(pageUrl).toString());
        }
            if (pageUrl.contains("") || pageUrl.contains("") ) {
                webView.getLayoutParams().height = 3000;
                webContainer.getLayoutParams().height = 3000;
                webView.requestLayout();
            }
            // The spinner started here is hidden when progress reaches 100.
            loadingView.startLoading();
    }

    /**
     * Shows the close button once forward navigation is possible; it is never hidden again here.
     */
    private void updateBackButton(WebView view) {
        if (view.canGoForward()) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs a script that reads the src of the first img element and passes it to setJSImage on
     * window.ent.
     */
    private void injectImageScript() {
        webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); window.ent.setJSImage(objs[0].src);})()");
    }

    /**
     * Picks the separator from pageUrl: with a "?" and a trailing "&" none is added, with a "?"
     * otherwise "&", and without one "?". Then appends user id, app version, the anonymous flag (1
     * when logged in), wifi state, device id, app names, channel, device type and the stored
     * location and city, plus token and user name when a user exists.
     */
    private StringBuilder appendUserParams(StringBuilder sb, User user, boolean islogin) {

        if (pageUrl.contains("?")) {
            if (pageUrl.endsWith("&")) {
                sb.append("userid=");
            } else {
                sb.append("&userid=");
            }
        } else {
            sb.append("?userid=");
        }
        sb.append((user != null ? user.userId() : ""))
                .append("&version=")
                .append(DeviceInfo.getVersion())
                .append("&anonymous=")
                .append((islogin ? 1 : 0))
                .append("&wifi=")
                .append(
                        (HttpRequestManager.getInstance().isWifi(this) ? "1" : "0"))
                .append("&imei=")
                .append(DensityUtils.getImei(this))
                .append("&appname=")
                .append(ActivityRouter.appName)
                .append("&api_appname=")
                .append(PlatformSdk.getAppName(MainApplication.getInstance()))
                .append("")
                .append(DeviceInfo.getChannel())
                .append("&type=")
                .append(DeviceInfo.deviceType)
                .append("&lat=")
                .append(PreferenceHelper.getInstance().getString("KEY_LAT", ""))
                .append("&long=")
                .append(PreferenceHelper.getInstance().getString("KEY_LNG", ""))
                .append("&province=")
                .append(PreferenceHelper.getInstance().getString("KEY_PROVINCE", ""))
                .append("&city=")
                .append(PreferenceHelper.getInstance().getString("KEY_CITY", ""))
                .append("&pfAppName=")
                .append(
                        PlatformSdk.getAppName(MainApplication.getInstance()));
        if (user != null) {
            if(AppInfo.isPlatformApp()){
                sb.append("&token=").append(StringUtils.encode(user.token()))
                        .append("&username=").append(StringUtils.encode(user.userName())).append("")
                        .append(user.token());
            }else{
                sb.append("&token=").append(StringUtils.encode(user.token()))
                        .append("&username=").append(StringUtils.encode(user.userName())).append("")
                        .append(user.token());
            }
        }
        return sb;
    }

    /**
     * Runs share, resize and title work on the main thread. Message 1 shares through the channel
     * helper; 1001 converts a height string to pixels, e.g. "2000" at scale 1.5 gives 3000; 7878
     * shows the title in the title layout and clears the other title text.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                ChannelShareContent content = (ChannelShareContent) msg.obj;
                WeiboShare.getInstance().share(CDSBWebSrcActivity.this, content);
                break;
            case 1001:
            	float realHeight = Integer.valueOf(msg.obj.toString()) * webView.getScale();
                webView.getLayoutParams().height = (int) (realHeight);
                webContainer.getLayoutParams().height = (int) realHeight;
                break;
            case 7878:
                LinearLayout title_layout = (LinearLayout) CDSBWebSrcActivity.this.findViewById(R.id.title_layout);
                title_layout.setVisibility(View.VISIBLE);
                TextView mTitle = (TextView) title_layout.findViewById(R.id.activity_bar_title);
                 mTitle.setText(msg.obj.toString());
                 CDSBWebSrcActivity.this.setTitleTextStyle(mTitle);
                mTitle.setVisibility(View.VISIBLE);
                titleText.setText("");
                break;
            default:
                break;
            }
        }
    };

    class JSHandler implements DontObfuscateInterface{
        @android.webkit.JavascriptInterface
        public void getImageurl(String data,String desc){
            if(data!=null && data.contains("?")){
                int index = data.indexOf("?");
                data = data.substring(0,index);
            }
            if(description == null || description.length() == 0) {
                description = desc;
            }
            ogImageUrl = data;
            ImageLoader.getInstance().loadImage(ogImageUrl, options,null);
        }

        // Builds the resize message without sending it.
        @android.webkit.JavascriptInterface
        public void run(String height){
             messageHandler.obtainMessage(1001,height);
        }
    }
}
