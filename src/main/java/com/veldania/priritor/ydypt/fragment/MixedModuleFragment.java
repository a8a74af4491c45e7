package com.veldania.priritor.ydypt.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.SplashActivity;
import com.veldania.priritor.adapter.baselistadapter.HomeListManager;
import com.veldania.priritor.circle.ui.CPairFirstListView;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip1;
import com.veldania.priritor.common.utils.CacheUtil;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.im.util.LogUtil;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.SplashAd;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.webview.CBaseWebView;
import com.veldania.priritor.ui.webview.ScrollListener;
import com.veldania.priritor.ui.webview.MeasureListener;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.UrlTracker;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.InvokeUtils;
import com.veldania.priritor.view.AFragmentBaseView;
import com.veldania.priritor.view.CirlTitleView;
import com.veldania.priritor.view.FaceRelativeLayout;
import com.veldania.priritor.ydypt.activity.MixedModuleActivity;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;
import com.veldania.priritor.ydypt.module.SudoKuUpdateTime;
import com.veldania.priritor.ydypt.utils.HtmlFileWriter;
import com.veldania.priritor.ydypt.utils.HtmlParseThread;
import com.veldania.priritor.ui.PairScrollView;
import com.veldania.priritor.circle.ui.CPairSecondListView;

import com.c.b.RequestStatus;

import ball.BallAdapter;

import stats.StatsAgent;
import stats.CircleEventTracker;

import subscribe.SubscribeManagerImpl;

import http.HttpRequestManager;
import http.HttpRequest;

import visibility.VisibilityHelper;

import com.veldania.priritor.ui.LoadingView.RefreshListener;

import imageloader.LoadCompleteListener;

import com.veldania.priritor.circle.view.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MixedModuleFragment extends BaseTabFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, PagerSlidingTabStrip1.OnItemClickListener, LoadingView.LoadingStateListener, ScrollListener,
		MeasureListener, CirlTitleView.OnItemClickListener, CirlTitleView.OnScrollStateListener, CirlTitleView.OnItemChangeListener, CirlTitleView.OnItemChangedStopListener,
		CirlTitleView.OnAlphaChangeListener, FaceRelativeLayout.OnScrollListener, RefreshListener, Runnable {

	/**
	 * Ball list restored from saved state; setUserVisibleHint applies it once the fragment is
	 * visible and then sets it back to null.
	 */
	private List<HomeBallBean> savedHomeBalls;

	/**
	 * Srp id restored with savedHomeBalls and passed to applyHomeBalls to choose the starting
	 * ball; cleared together with it.
	 */
	private String savedSrpId;

	private ViewGroup rootView;

	protected LoadingView loadingView;

	private FaceRelativeLayout scrollLayout;

	private TextView titleTextView;

	private TextView centerTitleView;

	public RelativeLayout titleLayout;

	private CirlTitleView circleIndicator;

	private PagerSlidingTabStrip1 tabStrip;

	private RelativeLayout ballLayout;

	private ViewPager viewPager;

	/**
	 * Number of onPageScrolled callbacks to ignore; applyHomeBalls sets it to 3 so the pager's own
	 * repositioning after a new list does not drag the carousel or fade the enter button.
	 */
	private int skipPages = 0;

	private BallAdapter ballAdapter;
	private List<HomeBallBean> homeBalls;
	private TabPagerAdapter pagerAdapter;
	private ImageView rightArrow;
	private ImageView leftArrow;
	private ImageView enterButton;
	/**
	 * Title bar offset in pixels, kept within [-titleLayoutHeight, 0]: 0 shows the bar fully and
	 * -titleLayoutHeight hides it; the layout is scrolled by the negated value.
	 */
	public int scrollOffset;
	protected boolean moving;
	protected boolean wasScrolled;
	/**
	 * Measured lazily on the first onScroll call, so it stays 0 until the user first drags; while
	 * it is 0 the run loop clamps scrollOffset to 0.
	 */
	protected int titleLayoutHeight;
	private Animation rightInAnim;
	private Animation leftInAnim;
	private Animation leftOutAnim;
	private Animation rightOutAnim;

	/**
	 * Screen height minus status bar plus title height, computed by the handler below.
	 */
	protected int topHeight;

	/**
	 * Message 0 resizes the scroll layout so that the title bar can scroll off without leaving a
	 * gap, but only while no touch is in progress; e.g. a 1920 px screen, 60 px status bar and 150
	 * px title give 2010 px.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (touchState == 0) {
					int height = DeviceUtils.getScreenSize(activity)[1];
					topHeight = height - DeviceUtils.statusBarHeight + titleLayoutHeight;
					setScrollLayoutHeight(topHeight);
				}
				break;
			}
			return false;
		}
	});

	/**
	 * Pixels the run loop moves the title bar per frame while snapping; set to 5dp when the view
	 * is built.
	 */
	protected int gap;

	/**
	 * Screen height minus 126dp; e.g. 1920 px at density 3 gives 1920 - 378 = 1542.
	 */
	private int contentHeight;

	private int defaultHeight;

	private int contentWidth;

	private ActionManager netUtils;

	private String moduleUuid;

	private String moduleTitle;
	
	/**
	 * Set when applyHomeBalls installs a list; the next onItemChangedStop consumes it to jump the
	 * pager without animation instead of scrolling.
	 */
	private boolean loaded;

	private HttpRequestManager requestManager;

	private SubscribeManagerImpl subscribeManager;

	/**
	 * True until the first onPageSelected after a list is applied; only that selection calls
	 * notifySelectedPage directly, later ones leave page loading to the idle scroll state.
	 */
	private boolean firstSelect = true;

	/**
	 * Starts true so the first refreshIfNeeded always fetches balls, even with no update flag set.
	 */
	private boolean needRefresh = true;

	private LoadingDialog subscribeDialog;

	/**
	 * Set by a ball click so that the page selection it causes is not also counted as a left or
	 * right swipe selection.
	 */
	private boolean itemClicked;

	/**
	 * Whether the page being scrolled toward has an enabled category; recomputed on every call to
	 * updateCurrentEnabled.
	 */
	private boolean currentEnabled;

	/**
	 * Whether the page selected last has an enabled category; computeMargin compares it with
	 * currentEnabled to choose the fade direction.
	 */
	private boolean previousEnabled;

	/**
	 * Last alpha applied to the enter button; setEnterAlpha skips work when the value is
	 * unchanged.
	 */
	private float lastAlpha = 1f;
	/**
	 * Index stored by applyHomeBalls and notifySelectedPage; notifySelectedPage loads a page only
	 * when the settled pager index differs from it.
	 */
	private int lastPage = -1;

	private boolean dragging;
	private int scrollState;

	private PreferenceHelper prefs = PreferenceHelper.getInstance();

	/**
	 * Carousel index of the home (stop) ball; the arrows appear once the carousel centre is more
	 * than leftCount away from it, and tapping them scrolls back here.
	 */
	private int middleIndex;

	/**
	 * Pager position from the last onPageSelected; onPageScrolled compares it with the scroll
	 * position to tell the swipe direction.
	 */
	private int selectedPage;

	private boolean visibleCreated;

	private int currentPage;

	private boolean firstCreate = true;

	/**
	 * Set when setUserVisibleHint has already run a refresh, so the onResume that follows skips
	 * refreshIfNeeded.
	 */
	private boolean resumedFlag;

	private boolean visibleToUser;

	private VisibilityHelper lifecycleHelper;

	private UpdateBroadCastRecever updateReceiver;

	private String moduleUrl;

	private CBaseWebView webView;
	private CPairFirstListView pairFirstList;
	private PairScrollView pairScrollView;
	private CPairSecondListView secondScrollView;
	private String lastSplashUrl;
	/**
	 * True while the header web view is scrolled to its very bottom; measureChanged reads it to
	 * keep the view pinned there.
	 */
	private boolean webAtBottom;

	/**
	 * When "1", the web view is switched to LOAD_NO_CACHE before each load or reload.
	 */
	private String isChange = "";
	/**
	 * 0 selects the ball carousel layout and 1 the tab strip layout, as decided by initBallStyle.
	 */
	private int styleType;
	private String titleStyle;
	/**
	 * Tab strip height in style 1, also used as the pager's top margin so the pages start below
	 * the strip.
	 */
	private int titleHeight;
	private int backColor;
	private SudoKuUpdateTime sudokuUpdateTime;

	private RelativeLayout splitLayout;
	private FrameLayout.LayoutParams webLayoutParams;
	private CloudingConfigBean.BallStyle ballStyle;
	protected int lastScrollY;

	/**
	 * The arguments are read back in onCreate under the same keys.
	 */
	public static MixedModuleFragment newInstance(String url, String moduleUuid, String title, String isChange) {
		MixedModuleFragment fragment = new MixedModuleFragment();
		Bundle args = new Bundle();
		args.putString("ModuleUuid", moduleUuid);
		args.putString("ModuleTitle", title);
		args.putString("ModuleUrl", url);
		args.putString("isChange", isChange);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onResume() {
		// Skips the refresh when setUserVisibleHint already ran one just before this resume.
		if (!resumedFlag) {
			refreshIfNeeded();
		}
		super.onResume();
		resetScrollState();
		// Cleared so the next resume, without a visibility change in between, checks the refresh
		// flags again.
		resumedFlag = false;
		if (scrollLayout != null) {
			scrollLayout.setIsCanScroll(false);
		}
		if (null != lifecycleHelper) {
			lifecycleHelper.reset();
		}
	}

	@Override
	public void onPause() {
		resumedFlag = false;
		if (lifecycleHelper != null) {
			lifecycleHelper.reset();
		}
		super.onPause();
	}

	/**
	 * 使用特别缓存 有缓存时返回true 无缓存时返回false
	 */
	private boolean useForcedCache() {
		// Same cache key that onCreate clears; a state above 0 means a cached ball list exists,
		// and the request is then sent with forceCache true so onHttpResponse merges it with the
		// subscription store.
		String key = DeviceUtils.buildCacheKey(UserManager.getInstance().getToken(), moduleUuid, 1);
		int state = requestManager.getCacheState(key);
		boolean havecache = false;
		if (state > 0) {
			Log.e(this.getClass().getName(), "ggg 强取缓存");
			requestHomeBalls(false, true);
			havecache = true;
		}
		return havecache;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			moduleUuid = getArguments().getString("ModuleUuid");
			moduleTitle = getArguments().getString("ModuleTitle");
			moduleUrl = getArguments().getString("ModuleUrl");
			isChange = getArguments().getString("isChange");
			// Resets the activity's shared isChange to "0" after this fragment has copied its own
			// value from the arguments.
			MixedModuleActivity.isChange = "0";
		}
		netUtils = new ActionManager(this);
		requestManager = HttpRequestManager.getInstance();

		// One-shot flag: it is removed before the cache is cleared, so the ball cache for this
		// user and module is dropped only once per flag.
		if (PreferenceHelper.getInstance().getBoolean("clear_homeball_cache", false)) {
			PreferenceHelper.getInstance().remove("clear_homeball_cache");
			String key = DeviceUtils.buildCacheKey(UserManager.getInstance().getToken(), moduleUuid, 1);
			requestManager.clearCache(key);
		}
		subscribeManager = new SubscribeManagerImpl();

		visibleCreated = true;

		// The splash request is scheduled only on the first onCreate of this instance.
		if (firstCreate) {
			firstCreate = false;
			scheduleSplashLoad();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// Restores the visibility flag and any saved ball list; the list is applied later in
		// setUserVisibleHint, not here.
		if (savedInstanceState != null) {
			visibleToUser = savedInstanceState.getBoolean("visible");
			savedHomeBalls = (List<HomeBallBean>) savedInstanceState.getSerializable("circlelist");
			savedSrpId = savedInstanceState.getString("srpid");
		}
		view = inflater.inflate(R.layout.fragment_mixed_module, container, false);
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		rootView = (ViewGroup) getView();

		loadingView = new LoadingView(getActivity(), view.findViewById(R.id.ll_data_loading));
		scrollLayout = (FaceRelativeLayout) view.findViewById(R.id.priritor_tab_container);
		scrollLayout.setOnTitleLensiter(this);
		scrollLayout.setIsCanScroll(false);

		// Removes an earlier enter button from its parent before creating a new one, so recreating
		// the view does not stack buttons in the activity's main_content frame.
		if (enterButton != null && enterButton.getParent() != null) {
			((ViewGroup) enterButton.getParent()).removeView(enterButton);
		}
		enterButton = new ImageView(getActivity());
		enterButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.homepage_enter_selector));
		enterButton.setOnClickListener(this);
		// The button starts hidden; lastAlpha begins at 1, so this call does apply. It reappears
		// when a page with an enabled category is selected.
		setEnterAlpha(0);

		DisplayMetrics metric = getActivity().getResources().getDisplayMetrics();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		webLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		contentHeight = height - DensityUtils.dip2px(getActivity(), 126);
		contentWidth = width - DensityUtils.dip2px(getActivity(), 56);
		defaultHeight = contentHeight;

		params.rightMargin = DensityUtils.dip2px(getActivity(), 15);
		params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		// The bottom margin is 50 raw pixels, not converted from dp like the right margin.
		params.bottomMargin = 50;

		FrameLayout root = (FrameLayout) getActivity().findViewById(R.id.main_content);

		root.addView(enterButton, params);

		loadingView.setLoadingStateListener(this);
		// Style 0 is the carousel with a split layout; style 1 is a tab strip, which also builds
		// the carousel views because later callbacks use them.
		styleType = initBallStyle();
		if (styleType == 0) {
			initTitleViews(view);
			splitLayout = (RelativeLayout) view.findViewById(R.id.split_layout);
			splitLayout.setVisibility(View.VISIBLE);
			gap = DensityUtils.dip2px(activity, 5);
			circleIndicator = (CirlTitleView) view.findViewById(R.id.pageCircleIndicator);
			centerTitleView = (TextView) view.findViewById(R.id.circle_center_title_text);
			circleIndicator.setOnItemClickListener(this);
			circleIndicator.setOnItemChange(this);
			circleIndicator.setOnItemChangedStop(this);
			circleIndicator.setOnItemLongClickListener(this);
			circleIndicator.setOnScrollListener(this);
			ballLayout = (RelativeLayout) view.findViewById(R.id.ball_layout);
			// Color.parseColor throws IllegalArgumentException if the configured colour string is
			// malformed.
			centerTitleView.setTextColor(Color.parseColor(ballStyle.getClickAfterColor()));
			circleIndicator.setBackgroundColor(Color.parseColor(ballStyle.getBackColor()));
			ballAdapter = new BallAdapter(getActivity(), ballStyle.getClickBeforeColor(), ballStyle.getBackColor());
			ballAdapter = new BallAdapter(getActivity(), ballStyle.getClickBeforeColor(), ballStyle.getBackColor());
		} else if (styleType == 1) {
			tabStrip = (PagerSlidingTabStrip1) view.findViewById(R.id.circle_index_indicator);
			ViewGroup.LayoutParams strip1Params = tabStrip.getLayoutParams();
			strip1Params.height = titleHeight;
			tabStrip.setDividerColor(0);
			tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_14));
			tabStrip.setUnderlineHeight(1);
			tabStrip.setOnItemClickListener(this);
			// Style 1 is returned only when the config held an entry for this module (the built-in
			// default uses the carousel style), so this lookup finds the same non-null style.
			CloudingConfigBean.BallStyle ballStyle = CloudingConfigBean.getInstance(getActivity()).getBallStyles().get(moduleUuid);
			backColor = Color.parseColor(ballStyle.getBackColor());
			tabStrip.setTextColor(Color.parseColor(ballStyle.getClickBeforeColor()));
			tabStrip.setIndicatorColor(Color.parseColor(ballStyle.getClickAfterColor()));
			tabStrip.setTextSelectedColor(Color.parseColor(ballStyle.getClickAfterColor()));
			tabStrip.setBackgroundColor(Color.parseColor(ballStyle.getBackColor()));
			initTitleViews(view);
			gap = DensityUtils.dip2px(activity, 5);
			circleIndicator = (CirlTitleView) view.findViewById(R.id.pageCircleIndicator);
			centerTitleView = (TextView) view.findViewById(R.id.circle_center_title_text);
			circleIndicator.setOnItemClickListener(this);
			circleIndicator.setOnItemChange(this);
			circleIndicator.setOnItemChangedStop(this);
			circleIndicator.setOnItemLongClickListener(this);
			circleIndicator.setOnScrollListener(this);
			ballLayout = (RelativeLayout) view.findViewById(R.id.ball_layout);
			ballAdapter = new BallAdapter(getActivity(), ballStyle.getClickBeforeColor(), ballStyle.getBackColor());
		}
		viewPager = (ViewPager) view.findViewById(R.id.pager);

		if (styleType == 0 || styleType == 1) {
			pairFirstList = (CPairFirstListView) view.findViewById(R.id.pair_first);
			webView = new CBaseWebView(activity);
			pairFirstList.addView(webView);
			webView.setmScrollChanged(this);
			webView.setmMeasureChanged(this);
			webView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			pairFirstList.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			pairScrollView = (PairScrollView) view.findViewById(R.id.pair_scroll);
			pairScrollView.setmTouchEnable(true);
			pairScrollView.setVisibility(View.VISIBLE);
			secondScrollView = (CPairSecondListView) view.findViewById(R.id.pair_second);
			secondScrollView.init(activity);
		}

		if (styleType == 0 || styleType == 1) {
			webView.setVisibility(View.VISIBLE);
			webView.setFirstFlag(true);
			// On the very first run the screen shows loading and waits for the header HTML
			// download; afterwards the remote URL is loaded at once and the update check runs in
			// the background.
			if (prefs.getBoolean("sudoku_first_add", true)) {
				prefs.put("sudoku_first_add", false);
				loadingView.showLoading();
				loadSudokuUpdate();
			} else {
				loadingView.hideLoading();
				webView.setupRemote();
				if ("1".equals(isChange)) {
					webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				}
				if (!TextUtils.isEmpty(moduleUrl)) {
					webView.loadUrl(moduleUrl);
				}
				loadSudokuUpdate();
			}
			viewPager.setVisibility(View.VISIBLE);
			if (styleType == 0) {
				ballLayout.setVisibility(View.VISIBLE);
			} else if (styleType == 1) {
				tabStrip.setVisibility(View.VISIBLE);
				ballLayout.setVisibility(View.GONE);
				webLayoutParams.setMargins(0, titleHeight, 0, 0);
				viewPager.setLayoutParams(webLayoutParams);
			}
			// With a module URL the header web view is hidden; clickRefresh and onHttpError then
			// take their ball-list branches.
			if (!TextUtils.isEmpty(moduleUrl)) {
				webView.setVisibility(View.GONE);
			}
		}

		viewPager.setOnPageChangeListener(this);

		// The adapter is kept across view recreation; only a new ViewPager gets it attached.
		if (pagerAdapter == null) {
			pagerAdapter = new TabPagerAdapter(getActivity());
			viewPager.setAdapter(pagerAdapter);
		}

		registerUpdateReceiver();
		// Starts the title snap loop; run() reposts itself the same way, so it keeps running on
		// every frame.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			scrollLayout.postOnAnimation(this);
		} else {
			scrollLayout.postDelayed(this, 10);
		}

		if (getActivity() != null) {
			scrollLayout.post(new Runnable() {

				@Override
				public void run() {
					LoginUtils.onHomeShown(getActivity());
				}
			});
		}
	}

	/**
	 * Looks up the title bar, styles it and prepares the arrow views and the slide animations that
	 * showLeftArrow, showRightArrow and hideArrows play.
	 */
	private void initTitleViews(View view) {
		titleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);

		titleTextView = (TextView) view.findViewById(R.id.activity_bar_title);
		titleTextView.setText(moduleTitle);

		if (activity instanceof MainActivity) {
			view.findViewById(R.id.goBack).setVisibility(View.GONE);
		}

		applyTitleBarStyle(titleLayout);
		applyTitleTextStyle(titleTextView);

		leftArrow = (ImageView) view.findViewById(R.id.iv_home_page_indicater_arrow_left);
		rightArrow = (ImageView) view.findViewById(R.id.iv_home_page_indicater_arrow_right);

		// Both arrows start hidden; onItemChange shows one when the carousel moves far from the
		// home ball.
		leftArrow.setVisibility(View.INVISIBLE);
		rightArrow.setVisibility(View.INVISIBLE);
		leftArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both arrows scroll the carousel back to the home ball; only the right one also
				// records a stats event.
				circleIndicator.scrollToPosition(middleIndex);
			}
		});

		rightArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatsAgent.onEvent(getActivity(), "home_headline_back");
				circleIndicator.scrollToPosition(middleIndex);
			}
		});

		leftInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.left_in);
		leftOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.left_out);
		rightInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in);
		rightOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.right_out);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("visible", visibleToUser);
		// homeBalls is always an ArrayList built in applyHomeBalls, and savedHomeBalls comes back
		// from the bundle; when both are null, null is stored.
		ArrayList<HomeBallBean> lst = (ArrayList<HomeBallBean>) (homeBalls != null ? homeBalls : savedHomeBalls);
		outState.putSerializable("circlelist", lst);
		outState.putString("srpid", savedSrpId != null ? savedSrpId : "");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing again goes through onAlphaChanged, which makes the button visible only if the
		// last page has an enabled category.
		if (hidden) {
			setEnterAlpha(0);
		} else {
			onAlphaChanged(1);
		}
	}

	/**
	 * Skips the layout pass when the height already matches.
	 */
	private void setScrollLayoutHeight(int height) {
		if (scrollLayout.getHeight() != height) {
			scrollLayout.getLayoutParams().height = height;
			scrollLayout.requestLayout();
		}
	}

	private void showLeftArrow() {
		// The visibility guard stops the slide-in animation from restarting on every carousel
		// change.
		if (leftArrow.getVisibility() == View.INVISIBLE) {
			leftArrow.startAnimation(rightInAnim);
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.INVISIBLE);
		}
	}

	private void showRightArrow() {
		if (rightArrow.getVisibility() == View.INVISIBLE) {
			rightArrow.startAnimation(leftInAnim);
			rightArrow.setVisibility(View.VISIBLE);
			leftArrow.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * At most one arrow is visible, so only one of them animates out.
	 */
	private void hideArrows() {
		if (rightArrow.getVisibility() == View.VISIBLE) {
			rightArrow.setVisibility(View.INVISIBLE);
			rightArrow.startAnimation(rightOutAnim);
		} else if (leftArrow.getVisibility() == View.VISIBLE) {
			leftArrow.setVisibility(View.INVISIBLE);
			leftArrow.startAnimation(leftOutAnim);
		}
	}

	public void refreshPage() {
		// Does nothing before a ball list is loaded.
		if (homeBalls == null || homeBalls.size() == 0) {
			return;
		}

		int index = viewPager.getCurrentItem();
		AFragmentBaseView fragment = pagerAdapter.getPage(index);
		if (fragment != null) {
			// true asks the current page to reload; notifySelectedPage passes false instead.
			fragment.loadData(true);
		}

		resetScrollState();
		// Also scrolls the header and pair view back to the top along with the title bar.
		if (pairScrollView != null) {
			pairScrollView.scrollTo(0, 0);
			webView.scrollTo(0, 0);
		}
	}

	public void requestHomeBalls(boolean force, boolean forceCache) {
		// Method id 1001 routes the reply to the matching case in onHttpResponse; forceCache is
		// stored as a request parameter and read back there.
		requestManager.requestHomeBall(moduleUuid, 1001, UserManager.getInstance().getToken(), 1, force, forceCache, MixedModuleFragment.this);
	}

	@Override
	public void clickRefresh() {
		// Refreshes whichever part is shown: the header update check when the web view is visible,
		// otherwise a forced network fetch of the balls.
		if (webView.getVisibility() == View.VISIBLE) {
			loadSudokuUpdate();
		} else {
			requestHomeBalls(true, false);
		}
	}

	@Override
	public boolean onScroll(float offset, int state) {
		// touchState is the layout's touch state; 0 lets the run loop snap the bar.
		touchState = state;
		moving = false;

		// First call only: measure the title bar and grow the layout by its height so that hiding
		// the bar does not leave a gap at the bottom.
		if (titleLayoutHeight == 0) {
			titleLayoutHeight = titleLayout.getHeight();
			setScrollLayoutHeight(scrollLayout.getHeight() + titleLayoutHeight);
		}

		this.scrollOffset += offset;

		// Example: with a 150 px bar and scrollOffset -100, an offset of -80 gives -180, which
		// clamps to -150 and returns false; the layout moves and true is returned only while the
		// sum lies strictly inside the range.
		if (this.scrollOffset < -titleLayoutHeight) {
			scrollOffset = -titleLayoutHeight;
			moving = false;
		} else if (scrollOffset > 0) {
			scrollOffset = 0;
			moving = false;
		} else {
			scrollContentTo(scrollOffset);
			moving = true;
		}

		if (!wasScrolled) {
			wasScrolled = true;
		}

		return moving;
	}

	/**
	 * Shows the title bar fully and tells MainActivity to update its tab widget for index 0.
	 */
	public void resetScrollState() {
		scrollOffset = 0;
		moving = false;
		wasScrolled = false;
		if (activity != null && activity instanceof MainActivity) {
			((MainActivity) activity).updateTabWidget(0);
		}
		if (scrollLayout != null) {
			scrollLayout.scrollTo(0, 0);
			touchState = 0;
			scrollContentTo(scrollOffset);
		}
	}

	/**
	 * Touch state from FaceRelativeLayout via onScroll; 0 means no finger is down, which lets the
	 * handler and run loop act.
	 */
	protected int touchState;

	@SuppressLint("NewApi")
	@Override
	public void run() {
		if (touchState == 0) {
			// Example: bar 150 px, gap 15 px; -150/2 is -75, so -60 steps to -45, -30, -15, 0,
			// while -90 steps to -105 and on to -150 after clamping.
			if (scrollOffset > -titleLayoutHeight / 2 && scrollOffset < 0) {
				scrollOffset += gap;
			} else if (scrollOffset <= -titleLayoutHeight / 2 && scrollOffset > -titleLayoutHeight) {
				scrollOffset -= gap;
			}

			if (scrollOffset < -titleLayoutHeight) {
				scrollOffset = -titleLayoutHeight;
			} else if (scrollOffset > 0) {
				scrollOffset = 0;
			}
		}

		// The layout and its top height are updated only between the two ends; at an end the
		// content is scrolled once more when wasScrolled is set, so the final position is applied.
		if (scrollOffset != 0 && scrollOffset != -titleLayoutHeight) {
			scrollContentTo(scrollOffset);
			scrollLayout.setTopHeight(titleLayoutHeight + scrollOffset);
		} else if (wasScrolled) {
			scrollContentTo(scrollOffset);
			wasScrolled = false;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			scrollLayout.postOnAnimation(this);
		} else {
			scrollLayout.postDelayed(this, 10);
		}

	}

	/**
	 * Posted to the layout so the scroll happens on its next UI pass; lastScrollY skips repeated
	 * scrollTo calls for the same position.
	 */
	protected void scrollContentTo(final float position) {

		scrollLayout.post(new Runnable() {

			@Override
			public void run() {
				if (MixedModuleFragment.this.lastScrollY != -(int) position) {
					// Offsets are negative, so -45 becomes scrollTo(0, 45), pushing the content up
					// by 45 px.
					MixedModuleFragment.this.scrollLayout.scrollTo(0, -(int) position);
					MixedModuleFragment.this.lastScrollY = -(int) position;
				}
			}
		});

	}

	@Override
	public void onHttpResponse(HttpRequest req) {
		int methodId = req.getMethodId();
		HttpResponse response;
		switch (methodId) {
		case 1001:

			String srpid = "";
			List<HomeBallBean> homes = (List<HomeBallBean>) req.getResponse();
			// forceCache marks a reply served from the cache: that list is merged with locally
			// stored subscriptions, while a network reply is taken as authoritative and overwrites
			// the store.
			boolean forceCache = (Boolean) req.getParam("forceCache");
			if (forceCache) {
				if (homes.size() > 0) {
					List<HomeBallBean> merged = mergeWithSubscribed(homes);
					// mergeWithSubscribed returns null when the store has no list or has not
					// synced; the server list is then used as it is.
					if (merged != null) {
						homes = merged;
					}
				}
				// One-shot srp id from preferences chooses the ball to centre on; an empty id
				// selects the stop ball.
				srpid = prefs.getString("suber_id", "");
				prefs.remove("suber_id");
			} else {
				updateSubscribed(homes);
			}
			applyHomeBalls(homes, srpid);
			break;

		case 1006:
			Object obj = req.getResponse();
			if (obj != null) {
				handleSplash((HttpResponse) obj);
			}
			break;

		case 1008:
			// Unsubscribe reply: checkSuccess throws on failure, and the catch reads the body's
			// "result" code.
			HomeBallBean ballBean = (HomeBallBean) req.getParam("homeball");
			response = (HttpResponse) req.getResponse();

			try {
				response.checkSuccess();
				ToastHelper.makeText(getActivity(), ballBean.getTitle() + getString(R.string.subscibe_cancel_success), 1).show();
				subscribeManager.removeSubscribed(toSuberedItem(ballBean));
				// Setting home_update makes refreshIfNeeded fetch the ball list again.
				prefs.put("home_update", true);
				refreshIfNeeded();
				subscribeDialog.dismiss();
			} catch (Exception e) {
				JsonObject json = response.getBody();
				int code = json.get("result").getAsInt();
				// Code 200 is handled like a success; 500 and 501 show their own message, and
				// other codes show nothing. The dialog is dismissed only on the success paths.
				if (code == 200) {
					ToastHelper.makeText(getActivity(), ballBean.getTitle() + getString(R.string.subscibe_cancel_success), 1).show();
					subscribeManager.removeSubscribed(toSuberedItem(ballBean));
					prefs.put("home_update", true);
					refreshIfNeeded();
					subscribeDialog.dismiss();
				} else if (code == 500) {
					ToastHelper.makeText(getActivity(), R.string.subscibe_delete_fail, 1).show();
				} else if (code == 501) {
					ToastHelper.makeText(getActivity(), R.string.cricle_admin_no_quit_setting_text, 1).show();
				}
			}

			break;

		case 1007:
			Log.e(this.getClass().getName(), "下载完毕");
			ToastHelper.makeText(getActivity(), "下载完成", 1).show();
			break;

		default:
			break;
		}
	}

	/**
	 * Stores every ball after the fixed index as a subscription; e.g. with 6 balls and a fixed
	 * index of 2, balls 3, 4 and 5 are stored. With no fixed or stop ball the index is 0, so
	 * storing starts at ball 1.
	 */
	private void updateSubscribed(List<HomeBallBean> homes) {
		int index = findFixedIndex(homes);
		List<SuberedItemInfo> balls = new ArrayList<SuberedItemInfo>();
		int count = homes.size();
		for (int i = index + 1; i < count; i++) {
			HomeBallBean ball = homes.get(i);
			balls.add(toSuberedItem(ball));
		}
		subscribeManager.setSubscribed(balls);
		subscribeManager.syncState();
	}

	private SuberedItemInfo toSuberedItem(HomeBallBean ball) {
		SuberedItemInfo info = new SuberedItemInfo();
		info.setSrpId(ball.getSrpId());
		info.setCategory(ball.getCategory());
		info.setImage(ball.getImage());
		info.setId(ball.getId());
		info.setTitle(ball.getTitle());
		info.setKeyword(ball.getKeyword());
		info.setUrl(ball.getUrl());
		info.setInvokeType(ball.getInvokeType());
		return info;
	}

	/**
	 * Keeps the server's balls up to and including the fixed index, unless their srp id is already
	 * in the store, then appends every stored subscription whose category is not "rss".
	 */
	private List<HomeBallBean> mergeWithSubscribed(List<HomeBallBean> homes) {
		List<HomeBallBean> balls = new ArrayList<HomeBallBean>();
		List<SuberedItemInfo> subs = subscribeManager.getSubscribed();
		int state = subscribeManager.syncState();
		if (subs == null || state == -1) {
			return null;
		}

		int count = subs.size();
		int contChangeIndex = findFixedIndex(homes);
		// Example: fixed index 1, server [A, B, C], store [B, D]: A is kept, B is skipped as
		// already stored, C is dropped as past the fixed index; then B and D are appended, giving
		// [A, B, D].
		for (int i = 0; i < (contChangeIndex + 1); i++) {
			boolean isHave = false;

			HomeBallBean ball = homes.get(i);
			String srpid = ball.getSrpId();
			for (int j = 0; j < count; j++) {
				if (srpid != null && srpid.equals(subs.get(j).getSrpId())) {
					isHave = true;
					break;
				}
			}
			if (!isHave) {
				balls.add(homes.get(i));
			}
		}

		for (SuberedItemInfo info : subs) {
			HomeBallBean bean = toHomeBall(info);
			String category = info.getCategory();
			if (!"rss".equals(category)) {
				balls.add(bean);
			}
		}

		return balls;
	}

	/**
	 * Copies the subscription fields back into a ball, the reverse of toSuberedItem.
	 */
	public HomeBallBean toHomeBall(SuberedItemInfo info) {
		HomeBallBean ball = new HomeBallBean();
		ball.setId(info.getId());
		String category = info.getCategory();
		ball.setCategory(category);
		ball.setImage(info.getImage());
		ball.setKeyword(info.getKeyword());
		ball.setSrpId(info.getSrpId());
		ball.setImage(info.getImage());
		ball.setTitle(info.getTitle());
		ball.setUrl(info.getUrl());
		ball.setInvokeType(info.getInvokeType());
		return ball;
	}

	/**
	 * Installs a ball list: homeBalls keeps a copy without placeholders for the pager, while the
	 * list passed in is padded in place for the carousel, so carousel index = page index +
	 * leftCount.
	 */
	private void applyHomeBalls(List<HomeBallBean> bs, String id) {
		firstSelect = true;
		int index;
		if (bs.size() > 0) {
			homeBalls = new ArrayList<HomeBallBean>();
			homeBalls.addAll(bs);
			skipPages = 3;
			leftCount = circleIndicator.getLeftcount();

			List<HomeBallBean> bean = addPlaceholders(bs, leftCount);
			markStopBalls(bean);
			ballAdapter.setData(bean);

			circleIndicator.setAdapter(ballAdapter);
			loaded = true;

			// Only an empty id updates middleIndex and the carousel's stop index; an id that is
			// not found falls back to the stop ball.
			if (id.equals("")) {
				index = findStopIndex(bean);
				middleIndex = index;
				circleIndicator.setMiddleStopIndex(index);
			} else {
				index = findIndexBySrpId(bean, id);
				if (index == -1) {
					index = findStopIndex(bean);
				}
			}

			lastPage = index;
			Log.e(this.getClass().getName(), "suber notify ball");
			circleIndicator.setCurrentMiddleItem(index);
			pagerAdapter.notifyDataSetChanged();

			if (styleType == 1) {
				tabStrip.bindPager(viewPager, titleStyle, backColor, homeBalls);
				tabStrip.notifyDataSetChanged();
				// With a single page the strip is hidden and the pager's top margin removed so the
				// page fills the space.
				if (pagerAdapter.getCount() == 1) {
					tabStrip.setVisibility(View.GONE);
					webLayoutParams.setMargins(0, 0, 0, 0);
					viewPager.setLayoutParams(webLayoutParams);
				}
			} else {
				if (pagerAdapter.getCount() == 1) {
					webLayoutParams.setMargins(0, 0, 0, 0);
					ballLayout.setVisibility(View.GONE);
					splitLayout.setVisibility(View.GONE);
					viewPager.setLayoutParams(webLayoutParams);
				}
			}
		} else {
			if (styleType == 1) {
				if (pagerAdapter.getCount() <= 1) {
					secondScrollView.setVisibility(View.GONE);
				}
			} else {
				if (pagerAdapter.getCount() <= 1) {
					secondScrollView.setVisibility(View.GONE);
				}
			}
		}

		// home_update is cleared once a reply is applied, so refreshIfNeeded does not fetch again
		// for the same flag.
		prefs.remove("home_update");
		loadingView.hideLoading();
	}

	@Override
	public void onHttpError(HttpRequest req) {
		// With the header hidden and no balls loaded, a full network error screen is shown;
		// otherwise only a hint, keeping what is on screen.
		if (webView.getVisibility() == View.GONE) {
			if (homeBalls == null || homeBalls.size() == 0) {
				loadingView.showNetError();
			} else {
				loadingView.showErrorHint();
			}
		} else {
			loadingView.showErrorHint();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the page currently shown in the pager.
		int posi = viewPager.getCurrentItem();
		AFragmentBaseView view = pagerAdapter.getPage(posi);
		view.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onScrollStateChanged(int state) {

		if (state == 1) {
			StatsAgent.onEvent(getActivity(), "ball_slide");
		}
	}

	/**
	 * A value of 2 (the user's chosen home ball, set by markStopBalls) wins over 1 (server
	 * default); with neither, index 0 is used.
	 */
	public int findStopIndex(List<HomeBallBean> beans) {
		int size = beans.size();
		int i = 0;
		HomeBallBean b;

		for (; i < size; i++) {
			b = beans.get(i);
			if (b.getIsStop() == 2) {
				return i;
			}
		}

		for (i = 0; i < size; i++) {
			b = beans.get(i);
			if (b.getIsStop() == 1) {
				return i;
			}
		}

		return 0;
	}

	public void markStopBalls(List<HomeBallBean> beans) {
		// The stored home key is the ball's id and category concatenated, saved per user; e.g. id
		// "12" and category "srp" give "12srp".
		String home_id = CacheUtil.getInstance().getString(getUserIdLong(), "HOMEBALL_MAIN", "");

		int size = beans.size();
		HomeBallBean b = null;
		for (int i = 0; i < size; i++) {
			b = beans.get(i);
			if ((b.getId() + b.getCategory()).equals(home_id)) {
				b.setIsStop(2);
			} else if (b.getIsStop() != 1) {
				b.setIsStop(0);
			}
		}
	}

	/**
	 * Returns 0 when no user id is set; a non-numeric id would throw NumberFormatException from
	 * Long.parseLong.
	 */
	private long getUserIdLong() {
		String uid = UserManager.getInstance().getUserId();
		long luid = 0;
		if (uid != null && !uid.equals("")) {
			luid = Long.parseLong(uid);
		}
		return luid;
	}

	/**
	 * A ball with lastFixed 1 marks the end of the fixed part of the list; without one the stop
	 * ball is used.
	 */
	public int findFixedIndex(List<HomeBallBean> beans) {
		int size = beans.size();
		int i = 0;
		HomeBallBean b;

		for (; i < size; i++) {
			b = beans.get(i);
			if (b.getLastFixed() == 1) {
				return i;
			}
		}
		i = findStopIndex(beans);
		return i;
	}

	/**
	 * Returns -1 when no ball has the id; null srp ids never match.
	 */
	public int findIndexBySrpId(List<HomeBallBean> beans, String id) {
		int size = beans.size();
		int i = 0;
		HomeBallBean b;

		for (; i < size; i++) {
			b = beans.get(i);
			if (b.getSrpId() != null && b.getSrpId().equals(id)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Placeholder count on each side of the carousel, taken from the carousel when a list is
	 * applied; -1 until then.
	 */
	private int leftCount = -1;

	/**
	 * Mutates and returns the same list; e.g. count 2 and [A, B, C] give [srp, srp, A, B, C,
	 * interest, interest], all placeholders flagged as subscription balls.
	 */
	public List<HomeBallBean> addPlaceholders(List<HomeBallBean> bs, int subscription) {
		for (int i = 0; i < subscription; i++) {
			HomeBallBean srp = new HomeBallBean();
			srp.setCategory("srp");
			srp.setSubscription(true);
			bs.add(0, srp);
		}

		for (int i = 0; i < subscription; i++) {
			HomeBallBean interest = new HomeBallBean();
			interest.setCategory("interest");
			interest.setSubscription(true);
			bs.add(bs.size(), interest);
		}

		return bs;
	}

	/**
	 * Returns true only when a real, non-centre ball is tapped; a centre tap or a placeholder tap
	 * returns false.
	 */
	@Override
	public boolean onBallClick(BaseAdapter mAdapter, View view, int position, long id) {
		boolean result = true;
		int middleid = circleIndicator.getCurMiddleIndex();
		HomeBallBean tags = ballAdapter.getBall(position);
		this.itemClicked = true;
		// Stats compare the tap with the home ball at middleIndex, while the action depends on the
		// carousel's current centre.
		if (position < middleIndex) {
			StatsAgent.onEvent(getActivity(), "ball_left_click");
			CircleEventTracker.trackBallLeftClick(getActivity(), tags.getTitle(), tags.getSrpId(), tags.getKeyword());

		} else if (position > middleIndex) {
			StatsAgent.onEvent(getActivity(), "ball_right_click");
			CircleEventTracker.trackBallRightClick(getActivity(), tags.getTitle(), tags.getSrpId(), tags.getKeyword());
		} else {
			CircleEventTracker.trackBallHomeClick(getActivity(), tags.getTitle(), tags.getSrpId(), tags.getKeyword());
		}
		boolean isSubscription = tags.isSubscription();
		boolean isSub = tags.isSub();
		// A non-centre real ball either opens an external invoke or scrolls the carousel to it;
		// the scroll then selects its page through onItemChangedStop.
		if (middleid != position) { // 每点击非中间的球
			if (!isSubscription) {
				if (isSub) {
					InvokeUtils.invoke(8, getActivity(), "2131297312");
				} else {
					CircleEventTracker.trackBallSwitch(getActivity());
					circleIndicator.scrollToPosition(position);
				}
			} else {
				result = false;
			}
		} else {// 点击中间的球
			CircleEventTracker.trackBallMiddleClick(getActivity());
			StatsAgent.onEvent(getActivity(), "ball_middle_click");

			handleBallTap(tags, isSubscription);
			result = false;
		}

		return result;
	}

	/**
	 * invokeType 70 and 23 are checked before the category; placeholder balls open a fixed target
	 * instead of the ball's own page.
	 */
	private void handleBallTap(HomeBallBean tags, boolean isSubscription) {
		String category = tags.getCategory();
		String md5 = tags.getMD5();
		int invokeType = tags.getInvokeType();
		if (invokeType == 70) {
			LoginUtils.openWithTitle(getActivity(), tags.getTitle());
		} else if (invokeType == 23) {
			InCommunityActivity.invoke(getActivity(), tags.getSrpId(), tags.getKeyword(), "", "", "", "", 0);
		} else if (category.equals(HomeBallBean.SRP) || category.equals(HomeBallBean.SPECIAL)
				|| category.equals(HomeBallBean.OTHERWEB)) {
			if (isSubscription) {
				InvokeUtils.invoke(8, getActivity(), "2131297312");
			} else {
				InvokeUtils.invoke(0, getActivity(), tags.getKeyword(), tags.getSrpId(), tags.getImage(), "isFromMiexed");
			}
		} else if (category.equals(HomeBallBean.INTEREST)) {
			if (isSubscription) {
				InvokeUtils.invoke(8, getActivity(), "2131297309");
			} else {
				InvokeUtils.invoke(4, getActivity(), tags.getSrpId(), tags.getKeyword(), tags.getTitle(), tags.getImage(),
						md5);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

		// Vertical scrolling of the layout is turned off while the pager moves and back on once it
		// is idle.
		scrollState = state;
		scrollLayout.setScrollYState(false);
		if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
			dragging = true;
		} else if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			notifySelectedPage();
			scrollLayout.setScrollYState(true);
		}
	}

	/**
	 * Posted so getCurrentItem reflects the settled page; a page loads only when it differs from
	 * lastPage, and every other cached page is paused.
	 */
	protected void notifySelectedPage() {

		this.viewPager.post(new Runnable() {

			@Override
			public void run() {
				int index = viewPager.getCurrentItem();
				if (lastPage != index && index <= homeBalls.size()) {
					lastPage = index;
					AFragmentBaseView fragment = pagerAdapter.getPage(lastPage);
					pagerAdapter.pauseOthers(lastPage);
					if (fragment != null) {
						fragment.loadData(false);
					}
				}
			}
		});
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (styleType == 1) {
			tabStrip.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
		// Consumes the skip count set by applyHomeBalls before any dragging logic runs.
		if (skipPages > 0) {
			skipPages--;
			return;
		}

		if (dragging) {
			circleIndicator.followPageScroll(true, position, positionOffset);

			this.currentPage = position;

			// ViewPager reports the left page as position, so when it equals the selected page the
			// swipe goes right and the target is position + 1; swiping left reports selectedPage -
			// 1 directly.
			int curindex = currentPage;
			if (currentPage == selectedPage) {
				curindex += 1;
			}
			float marg = computeMargin(curindex, positionOffset);
			setEnterAlpha(marg);
		}
	}

	/**
	 * Alpha of the enter button while swiping, from whether the source (previous) and target
	 * (current) pages are enabled: both give 1, neither gives 0, and otherwise it fades with the
	 * offset.
	 */
	private float computeMargin(int curindex, float positionOffset) {
		float marg = 1f;
		boolean curenable = updateCurrentEnabled(curindex);
		boolean preenable = isPreviousEnabled();
		// Example: swiping right from a disabled page to an enabled one at offset 0.3 gives alpha
		// 0.3; swiping left, it gives 0.7, since the offset then runs from 1 down to 0.
		if (curenable && !preenable) {
			if (currentPage < selectedPage) {// 向左滑
				marg = 1f - positionOffset;
			} else {// 向右滑
				marg = positionOffset;
			}
		}
		if (curenable && preenable) {
			marg = 1f;
		}
		if (!curenable && !preenable) {
			marg = 0;
		}
		if (!curenable && preenable) {
			if (currentPage < selectedPage) {// 向左滑
				marg = positionOffset;
			} else {// 向右滑
				marg = 1f - positionOffset;
			}
		}

		return marg;
	}

	/**
	 * The carousel's alpha is passed on only when the last page has an enabled category.
	 */
	@Override
	public void onAlphaChanged(float alpha) {
		if (updateCurrentEnabled(lastPage)) {
			setEnterAlpha(alpha);
		}
	}

	private boolean updateCurrentEnabled(int index) {
		this.currentEnabled = isPositionEnabled(index);

		return currentEnabled;
	}

	private boolean isPreviousEnabled() {
		return previousEnabled;
	}

	/**
	 * Positions past the list count as enabled; -1 or a missing list count as disabled; otherwise
	 * the category decides.
	 */
	private boolean isPositionEnabled(int position) {
		boolean enabled = true;
		if (homeBalls != null && position >= homeBalls.size()) {
			enabled = true;
		} else if (position == -1 || homeBalls == null) {
			enabled = false;
		} else {
			String category = homeBalls.get(position).getCategory();
			enabled = HomeBallBean.isEnable(category);
		}
		return enabled;
	}

	@SuppressLint("NewApi")
	public void setEnterAlpha(float alpha) {
		// Below 0.01 the button is also removed from layout and touch; API levels above HONEYCOMB
		// take a float alpha, older ones the 0-255 int, e.g. 0.5 becomes 127.
		if (alpha != lastAlpha) {

			if (alpha < 0.01) {
				enterButton.setVisibility(View.GONE);
			} else {
				enterButton.setVisibility(View.VISIBLE);
			}

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				enterButton.setAlpha(alpha);
			} else {
				enterButton.setAlpha((int) (alpha * 255));
			}

			lastAlpha = alpha;
		}
	}

	@Override
	public void onPageSelected(int position) {
		int middleid;
		if (null == circleIndicator) {
			middleid = 0;
		} else {
			middleid = circleIndicator.getCurMiddleIndex();
		}

		// Positions past the real ball list are ignored.
		if (position < homeBalls.size()) {
			HomeBallBean homeballbean = homeBalls.get(position);
			if (!itemClicked) {
				if (middleid < middleIndex) {
					StatsAgent.onEvent(getActivity(), "ball_left_selected");
					CircleEventTracker.trackBallLeftSelected(getActivity(), homeballbean.getTitle(), homeballbean.getSrpId(), homeballbean.getKeyword());
				} else if (middleid > middleIndex) {
					StatsAgent.onEvent(getActivity(), "ball_right_selected");
					CircleEventTracker.trackBallRightSelected(getActivity(), homeballbean.getTitle(), homeballbean.getSrpId(), homeballbean.getKeyword());
				}
			}
			itemClicked = false;

			StatsAgent.onEvent(getActivity(), "");
			this.selectedPage = position;
			// The enabled state of the new page becomes the source state for the next swipe's fade
			// in computeMargin.
			this.previousEnabled = isPositionEnabled(selectedPage);
			if (previousEnabled) {
				enterButton.setEnabled(previousEnabled);
				setEnterAlpha(1);
			} else {
				setEnterAlpha(0);
			}

			// Only the first selection after a new list loads its page here; later selections load
			// once the pager goes idle.
			if (firstSelect) {
				firstSelect = false;
			} else {
				return;
			}

			notifySelectedPage();
		}
	}

	/**
	 * Arrow choice; example with middleIndex 5 and leftCount 2: index 2 shows the left arrow, 8
	 * the right arrow, and 3 to 7 hide them.
	 */
	@Override
	public void onItemChange(int arg0) {

		if (arg0 < middleIndex - leftCount) {
			showLeftArrow();
		} else if (arg0 > middleIndex + leftCount) {
			showRightArrow();
		} else {
			hideArrows();
		}

		HomeBallBean bean = ballAdapter.getBall(arg0);
		if (bean != null) {
			centerTitleView.setText(bean.getTitle());
		}

	}

	@Override
	public void onItemChangedStop(int position) {
		// The stop position is clamped to the adapter's range before it is mapped to a page.
		int posi = position;
		if (position >= ballAdapter.getCount()) {
			posi = ballAdapter.getCount() - 1;
		} else if (position < 0) {
			posi = 0;
		}

		final int pos = posi;

		viewPager.post(new Runnable() {

			@Override
			public void run() {
				if (ballAdapter == null || viewPager == null) {
					return;
				}

				dragging = false;

				// Right after a new list, the pager jumps without animation; if it is already on
				// that page, onPageSelected is called directly, since setting the same item fires
				// no selection.
				if (loaded) {
					loaded = false;
					int index = viewPager.getCurrentItem();
					// Example: carousel index 4 with 2 placeholders on the left maps to pager page
					// 2.
					int cur = pos - leftCount;
					if (index == cur) {
						onPageSelected(cur);
					} else {
						viewPager.setCurrentItem(pos - leftCount, false);
					}
				} else {
					viewPager.setCurrentItem(pos - leftCount);
				}
				onItemChange(pos);
			}
		});
	}

	/**
	 * The enter button acts like a tap on the ball at the carousel centre.
	 */
	@Override
	public void onClick(View v) {
		if (circleIndicator == null || ballAdapter == null) {
			return;
		}

		int middleid = circleIndicator.getCurMiddleIndex();
		HomeBallBean tags = ballAdapter.getBall(middleid);
		if (null != tags) {
			StatsAgent.onEvent(getActivity(), "home_right_down_click");
			boolean isSubscription = tags.isSubscription();
			CircleEventTracker.trackEnterClick(getActivity());
			handleBallTap(tags, isSubscription);
		}
	}

	/**
	 * The null check prevents a second registration when the view is recreated.
	 */
	private void registerUpdateReceiver() {
		if (updateReceiver != null) {
			return;
		}
		IntentFilter inf = new IntentFilter();
		inf.addAction("ACTION_LOGOUT_TO_HOME");
		inf.addAction("update_font");
		inf.addAction("refresh_ball_from_cache");
		updateReceiver = new UpdateBroadCastRecever();
		getActivity().registerReceiver(updateReceiver, inf);
	}

	@Override
	public void onDestroy() {
		// The receiver registered in onViewCreated is unregistered here.
		getActivity().unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	public void onTabReset() {
		super.onTabReset();
		resetScrollState();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.visibleToUser = isVisibleToUser;

		// visibleCreated ensures onCreate has run; a saved list is applied in place of a refresh,
		// on the UI thread.
		if (isVisibleToUser && visibleCreated) {
			resumedFlag = true;
			if (scrollLayout != null) {
				scrollLayout.setIsCanScroll(false);
			}
			if (savedHomeBalls != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						applyHomeBalls(savedHomeBalls, savedSrpId);
						savedHomeBalls = null;
						savedSrpId = null;
					}
				});
			} else {
				refreshIfNeeded();
			}
		} else {
			// When hidden, the title bar is scrolled fully back into view.
			resumedFlag = false;
			if (scrollLayout != null) {
				scrollLayout.setIsCanScroll(false);
				scrollContentTo(0);
			}
		}

		if (viewPager != null) {
			int index = viewPager.getCurrentItem();
			AFragmentBaseView v = pagerAdapter.getPage(index);
			if (v != null) {
				HomeListManager manager = v.getListManager();
				// The current page's list is told not to refresh while shown and to refresh while
				// hidden.
				if (isVisibleToUser) {
					if (null != manager) {
						manager.setRefreshing(false);
					}
				} else {
					if (null != manager) {
						manager.setRefreshing(true);
					}
				}
			}
		}
	}

	/**
	 * Update flags from preferences turn into home_update; user changes also clear the user cache
	 * and force a network fetch.
	 */
	private void refreshIfNeeded() {
		if (prefs.getBoolean("registerSuccess", false) || prefs.getBoolean("update", false) || prefs.getBoolean("updateCircle", false)
				|| prefs.getBoolean("user_update", false)) {
			prefs.put("updateFRAGMENT", true);
			prefs.put("home_update", true);

			prefs.remove("update");
			prefs.remove("updateCircle");
			if (prefs.getBoolean("user_update", false) || prefs.getBoolean("registerSuccess", false)) {
				DeviceUtils.clearUserCache();
				needRefresh = true;
				prefs.remove("user_update");
				prefs.remove("registerSuccess");
			}
		}

		if (prefs.getBoolean("home_update", false) || needRefresh) {
			boolean isSend = false;
			// With a cache, a cached request goes out, plus a network request only if needRefresh
			// is set; without a cache, a single network request goes out.
			if (!useForcedCache()) {
				requestHomeBalls(true, false);
				needRefresh = false;
				isSend = true;
			}

			if (needRefresh && !isSend) {
				needRefresh = false;
				requestHomeBalls(true, false);
			}

			// Clearing the list empties the pager while the new reply loads.
			if (homeBalls != null && homeBalls.size() > 0) {
				homeBalls.clear();
				pagerAdapter.notifyDataSetChanged();
			}

			if (loadingView != null) {
				loadingView.showLoading();
			}
		}
	}

	/**
	 * Requests the splash data 3 seconds later; the Handler is bound to the looper of the thread
	 * that calls this, the main thread from onCreate.
	 */
	private void scheduleSplashLoad() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				requestManager.requestSplash(1006, MixedModuleFragment.this);
			}
		}, 3000);
	}

	/**
	 * Splash settings from each reply are written to preferences; the image is downloaded only
	 * inside its time window and when its URL differs from the last one shown.
	 */
	private void handleSplash(HttpResponse res) {
		Gson gson = new Gson();
		SplashAd splashAd = gson.fromJson(res.getBody(), new TypeToken<SplashAd>() {
		}.getType());
		lastSplashUrl = prefs.getString("last_splash_image_url", "");
		final String lastId = prefs.getString("splash_last_id", "");
		try {
			String startTime = splashAd.getExpiredStartTime();
			String endTime = splashAd.getExpiredEndTime();
			String url = splashAd.getUrl();
			final String newId = splashAd.getId();
			long offsetTime = splashAd.getOffsetTime();
			long startTimeValue = DeviceUtils.parseTime(startTime, "yyyy-MM-dd HH:mm:ss");
			long endTimeValue = DeviceUtils.parseTime(endTime, "yyyy-MM-dd HH:mm:ss");
			// The server-supplied offset shifts local time before it is compared with the start
			// and end window.
			long currentTime = System.currentTimeMillis() + offsetTime;
			prefs.put("splash_display_time", splashAd.getExhibitionTime());
			prefs.put("splash_is_display_jump", splashAd.getIsJump());
			prefs.put("splash_jump_type", splashAd.getJumpType());
			prefs.put("splash_jump_url", splashAd.getJumpUrl());
			prefs.put("splash_id", splashAd.getId());
			prefs.put("detail_is_show", splashAd.getTopMenuStart());
			// Zero start and end times with no URL mean no splash, so the cached image and its
			// settings are cleared.
			if (startTimeValue == 0 && endTimeValue == 0 && StringUtils.isEmpty((Object) url)) {
				clearSplashCache();
			} else {
				if (currentTime > startTimeValue && currentTime < endTimeValue && StringUtils.isNotEmpty((Object) url)) {
					if (!url.equals(lastSplashUrl)) {// 下载图片
						imageLoader.loadImage(url, SplashActivity.options, new LoadCompleteListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// After a new image loads, the old cached image and its keys are
								// cleared before the new id and URL are stored.
								clearSplashCache();
								prefs.put("splash_last_id", newId);
								prefs.put("last_splash_image_url", imageUri);
							}
						});
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when no previous splash URL is stored; otherwise deletes that image from the
	 * disk cache and drops every splash key.
	 */
	private void clearSplashCache() {
		if (StringUtils.isNotEmpty((Object) lastSplashUrl)) {
			File cacheFile = imageLoader.getDiskCache().get(lastSplashUrl);
			if (cacheFile != null && cacheFile.exists()) {
				cacheFile.delete();
			}
			prefs.remove("last_splash_image_url");
			prefs.remove("splash_display_time");
			prefs.remove("splash_is_display_jump");
			prefs.remove("splash_jump_type");
			prefs.remove("splash_jump_url");
			prefs.remove("splash_last_id");
			prefs.remove("splash_id");
		}
	}

	public void loadSudokuUpdate() {
		// Sends the request for the header's latest update time using request type 2.
		netUtils.setRequestType(2);
		netUtils.request(UrlConfig.sudoku_update_time, true);
	}

	/**
	 * Styles 0 and 1 use the module URL; other styles use the first tab's type from the cloud
	 * config as the URL.
	 */
	public void getSudokuUpdateTimeSuccess(HttpResponse response, RequestStatus callbackStatus) {
		String webUrl;
		if (styleType == 0 || styleType == 1) {
			webUrl = moduleUrl;
		} else {
			CloudingConfigBean configBean = CloudingConfigBean.getInstance(getActivity());
			webUrl = configBean.getTabBarTabs().get(0).getTabType();
		}
		sudokuUpdateTime = new Gson().fromJson(response.getBody(), SudoKuUpdateTime.class);
		String cacheTime = prefs.getString("sudoku_updatetime" + moduleUuid, "");
		// The HTML is downloaded when no update time is cached for this module or when the
		// server's time differs from the cached one.
		if (cacheTime.equals("")) {
			loadSudokuHtml(webUrl);
		} else {
			if (!sudokuUpdateTime.getLatestTime().equals(cacheTime)) {
				loadSudokuHtml(webUrl);
			}
		}
	}

	public void loadSudokuHtml(String url) {
		if (!TextUtils.isEmpty(url)) {
			enableStrictMode();
			HtmlParseThread htmlParse;
			htmlParse = new HtmlParseThread();
			htmlParse.setUrl(url);
			// The handler is bound to the main looper, so the parse thread's result is handled on
			// the UI thread.
			MixedModuleFragment.SudokuHandler priritorTabFragmentHandler = new MixedModuleFragment.SudokuHandler(getActivity().getMainLooper());
			htmlParse.setHandler(priritorTabFragmentHandler);
			htmlParse.start();
		}
	}

	/**
	 * The policies are process-wide. A leaked SQLite object is logged when it is detected.
	 */
	public void enableStrictMode() {
		// Thread policy logs disk reads, disk writes and network use on the calling thread.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().build());
	}

	/**
	 * Receives the parse thread's result: 200 carries the page in "urlContent", while -200 reports
	 * a failure.
	 */
	class SudokuHandler extends Handler {
		public SudokuHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				String urlContent = msg.getData().getString("urlContent");
				HtmlFileWriter fileWriter = new HtmlFileWriter();
				try {
					StringBuilder builder = new StringBuilder();
					// The file is named after the module uuid, matching the name used by
					// getLocalHtmlUrl.
					builder.append(moduleUuid).append(".html");
					fileWriter.writeFile(getActivity(), builder.toString(), urlContent);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// With no stored update time this is the first download, so loading is hidden and
				// the local file is loaded; otherwise the current page is reloaded.
				if (prefs.getString("sudoku_updatetime" + moduleUuid, "").equals("")) {
					loadingView.hideLoading();
					webView.setupLocal();
					if ("1".equals(isChange)) {
						webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					}
					webView.loadUrl(getLocalHtmlUrl());
				} else {
					webView.setupLocal();
					if ("1".equals(isChange)) {
						webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					}
					webView.reload();
				}
				// The stored time is updated only after a successful download, so a failure is
				// retried on the next check.
				prefs.put("sudoku_updatetime" + moduleUuid, sudokuUpdateTime.getLatestTime());
				break;
			case -200:
				if (prefs.getString("sudoku_updatetime" + moduleUuid, "").equals("")) {
					// A failure shows the error screen only when nothing has been stored for this
					// module yet.
					loadingView.showNetError();
				}
				break;
			default:
				break;
			}
		}
	}

	public String getLocalHtmlUrl() {
		String appName = getActivity().getPackageName();
		StringBuilder builder = new StringBuilder();
		builder.append(moduleUuid).append(".html");
		String rslt = "file:///data/data/" + appName + "/files/" + builder.toString();
		return rslt;
	}

	@Override
	public void onTabItemClick(int prePosition, int curPosition) {
		if ((circleIndicator != null && ballAdapter != null) || tabStrip != null) {
			// Tapping the tab that is already selected opens its ball; curPosition indexes
			// homeBalls, which holds no placeholders.
			if (prePosition == curPosition) {
				HomeBallBean tags = homeBalls.get(curPosition);
				if (null != tags) {
					boolean isSubscription = tags.isSubscription();
					handleBallTap(tags, isSubscription);
				}
			}
		}
	}

	@Override
	public void scrollChanged(int l, int t, int oldl, int oldt) {
		// At the bottom when content height times scale equals scroll position plus view height;
		// e.g. 2000 × 1.0 = 1200 + 800.
		if (webView.getContentHeight() * webView.getScale() - (webView.getHeight() + webView.getScrollY()) == 0) {
			webAtBottom = true;
			// A downward step of 6 to 999 px while the pair view is not being touched scrolls the
			// pair view to its bottom.
			if ((t - oldt) > 5 && (t - oldt) < 1000 && !pairScrollView.getTouchAble()) {
				pairScrollView.scrollToBottom(150);
			}
		} else {
			webAtBottom = false;
		}
	}

	@Override
	public void measureChanged(int measure1, int measure2) {
		// When the pair view is scrolled and no input is open, a resized header stays pinned to
		// its bottom if it was there before.
		if (pairScrollView.getScrollY() > 0) {
			if (!pairScrollView.getmInputOut() && webAtBottom) {
				webView.scrollTo(0, (int) (webView.getContentHeight() * webView.getScale() - webView.getHeight()));
			}
		}
	}

	/**
	 * A missing config entry falls back to the built-in default style, which yields style 0.
	 */
	public int initBallStyle() {
		int styleType;
		ballStyle = CloudingConfigBean.getInstance(getActivity()).getBallStyles().get(moduleUuid);
		if (ballStyle == null) {
			CloudingConfigBean configBean = new CloudingConfigBean();
			ballStyle = configBean.new BallStyle();
			ballStyle.setBackColor("#FFFFFF");
			ballStyle.setClickAfterColor("#d51e34");
			ballStyle.setClickBeforeColor("#7e7e7e");
			ballStyle.setShowStyle("qq");
			ballStyle.setTitleStyle("0");
		}
		if (ballStyle.getShowStyle().equals("qq")) {
			styleType = 0;
		} else {
			titleStyle = ballStyle.getTitleStyle();
			// Title styles "1" to "5" use a 40dp strip, "6" and "7" use 90dp, and any other value
			// uses 34dp.
			if (titleStyle.equals("1") || titleStyle.equals("2") || titleStyle.equals("3") || titleStyle.equals("4") || titleStyle.equals("5")) {
				titleHeight = DensityUtils.dip2px(getActivity(), 40);
			} else {
				if (titleStyle.equals("6") || titleStyle.equals("7")) {
					titleHeight = DensityUtils.dip2px(getActivity(), 90);
				} else {
					titleHeight = DensityUtils.dip2px(getActivity(), 34);
				}
			}
			styleType = 1;
		}
		return styleType;
	}

	public class UpdateBroadCastRecever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A font change refreshes every cached page's font and reloads the header without the
			// cache.
			if ("update_font".equals(action)) {// 跟新字体
				LogUtil.log("callback", "-------------刷新字体大小");
				if (pagerAdapter != null) {
					pagerAdapter.refreshFontSize();
				}

				try {
					webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					UrlTracker.track(getActivity(), webView.getUrl());
					webView.reload();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (action.equals("ACTION_LOGOUT_TO_HOME")) {
				// Logout clears the user cache and sets user_update so that refreshIfNeeded forces
				// a network fetch.
				DeviceUtils.clearUserCache();
				prefs.put("user_update", true);
				refreshIfNeeded();

			} else if (action.equals("refresh_ball_from_cache")) {
				// A cache hit ends here; otherwise the network is asked directly and needRefresh
				// is cleared.
				if (useForcedCache()) {
					return;
				}
				requestHomeBalls(true, false);
				needRefresh = false;
			}
		}
	}

	/**
	 * Builds pager pages from homeBalls: pages maps each position to its view, and destroyed views
	 * are pooled by type for reuse.
	 */
	class TabPagerAdapter extends PagerAdapter {

		private Context context;
		Map<Integer, View> pages;

		private LayoutInflater inflater;
		private int count = 0;
		private Map<Integer, List<View>> recycled = new HashMap<Integer, List<View>>();
		private Map<View, Integer> pageTypes = new HashMap<View, Integer>();

		public TabPagerAdapter(Context _context) {
			this.context = _context;
			pages = new HashMap<Integer, View>();
			inflater = LayoutInflater.from(context);
		}

		/**
		 * A new view gets its activity and init only once; recycled views are just bound to the
		 * ball at this position.
		 */
		private View bindPage(View convertView, int position) {
			if (convertView == null) {
				int type = getPageType(position);
				convertView = inflatePage(type);
				((AFragmentBaseView) convertView).setActivity(getActivity());
				((AFragmentBaseView) convertView).init();
			}

			AFragmentBaseView view = (AFragmentBaseView) convertView;
			HomeBallBean bean = homeBalls.get(position);
			view.bindData(bean, MixedModuleFragment.this);
			return convertView;
		}

		private AFragmentBaseView inflatePage(int type) {
			View view = null;
			// Special and other-web balls use the web layout (type 1); every other category uses
			// the recommend layout (type 0).
			if (type == 0) {
				view = inflater.inflate(R.layout.fragment_priritor_tab_recommond, null);
			} else if (type == 1) {
				view = inflater.inflate(R.layout.fragment_priritor_tab_web, null);
			}
			return (AFragmentBaseView) view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Page count is the real ball count, or 0 before any list arrives.
		 */
		@Override
		public int getCount() {
			count = 0;
			if (homeBalls != null) {
				this.count = homeBalls.size();
			} else {
				count = 0;
			}
			return count;
		}

		/**
		 * Out-of-range positions fall back to type 0.
		 */
		public int getPageType(int position) {
			if (position >= getCount()) {
				return 0;
			}
			HomeBallBean page = homeBalls.get(position);
			String cortary = page.getCategory();
			if (cortary.equals(HomeBallBean.SPECIAL) || cortary.equals(HomeBallBean.OTHERWEB)) {
				return 1;
			} else {
				return 0;
			}
		}

		public void refreshFontSize() {
			Set<Map.Entry<Integer, View>> views = pages.entrySet();
			for (Map.Entry<Integer, View> data : views) {
				AFragmentBaseView view = (AFragmentBaseView) data.getValue();
				view.refreshFontSize();
			}
		}

		public AFragmentBaseView getPage(int position) {
			return (AFragmentBaseView) pages.get(position);
		}

		@Override
		public void notifyDataSetChanged() {
			// count is reset to the page count, so the following getItemPosition calls return
			// POSITION_NONE that many times.
			count = getCount();
			super.notifyDataSetChanged();
		}

		/**
		 * Makes ViewPager destroy and rebuild existing pages after a data change; e.g. 3 live
		 * pages and a count of 5 rebuild all 3, then later calls fall back to the default result.
		 */
		@Override
		public int getItemPosition(Object object) {
			int i = 0;
			if (count > 0) {
				count--;
				i = POSITION_NONE;
			} else {
				i = super.getItemPosition(object);
			}
			return i;
		}

		/**
		 * Takes the first pooled view of the type and removes it from the pool; returns null when
		 * none is pooled.
		 */
		private View obtainRecycled(int type) {
			View view = null;
			List<View> list = recycled.get(type);
			if (list == null) {
				return null;
			}

			for (View v : list) {
				view = v;
				break;
			}

			if (view != null) {
				list.remove(view);
			}
			return view;
		}

		/**
		 * A view is pooled at most once per type.
		 */
		private void recyclePage(View view, int type) {
			List<View> list = recycled.get(type);
			if (list == null) {
				list = new ArrayList<View>();
				list.add(view);
				recycled.put(type, list);
			} else if (!list.contains(view)) {
				list.add(view);
			}

		}

		/**
		 * Records the page and its type so destroyItem can pool the view under the type it was
		 * built with.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int type = getPageType(position);
			View convertView = obtainRecycled(type);
			View view = bindPage(convertView, position);
			pages.put(position, view);
			pageTypes.put(view, type);
			container.addView(view);
			return view;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = pages.get(position);
			((AFragmentBaseView) view).setDestory(true);
			container.removeView(view);
			Integer type = pageTypes.get(view);
			// Falls back to the current category's type when no type was recorded for the view.
			recyclePage(view, type != null ? type : getPageType(position));
		}

		/**
		 * Pauses every cached page except the one at index.
		 */
		public void pauseOthers(int index) {
			for (Map.Entry<Integer, View> set : pages.entrySet()) {
				int ind = set.getKey().intValue();
				if (ind != index) {
					AFragmentBaseView view = (AFragmentBaseView) set.getValue();
					view.pause();
				}
			}
		}

		/**
		 * Titles come from the real ball list, without placeholders.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			return homeBalls.get(position).getTitle();
		}

	}
}
