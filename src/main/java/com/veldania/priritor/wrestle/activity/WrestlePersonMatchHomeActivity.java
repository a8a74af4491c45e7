/*
 * Shows a wrestling profile screen in one of two modes, chosen by the pageType extra: 1 for a
 * player page and 2 for a match page. onCreate inflates the header stub for that mode, wires the
 * views and listeners, then sends the info and page requests. onHttpResponse parses the info into
 * playerInfo or matchInfo, fills the header and builds one pager fragment per navigation entry
 * through setNavs and createFragment. Follow, share, pull-to-refresh and login results branch on
 * pageType, and most of them read the bean that belongs to the current mode.
 */
package com.veldania.priritor.wrestle.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tuita.sdk.PlatformSdk;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.activeshow.view.DragTopLayout;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.activity.CommentRender;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.fragment.CircleBarFragment;
import com.veldania.priritor.circle.fragment.EssencePostFragment;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.fragment.BlogFragment;
import com.veldania.priritor.fragment.ChatRoomFragment;
import com.veldania.priritor.fragment.CommonFragment;
import com.veldania.priritor.fragment.KunlunJueFragment;
import com.veldania.priritor.fragment.MySharesFragment;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.NavigationBar;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.share.QQShare;
import com.veldania.priritor.share.QZoneShare;
import com.veldania.priritor.share.WeChatShare;
import com.veldania.priritor.share.WeiboShare;
import com.veldania.priritor.ui.CustomViewPager;
import com.veldania.priritor.ui.ViewPagerWithTips;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.lib.DialogManager;
import com.veldania.priritor.ui.lib.DialogPlus;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.ImageLoader;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.CacheHelper;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.ListUtils;
import com.veldania.priritor.view.SharePopupMenu;
import com.veldania.priritor.wrestle.bean.WrestleMatchHomeInfoBean;
import com.veldania.priritor.wrestle.bean.WrestlePlayerInfoBean;
import com.veldania.priritor.wrestle.fragment.WrestleIMGroupFragment;
import com.veldania.priritor.wrestle.fragment.WrestleMatchFragment;
import com.veldania.priritor.wrestle.fragment.WrestleShortVedioFragment;

import imageloader.DisplayOptions;
import imageloader.ImageFetcher;

import imagedisplay.RoundedDisplayer;

import sharecontent.ChannelShareContent;
import config.AppInfo;
import stats.StatsAgent;

import login.LoginChecker;

import http.HttpRequest;
import http.HttpRequestManager;

import config.AppConfig;
import appconfig.ConnectionUtil;

import groupchat.GroupChatManager;

import request.MatchHomeRequest;
import request.PlayerHomeRequest;
import request.PageRequest;
import request.PlayerFollowRequest;
import request.MatchFollowRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拳击形象页，包含赛事形象页和选手形象页。
 */
public class WrestlePersonMatchHomeActivity extends BaseActivity implements View.OnClickListener,
        CommentRender {

	/**
	 * Values of pageType: PERSON_HOME selects the player header and requests, MATCH_HOME the match
	 * ones. readIntentExtras falls back to 1 when the extra is absent.
	 */
	public static final int PERSON_HOME = 1;
	public static final int MATCH_HOME = 2;
	/**
	 * Request codes that onActivityResult checks. A RESULT_OK from the member-setting screen with
	 * isQuit and interestType 1 closes this page. A post-detail result with isQuite ends further
	 * result handling.
	 */
	public static final int REQUEST_CODE_MEMBER_SETTING_ACTIVITY = 1001;
	public static final int REQUEST_CODE_POST_DETAIL_ACTIVITY = 1002;
	public static final int REQUEST_CODE_LOGIN_ACTIVITY = 900;

	/**
	 * Share link base. buildShareContent appends the player id and a pfAppName parameter, so
	 * player 42 gives ...player_id=42&pfAppName= followed by the app name.
	 */
	private static final String PLAYER_INFO_URL = UrlConfig.HOST_WRESTLE + "WebApi/playerinfo?player_id=";

	public static DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder().cacheOnDisk(true).cacheInMemory(false).build();

	/**
	 * Set from the player info response and stays null on match pages; matchInfo is the match-page
	 * counterpart.
	 */
	private WrestlePlayerInfoBean playerInfo;
	private WrestleMatchHomeInfoBean matchInfo;

	private String userId;

	private String md5;
	private int pageType;
	private String playerId;
	private String from;
	private String keyword;
	/**
	 * Passed as the type to every KunlunJueFragment and CommonFragment that createFragment builds.
	 */
	private String interestKey = "interest";
	private PagerSlidingTabStrip tabStrip;
	/**
	 * 顶部logo图标
	 */
	private ImageView iconView;
	/**
	 * Filled only on player pages; the match header stub has no views for these.
	 */
	private TextView topText;
	/**
	 * 记录
	 */
	private TextView middleText;
	/**
	 * 关注和粉丝
	 */
	private TextView bottomText;
	public List<NavigationBar> navs;
	private CustomViewPager viewPager;
	private MatchHomePagerAdapter pagerAdapter;
	private boolean isFirst = true;
	/**
	 * Mirrors the DragTopLayout state and is updated in onPanelStateChanged.
	 */
	int panelState = 1; // 1== EXPANDED; 2 ==COLLAPSED
	// 栏目(长)分类标签
	private List<String> tabTitles = new ArrayList<String>();
	private RelativeLayout titleBar;
	private DragTopLayout dragTopLayout;
	private LoadingView loadingView;
	private View refreshProgressBar;
	private ImageButton backButton;
	private ImageView followButton;
	private TextView matchBottomText;
	private TextView titleText;
	/**
	 * Holds one fragment per navigation entry, in nav order, so a nav index is also a pager index.
	 * setNavs rebuilds it on each info response, and the adapter holds a reference to this same
	 * list.
	 */
	private ArrayList<SRPFragment> fragments = new ArrayList<SRPFragment>();
	private List<BlogFragment> blogFragments = new ArrayList<BlogFragment>();
	private ImageView infoBgImage;
	protected PreferenceHelper configManager = PreferenceHelper.getInstance();
	private ImageView shareButton;
	private String competitionId;
	private String shortUrl;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private UpdateBroadCastRecever updateReceiver = new UpdateBroadCastRecever();
	private IntentFilter updateFilter = new IntentFilter(
			"update_font");
	private ChannelShareContent shareContent;
	// 关注状态
	private boolean follow = false;
	/**
	 * Kept across calls, because buildShareContent replaces it only when the player image is found
	 * in the disk cache.
	 */
	private Bitmap shareBitmap;
	private String playerImage;
	private String matchLogo;
	private GroupChatManager groupChatManager;
	/**
	 * Called by GroupChatManager to jump to the group tab. It walks playerInfo's nav list and
	 * selects the first entry whose category is wrestleGroup, so navs [资料, match, wrestleGroup]
	 * select page 2. The index is a valid pager position because setNavs creates the fragments in
	 * the same order. Nothing happens on match pages, where playerInfo stays null.
	 */
	GroupChatManager.Callback groupChatCallback = new GroupChatManager.Callback() {
		@Override
		public void onShowGroup() {
			if (playerInfo != null) {
				int i = 0;
				for (NavigationBar bar : playerInfo.getNav()) {
					if ("wrestleGroup".equals(bar.category())) {
						viewPager.setCurrentItem(i);
						return;
					}
					i++;
				}
			}
		}
	};

	/**
	 * Opens a player page for a result, sliding in from the left; onBackPressClick plays the
	 * reverse animation.
	 */
	public static void invokePerson(Activity activity, String playerId,
			String userId, int requestCode) {
		Intent intent = new Intent(activity, WrestlePersonMatchHomeActivity.class);
		intent.putExtra("playerId", playerId);
		intent.putExtra("userId", userId);
		intent.putExtra("pageType", 1);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * Uses the same extras as invokePerson, but starts from any Context, with no result and no
	 * custom transition.
	 */
	public static void invokePersonContext(Context context, String playerId,
			String userId) {
		Intent intent = new Intent(context,
				WrestlePersonMatchHomeActivity.class);
		intent.putExtra("playerId", playerId);
		intent.putExtra("userId", userId);
		intent.putExtra("pageType", 1);
		context.startActivity(intent);
	}

	/**
	 * Opens a match page. userId is not set, so it stays null in match mode.
	 */
	public static void invokeMatch(Activity activity, String competitionId,
			int requestCode) {
		Intent intent = new Intent(activity, WrestlePersonMatchHomeActivity.class);
		intent.putExtra("competitionId", competitionId);
		intent.putExtra("pageType", 2);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters here. The layout must exist before readIntentExtras inflates the header
		// stub. initViews and bindPageListeners must set tabStrip, viewPager and loadingView
		// before initData sends the requests whose responses fill them.
		setContentView(R.layout.wrestle_person_home_activity);
		registerReceiver(updateReceiver, updateFilter);
		readIntentExtras();
		initViews();
		bindPageListeners();
		initData();
		// 统计
		StatsAgent.onEvent(this, "circle_activity");
		// Single-circle builds hide the search button.
		if(AppInfo.isSingleCircleApp()){
			findViewById(R.id.circle_index_search_imgBtn).setVisibility(View.GONE);
		}

	}

	private void readIntentExtras() {
		pageType = getIntent().getIntExtra("pageType", 1);
		playerId = getIntent().getStringExtra("playerId");
		userId   = getIntent().getStringExtra("userId");
		competitionId = getIntent().getStringExtra("competitionId");
		// Inflates the header for the mode and sets iconView and followButton. For any pageType
		// other than 1 or 2, no stub is inflated.
		switch (pageType) {
		case PERSON_HOME:
			initPersonTitle();
			break;
		case MATCH_HOME:
			initMatchTitle();
			break;
		}
	}

	private void initMatchTitle() {
		// The match header has no top, middle or bottom text, so those fields stay null in match
		// mode and only matchBottomText is filled.
		ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_march_title);
		viewStub.inflate();
		iconView = (ImageView) findViewById(R.id.iv_match_icon);
		matchBottomText = (TextView) findViewById(R.id.tv_match_bottom);
		followButton = (ImageView) findViewById(R.id.iv_match_follow);
		followButton.setOnClickListener(this);
	}

	private void initPersonTitle() {
		ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_title);
		viewStub.inflate();
		iconView = (ImageView) findViewById(R.id.iv_icon);
		topText = (TextView) findViewById(R.id.tv_top);
		middleText = (TextView) findViewById(R.id.tv_middle);
		bottomText = (TextView) findViewById(R.id.tv_bottom);
		followButton = (ImageView) findViewById(R.id.iv_follow);
		followButton.setOnClickListener(this);
		// Hides the follow button when the viewer is this player's own user. TextUtils.equals also
		// treats two nulls as equal. INVISIBLE keeps the button's space in the layout.
		if(TextUtils.equals(UserManager.getInstance().getUserId(),userId)){
			followButton.setVisibility(View.INVISIBLE);
		}
		findViewById(R.id.percenter_bg_mark).setVisibility(View.INVISIBLE);
	}

	private void initViews() {
		loadingView = new LoadingView(this,findViewById(R.id.ll_data_loading));
		refreshProgressBar = findView(R.id.refresh_progressbar);
		infoBgImage = (ImageView) findViewById(R.id.iv_information_bg);
		dragTopLayout = (DragTopLayout) findView(R.id.community_content);
		backButton = (ImageButton) findViewById(R.id.circle_index_back_imgBtn);
		titleText = (TextView) findViewById(R.id.circle_index_circlename_tv);
		shareButton = (ImageView) findViewById(R.id.btn_detail_share);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		headerBg = (ImageView) findViewById(R.id.percenter_bg);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.circle_index_indicator);
		titleBar = (RelativeLayout) findViewById(R.id.rl_circle_index_titlebar);
		styleTabStrip();
		titleText.setVisibility(View.GONE);
		viewPager = (CustomViewPager) findViewById(R.id.circle_index_viewpager);
		dragTopLayout.setDragRatio(1.3f);
		dragTopLayout
				.setPanelListener(new DragTopLayout.OnPanelListener() {
					@Override
					public void onSliding(float ratio) {
					}

					@Override
					public void onPanelStateChanged(DragTopLayout.PanelState state) {
						// When expanded, the title is hidden over a transparent bar. When
						// collapsed, the title text shows over a black bar.
						if (state == DragTopLayout.PanelState.EXPANDED) {
							panelState = 1;
							titleText.setVisibility(View.GONE);
							findView(R.id.rl_title).setBackgroundColor(
									Color.TRANSPARENT);

						} else if (state == DragTopLayout.PanelState.COLLAPSED) {
							panelState = 2;
							titleText.setVisibility(View.VISIBLE);
							findView(R.id.rl_title)
									.setBackgroundColor(Color.BLACK);
						}

					}

					@Override
					public void onRefresh() {
						// Stops the layout's own spinner at once; the current fragment then runs
						// its own refresh below.
						dragTopLayout.setRefreshing(false);
						// Without a network, the refresh ends here with a short toast.
						if (!HttpRequestManager.getInstance().isNetworkAvailable(WrestlePersonMatchHomeActivity.this)) {
							refreshProgressBar.setVisibility(View.GONE);
							ToastHelper.make(WrestlePersonMatchHomeActivity.this,
									"网络不可用", 500).show();
							return;
						}

						SRPFragment currentFragment = getCurrentFragment();

						// The type checks are separate ifs rather than an else chain, so a
						// fragment matching more than one type gets each refresh action. A
						// KunlunJueFragment is reloaded by calling onViewCreated again with null
						// arguments instead of by a list refresh.
						if (currentFragment != null) {
							if (currentFragment instanceof CircleBarFragment) {
								PullToRefreshListView mPullToRefreshListView = ((CircleBarFragment) currentFragment)
										.getListView();
								if (mPullToRefreshListView != null) {
									mPullToRefreshListView.startRefresh();
								}
							}
							if (currentFragment instanceof BlogFragment) {
								if (currentFragment.refreshListView != null) {
									currentFragment.refreshListView.startRefresh();
								}
							}

							if (currentFragment instanceof KunlunJueFragment) {

								currentFragment.onViewCreated(null, null);
							}

							if (currentFragment instanceof EssencePostFragment) {
								PullToRefreshListView mPullToRefreshListView = ((EssencePostFragment) currentFragment)
										.getListView();
								if (mPullToRefreshListView != null) {
									mPullToRefreshListView.startRefresh();
								}
							}
							if (currentFragment instanceof CommonFragment) {
								if (currentFragment.refreshListView != null) {
									currentFragment.refreshListView.startRefresh();
								}
							}

						}
					}
				});
	}

	private void styleTabStrip() {
		tabStrip.setShouldExpand(true);
		tabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
		tabStrip.setIndicatorColorResource(R.color.pstrip_text_selected_color_red);
		tabStrip.setTextSelectedColor(getResources().getColor(R.color.pstrip_text_selected_color_red));
		tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_14));
		tabStrip.setUnderlineHeight(getResources().getDimensionPixelOffset(R.dimen.space_0_8));
		tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_1));
		tabStrip.setUnderlineColorResource(R.color.bar_line_color);
	}

	private void bindPageListeners() {
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int i, float v, int i2) {
			}

			// The page index i is used directly against fragments and playerInfo's nav, which line
			// up one to one after setNavs.
			public void onPageSelected(int i) {
				if (fragments != null && fragments.size() > 0
						&& fragments.get(i) instanceof BlogFragment) {
					BlogFragment blogFragment = (BlogFragment) fragments.get(i);
				}
				// Each newly selected fragment gets the attach listener, so DragTopLayout follows
				// that page. It is then lazily loaded if it has not loaded yet.
				attachFragmentListener(i);
				resumeCurrentFragment();
				// On player pages, the share button shows only on the tab titled 资料.
				// buildShareContent shares the player's profile.
				if (pageType == 1) {
					if (null != playerInfo) {
						NavigationBar navigationBar = playerInfo.getNav().get(i);
						if (TextUtils.equals(navigationBar.title(), "资料")) {
							shareButton.setVisibility(View.VISIBLE);
						} else {
							shareButton.setVisibility(View.INVISIBLE);
						}
					}
				}
			}

			public void onPageScrollStateChanged(int i) {
			}
		});

		// Swiping past the first page closes the screen; swiping past the last one only shows a
		// toast.
		viewPager
				.setOnBeginListener(new ViewPagerWithTips.OnBeginListener() {
					@Override
					public void onBegin() {
						onBackPressClick(null);
					}
				});

		viewPager.setOnEndListener(new ViewPagerWithTips.OnEndListener() {
			@Override
			public void onEnd() {
				Toast.makeText(WrestlePersonMatchHomeActivity.this, "已经到最后一页", Toast.LENGTH_SHORT).show();
			}
		});
		// The retry button resends both the info request and the page request for the current
		// mode.
		loadingView.setOnRefreshListener(new LoadingView.LoadingStateListener() {
			@Override
			public void clickRefresh() {
				if (pageType == 1) {
					loadPersonHome();
				} else {
					loadMatchHome();
				}
			}
		});
	}

	/**
	 * 数据加载和初始化
	 */
	private void initData() {
		navs = new ArrayList<NavigationBar>();
		pagerAdapter = new MatchHomePagerAdapter(getSupportFragmentManager());

		keyword = getIntent().getStringExtra("keyword");
		// Non-breaking spaces become normal spaces. A missing keyword becomes an empty string, so
		// the fragments and the search URL get an empty string instead of null.
		keyword = StringUtils.isNotEmpty(keyword) ? keyword.replaceAll("\u00A0", " ")
				: "";

		from = getIntent().getStringExtra("from");

		 md5 = getIntent().getStringExtra("md5");
		applyTitleTextStyle(titleText);
		applyTitleBarStyle(titleBar);
		// Starts with a transparent bar and white text, matching the expanded panel state, which
		// is also panelState's starting value.
		titleBar.setBackgroundColor(Color.TRANSPARENT);
		titleText.setTextColor(Color.WHITE);
		if(pageType==1){
			loadPersonHome();
		}else{
			loadMatchHome();
		}
	}

	private void loadMatchHome() {
		// Each mode sends two requests: the info request, whose response arrives in
		// onHttpResponse, and a page request. The page request's last argument matches pageType: 2
		// here and 1 in loadPersonHome.
		MatchHomeRequest.send(this, competitionId);
		PageRequest.send(this, competitionId, 1,2);
	}

	private void loadPersonHome() {
		PlayerHomeRequest.send(this, playerId);
		PageRequest.send(this, playerId, 1,1);
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		super.onHttpResponse(request);
		// Request ids as handled here: 16001 carries player info, 16004 match info, 16002 an
		// unfollow success and 16003 a follow success.
		switch (request.getRequestId()) {
		case 16001:
			getPlayerInfoSuccess((HttpResponse) request.getResponse());
			// Recreated after each player info response; initGroupChatManager releases the
			// previous manager first.
			initGroupChatManager();
			break;
		case 16002:
			if(pageType==1){
				// isFollow 2 means not followed and 1 means followed, as refreshFollowButton reads
				// it. The fan count drops by one locally and the bottom line is rebuilt, so 5
				// follows and 10 fans become "5关注   9粉丝".
				playerInfo.setIsFollow(2);
				playerInfo.setFansNum(playerInfo.getFansNum()-1);
				bottomText.setText(playerInfo.getFollowNum()+"关注"+"   "+playerInfo.getFansNum()+"粉丝");
			}else{
				matchInfo.setIsFollow(2);
			}
			refreshFollowButton();
			Toast.makeText(MainApplication.getInstance(), "取消关注成功", Toast.LENGTH_SHORT).show();
			break;
		case 16003:
			// If the bean for the mode has not arrived yet, only the toast is shown and the local
			// state is left alone.
			if(pageType==1?playerInfo==null:matchInfo==null){
				Toast.makeText(MainApplication.getInstance(), "关注成功", Toast.LENGTH_SHORT).show();
				break;
			}
			if(pageType==1){
				playerInfo.setIsFollow(1);
				playerInfo.setFansNum(playerInfo.getFansNum()+1);
				bottomText.setText(playerInfo.getFollowNum()+"关注"+"   "+playerInfo.getFansNum()+"粉丝");
				// On player pages, the success toast shows only when a group manager exists and no
				// join is due. Otherwise the join dialog takes its place.
				if(groupChatManager!=null){
					// 判断是否加入交流群
					if(groupChatManager.shouldJoinGroup()){
						groupChatManager.showJoinDialog(this, playerInfo.getPlayerName());
					}else{
						Toast.makeText(MainApplication.getInstance(), "关注成功", Toast.LENGTH_SHORT).show();
					}
				}
			}else{
				matchInfo.setIsFollow(1);
				Toast.makeText(MainApplication.getInstance(), "关注成功", Toast.LENGTH_SHORT).show();
			}
			refreshFollowButton();
			break;
		case 16004:
			onMatchInfoResponse((HttpResponse)request.getResponse());
			break;
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		// Info failures only stop the spinners, and follow failures show a toast. Any other
		// request id shows the loading view's error state with its retry button.
		switch (request.getRequestId()) {
		case 16001:
		case 16004:
			refreshProgressBar.setVisibility(View.INVISIBLE);
			dragTopLayout.setRefreshing(false);
			break;
		case 16002:
		case 16003:
			Toast.makeText(MainApplication.getInstance(), "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
			break;
		default:
			loadingView.showError();
		}
	}

	/**
	 * Forwards a fragment's attach flag to DragTopLayout. It is called from the listeners that
	 * attachFragmentListener sets.
	 */
	public void onEvent(Boolean isAttach) {
		dragTopLayout.setContentAttached(isAttach);

	}

	// 挂载监听
	private void attachFragmentListener(int cur) {
		SRPFragment fragment = getCurrentFragment();
		if (fragment != null) {
			if (fragment instanceof KunlunJueFragment) {
				KunlunJueFragment fragmentc = (KunlunJueFragment) getCurrentFragment();
				if (fragmentc != null) {
					if (fragmentc.contentView != null) {
						fragmentc
								.setOnAttachListener(new KunlunJueFragment.OnAttachListener() {
									@Override
									public void onAttachChanged(boolean isAttach) {
										onEvent(isAttach);
									}
								});
					}

				}

			} else {
				fragment.setOnAttachListener(new SRPFragment.OnAttachListener() {
					@Override
					public void onAttachChanged(boolean isAttach) {
						onEvent(isAttach);
					}
				});
			}

		}
	}
	/**
	 * 获取选手信息成功
	 */
	public void getPlayerInfoSuccess(HttpResponse response) {
		// Gson fills the bean from the whole JSON body. The header, counts, share URL and tabs are
		// all taken from it.
		JsonObject jo = response.getJsonBody();

		Gson gson = new Gson();
		playerInfo = gson.fromJson(jo,
				new TypeToken<WrestlePlayerInfoBean>() {
				}.getType());
		playerImage = playerInfo.getPlayerImage();
		// Empty and GIF image URLs fall back to the default logo. Other URLs are prefetched and
		// then shown with rounded corners, with the default logo covering the loading, empty and
		// failure cases.
		if (!StringUtils.isEmpty(playerImage) && !playerImage.endsWith(".gif")) {
			ImageFetcher.getInstance().loadImage(playerImage, InCommunityActivity.options,null);
			DisplayOptions displayOptions = new DisplayOptions.DisplayOptionsBuilder()
					.showImageOnLoading(R.drawable.wrestle_match_logo_default)
					.showImageForEmptyUri(R.drawable.wrestle_match_logo_default)
					.showImageOnFail(R.drawable.wrestle_match_logo_default)
					.cacheInMemory(true).cacheOnDisk(true)
					.displayer(new RoundedDisplayer(10))
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.loader.displayImage(playerImage, iconView, displayOptions);
		} else {
			iconView.setImageResource(R.drawable.wrestle_match_logo_default);
		}
		titleText.setText(playerInfo.getPlayerName());

		refreshProgressBar.setVisibility(View.INVISIBLE);
		dragTopLayout.setRefreshing(false);
		topText.setText(playerInfo.getPlayerName());
		middleText.setText(playerInfo.getRecord());
		bottomText.setText(playerInfo.getFollowNum()+"关注"+"   "+playerInfo.getFansNum()+"粉丝");
		refreshFollowButton();

		shortUrl = playerInfo.getShortUrl();
		loadingView.hideLoading();
		CacheHelper.refresh(this);
		// Tabs are built last, so a response with no nav list still fills the header before
		// setNavs shows the error state.
		List<NavigationBar> nav = playerInfo.getNav();
		setNavs(nav);
	}
	/**
	 * 选手群信息
	 */
	private void initGroupChatManager(){
		// Releasing the old manager before replacing it leaves one manager bound to
		// groupChatCallback.
		if(groupChatManager!=null){
			groupChatManager.release();
		}
		groupChatManager = new GroupChatManager(this, groupChatCallback, playerId);
	}
	/**
	 * 获取赛事形象页成功
	 *
	 */
	private void onMatchInfoResponse(HttpResponse response) {
		JsonObject jo = response.getJsonBody();
		Gson gson = new Gson();
		matchInfo = gson.fromJson(jo,
				new TypeToken<WrestleMatchHomeInfoBean>() {
				}.getType());
		matchLogo = matchInfo.getLogo();
		if (!StringUtils.isEmpty(matchLogo) && !matchLogo.endsWith(".gif")) {
			ImageFetcher.getInstance().loadImage(matchLogo, InCommunityActivity.options,null);
			DisplayOptions displayOptions = new DisplayOptions.DisplayOptionsBuilder()
					.showImageOnLoading(R.drawable.wrestle_match_logo_default)
					.showImageForEmptyUri(R.drawable.wrestle_match_logo_default)
					.showImageOnFail(R.drawable.wrestle_match_logo_default)
					.cacheInMemory(true).cacheOnDisk(true)
					.displayer(new RoundedDisplayer(10))
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.loader.displayImage(matchLogo, iconView, displayOptions);
		} else {
			iconView.setImageResource(R.drawable.wrestle_match_logo_default);
		}
		// The match header background has its own default image and no rounding.
		DisplayOptions displayOptions = new DisplayOptions.DisplayOptionsBuilder()
				.showImageOnLoading(R.drawable.wrestle_match_header_bg)
				.showImageForEmptyUri(R.drawable.wrestle_match_header_bg)
				.showImageOnFail(R.drawable.wrestle_match_header_bg)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.loader.displayImage(matchInfo.getImage(), headerBg, displayOptions);
		refreshProgressBar.setVisibility(View.INVISIBLE);
		dragTopLayout.setRefreshing(false);
		matchBottomText.setText(matchInfo.getCompetitionName());
		titleText.setText(matchInfo.getCompetitionName());
		refreshFollowButton();
		loadingView.hideLoading();
		CacheHelper.refresh(this);
		List<NavigationBar> nav = matchInfo.getNavList();
		setNavs(nav);
	}
	private void  setNavs(List<NavigationBar> navs){
		// The field is replaced even when the new list is empty, and in that case the error state
		// shows instead of tabs.
		this.navs = navs;
		if (ListUtils.isEmpty(navs)) {
			loadingView.showError();
		} else {
			// Old fragments and titles are dropped and rebuilt, one per nav entry, in nav order.
			fragments.clear();
			tabTitles.clear();
			for (int i = 0; i < navs.size(); i++) {
				SRPFragment fragment = createFragment(navs.get(i));
				fragments.add(fragment);
				tabTitles.add(navs.get(i).title());
			}
			if (fragments.size() > 0) {
				pagerAdapter.setFragments(fragments);
				pagerAdapter.setTitles(tabTitles);
				// Setting the adapter and tab strip again refreshes the tabs. With a single entry,
				// the strip is hidden.
				pagerAdapter.notifyDataSetChanged();
				viewPager.setAdapter(pagerAdapter);
				tabStrip.setViewPager(viewPager);
				viewPager.setCurrentItem(0);
				if (navs.size() == 1) {
					tabStrip.setVisibility(View.GONE);
				}
			}

			// The first page gets its attach listener from this runnable, posted with a 200 ms
			// delay, rather than from onPageSelected.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					attachFragmentListener(0);
				}
			}, 200);
		}
	}
	/**
	 * Maps a nav category to a fragment. web, protistNews and internet give KunlunJueFragment.
	 * match and competition give WrestleMatchFragment with the player or competition id, depending
	 * on the mode. wrestleGroup gives WrestleIMGroupFragment, and dynamic gives
	 * WrestleShortVedioFragment for userId. Any other category, and a null nav, give
	 * CommonFragment.
	 */
	private SRPFragment createFragment(NavigationBar nav) {
		SRPFragment fragment;
		if (nav == null) {
			fragment = new CommonFragment(this, nav);
			((CommonFragment) fragment).setType(interestKey);
			((CommonFragment) fragment).setKeyword(keyword);
		} else {
			String category = nav.category();
			if ("web".equals(category)
					|| "protistNews".equals(category)
					|| "internet".equals(category)) {
				fragment = new KunlunJueFragment(this, nav);
				((KunlunJueFragment) fragment).setType(interestKey);
				((KunlunJueFragment) fragment).setKeyword(keyword);
			}  else if ("match".equals(category)
					|| "competition".equals(category)) {
                fragment = new WrestleMatchFragment();
                Bundle bundle = new Bundle();
                if(pageType==1){
                    bundle.putString("playerId", "" + playerId);
                }else{
                    bundle.putString("competitionId", "" + competitionId);
                }
                // pageType in the arguments tells the match fragment which id key it received.
                bundle.putInt("pageType", pageType);
			    fragment.setArguments(bundle);
			} else if ("wrestleGroup".equals(category)) {
                fragment = new WrestleIMGroupFragment();
                Bundle bundle = new Bundle();
                bundle.putString("playerId", "" + playerId);
                fragment.setArguments(bundle);
            } else if ("dynamic".equals(category)) {
                fragment = new WrestleShortVedioFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", "users");
                bundle.putString("userId", userId);
                fragment.setArguments(bundle);
            } else {
				fragment = new CommonFragment(this, nav, interestKey);
				((CommonFragment) fragment).setType(interestKey);
				((CommonFragment) fragment).setKeyword(keyword);
			}
		}
		return fragment;
	}

	/**
	 * Serves the fragments list built by setNavs. setFragments and setTitles must be called before
	 * the pager reads getCount or a title.
	 */
	class MatchHomePagerAdapter extends FragmentPagerAdapter {
		private List<SRPFragment> fragments;
		private List<String> titles;

		MatchHomePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public Fragment getItem(int i) {
			return fragments.get(i);
		}

		public int getCount() {
			return fragments.size();
		}

		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		/**
		 * POSITION_NONE makes every notifyDataSetChanged remove and re-add all pages, so a rebuilt
		 * list replaces the old tabs.
		 */
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * FragmentPagerAdapter tags fragments by this id. The instance's identity hash keeps a new
		 * fragment at an old position from being swapped for the cached one, while an unchanged
		 * instance keeps its id across refreshes.
		 */
		public long getItemId(int position) {
			return System.identityHashCode(fragments.get(position));
		}

		public void setFragments(List<SRPFragment> frs) {
			fragments = frs;
		}

		public void setTitles(List<String> titles) {
			this.titles = titles;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_index_back_imgBtn:
			onBackPressed();
			break;
		case R.id.circle_index_search_imgBtn:
			JSClick jsClick = new JSClick();
			String sKeyWord = Uri.encode(keyword);
			// Opens the search page for the URL-encoded keyword in a half-screen dialog.
			jsClick.setUrl(UrlConfig.S_CURRENT_PAGE + "?k=" + sKeyWord);
			DialogManager.getInstance().showDialog(WrestlePersonMatchHomeActivity.this, DialogPlus.ScreenType.HALF,
					jsClick);
			// 统计
			StatsAgent.onEvent(this, "circle_search_click");
			break;
		case R.id.gctv_icon_edit:
			if (UserManager.getInstance().getUserId().equals("starUserId")) {
				// 明星完善
				LoginUtils.openUrl(this,UrlConfig.GCTVStarComplete, (SearchResultItem) null);
			} else {
				// 明星审核
				LoginUtils.openUrl(this, UrlConfig.GCTVStarCheck,(SearchResultItem) null) ;
			}
			break;
		// Both follow buttons fall through to one handler. Logged-out users go to login with
		// request 10001, after which onActivityResult reloads the page. Otherwise the request asks
		// 2 to unfollow when the page is already followed, and 1 to follow.
		case R.id.iv_match_follow:
			//登陆判断
		case R.id.iv_follow:
			if(!LoginChecker.isLoggedIn()){
				goLogin(this, true);
				return;
			}
			if(pageType==PERSON_HOME){
				PlayerFollowRequest.send(this,playerId,follow?2: 1);
			}else{
				MatchFollowRequest.send(this,competitionId,follow?2: 1);
			}
			break;
		case R.id.btn_detail_share:
			showShareMenu();
			break;
		}
	}


	/**
	 * The boolean becomes the Only_Login extra; mContext is used only to build the intent.
	 */
	public void goLogin(Context mContext, boolean b) {
		Intent intent = new Intent(mContext, LoginActivity.class);
		intent.putExtra("Only_Login", b);
		startActivityForResult(intent, 10001);
	}

	private List<Integer> selectedMenuItems = new ArrayList<Integer>();
	private void refreshFollowButton() {
		// Reads playerInfo on player pages and matchInfo otherwise.
		follow = (pageType==PERSON_HOME)?playerInfo.getIsFollow()==1:matchInfo.getIsFollow()==1;
		if(follow){
			followButton.setImageResource(R.drawable.wrestle_yiguanzhu_selector);
		}else{
			followButton.setImageResource(R.drawable.wrestle_guanzhu_selector);
		}
	}

	private SharePopupMenu shareMenu;
	/**
	 * 弹出分享菜单
	 */
	private void showShareMenu() {
		// Menu ids: 1 comes first, 2 and 3 need a social share key, then 7, 4, 11 and 12 follow.
		// shareByChannel handles 1, 2, 3, 11 and 12, while 7 and 4 reach its default branch.
		selectedMenuItems.clear();
		selectedMenuItems.add(1);
		if (StringUtils.isNotEmpty(AppConfig.socialShareKey)) {
			selectedMenuItems.add(2);
			selectedMenuItems.add(3);
		}
		selectedMenuItems.add(7);
		selectedMenuItems.add(4);
		selectedMenuItems.add(11);
		selectedMenuItems.add(12);
		shareMenu = new SharePopupMenu(this, this, selectedMenuItems);
		shareMenu.show();
	}

	@Override
	public void loadData(int i) {
		// Sharing needs external storage, a network and loaded player info. Any missing one ends
		// the call, and only the storage case shows a toast.
		if (!DeviceUtils.hasSdcard()) {
			Toast.makeText(
					MainApplication.getInstance(),
					getString(R.string.sdcard_exist), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (!HttpRequestManager.getInstance().isNetworkAvailable(this)) {
			return;
		}
		if (playerInfo == null) {
			return;
		}
		// The content is rebuilt for every share, so the latest bean and cached image are used.
		shareContent = buildShareContent();
		shareByChannel(i);
	}
	/**
	 * 构建分享内容
	 */
	private ChannelShareContent buildShareContent() {
		MainApplication app = MainApplication.getInstance();
		if (!TextUtils.isEmpty(playerImage)) {

			// The image is read from the disk cache only if it is already there. Otherwise the
			// previous shareBitmap, possibly null, is shared.
			File file = PhotoUtils
					.getInstance()
					.getDiskCache()
					.get(playerImage);
			if (file != null) {
				shareBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			}
		}
		String url = PLAYER_INFO_URL+playerId+"&pfAppName="+PlatformSdk.getAppName(app);
		// The title is the player name plus 个人资料, and the text is 战绩 plus the record, so record R
		// gives "战绩 R".
		String title = playerInfo.getPlayerName()+" "+"个人资料";
		String contentStr = "战绩"+" "+playerInfo.getRecord();
		ChannelShareContent slideshow = new ChannelShareContent(title, url,
				shareBitmap, contentStr, playerImage);
		slideshow.setLinkUrl(url);
		return slideshow;
	}
	/**
	 * 分享渠道
	 */
	private void shareByChannel(int channel) {
		switch (channel) {
		case 1:
			WeiboShare.getInstance().share(this, shareContent);
			break;
		// Both WeChat ids set the description to the record text. The boolean passed to share is
		// false for 2 and true for 3.
		case 2:
			shareContent.setDescription("战绩"+" "+playerInfo.getRecord());
			WeChatShare.getInstance().share(shareContent, false);
			break;
		case 3:
			shareContent.setDescription("战绩"+" "+playerInfo.getRecord());
			WeChatShare.getInstance().share(shareContent, true);
			break;
		case 11:
			QQShare.getInstance().share(this, shareContent);
			break;
		case 12:
			QZoneShare.getInstance().share(this, shareContent);
			break;
		default:
			break;
		}
	}

	private void resumeCurrentFragment() {
		SRPFragment fragment = getCurrentFragment();
		// lazyLoad runs at most once per fragment, guarded by loaded, and never for
		// MySharesFragment or ChatRoomFragment.
		if (!fragment.loaded && !(fragment instanceof MySharesFragment)
				&& !(fragment instanceof ChatRoomFragment)) {
			fragment.lazyLoad();
		}
	}

	public SRPFragment getCurrentFragment() {
		SRPFragment fragment = null;
		// Any exception, such as the adapter having no list yet or the index being out of range,
		// yields null.
		try {
			fragment = (SRPFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
		} catch (Exception e) {
		}
		return fragment;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered; the exception is only
		// printed.
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Releases the group manager created after the last player info response.
		if(groupChatManager!=null){
			groupChatManager.release();
		}
	}

	@Override
	public void onBackPressed() {
		onBackPressClick(null);
	}

	@Override
	public void onBackPressClick(View v) {

		// Finishes with the right-slide animation, the reverse of the one invokePerson and
		// invokeMatch use.
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The body runs when connected or when tabs exist.
		if (ConnectionUtil.isConnected() || fragments.size() != 0) {
			// Only EssencePostFragment and CircleBarFragment get every result forwarded.
			for (Fragment fg : fragments) {
				if (fg != null
						&& (fg instanceof EssencePostFragment || fg instanceof CircleBarFragment)) {
					fg.onActivityResult(requestCode, resultCode, data);
				}
			}
			if (resultCode == RESULT_OK) {
				if (requestCode == REQUEST_CODE_MEMBER_SETTING_ACTIVITY
						&& data != null) {
					boolean isQuit = data.getBooleanExtra("isQuit", false);
					int interestType = data.getIntExtra("interestType", 0);
					if (isQuit && interestType == 1) {
						finish();
					}

				}
				if (requestCode == REQUEST_CODE_POST_DETAIL_ACTIVITY
						&& data != null) {
					boolean successUpdate = data.getBooleanExtra("isUpdateSuccess", false);
					boolean isLogin = data.getBooleanExtra("isLogin", false);
					boolean isQuite = data.getBooleanExtra("isQuite", false);
					// A post-detail result with isQuite returns here, skipping the request-code-1
					// and login handling below.
					if(isQuite){
                        return;
                    }
				}
			}
			// Request 1 goes to the current page only if it is a KunlunJueFragment. A non-OK or
			// empty result is passed on as code 0 with null data.
			if (requestCode == 1) {
				SRPFragment mFragment = getCurrentFragment();// 取到fragment
				if (mFragment instanceof KunlunJueFragment) {
					if (resultCode == RESULT_OK && data != null) {
						mFragment.onActivityResult(requestCode, resultCode,
								data);
					} else {
						mFragment.onActivityResult(requestCode, 0, null);
					}
				}
			}
			//登录返回
	        if (requestCode== 10001&&LoginChecker.isLoggedIn()) {
				// After a return from the login started by goLogin, the page is reloaded only if
				// the user is now logged in.
				if(pageType==PERSON_HOME){
					loadPersonHome();
				}else{
					loadMatchHome();
				}
			}
		}
	}

	/**
	 * Set in initViews and filled only by onMatchInfoResponse.
	 */
	private ImageView headerBg;

	/**
	 * Refreshes the pager when an update_font broadcast arrives. With POSITION_NONE and identity
	 * ids, the same fragments are detached and re-attached, which recreates their views.
	 */
	public class UpdateBroadCastRecever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (pagerAdapter != null) {
				if ("update_font".equals(action)) {
					pagerAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
