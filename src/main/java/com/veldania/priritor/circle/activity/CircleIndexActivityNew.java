/*
 * Shows one interest circle's home screen: the launch extras choose the circle, a collapsible
 * header shows its logo, name and group count, and a tabbed pager holds one fragment per channel.
 * Requests go out from initData, and every response comes back through onHttpResponse or
 * onHttpError, which switch on the request id. The search result (10020) builds the tabs and
 * supplies interestId, and only then are the member-role and interest-info requests sent. The
 * role, menu and subscribe handlers share userRole, subscribed, isPrivate and menuInfo, and each
 * one re-sets button images and red-dot visibility from what has arrived so far. Role, ban and
 * privacy are also copied into the static AdapterRoleHolder.
 */
package com.veldania.priritor.circle.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.Utils.DeviceUtils;
import com.priritor.platform.activity.CircleIndexActivity_priritor;
import com.veldania.juli.advert.BannerView;
import com.veldania.juli.application.BannerShow;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.activeshow.view.DragTopLayout;
import com.veldania.priritor.activity.CommentRender;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.FirstInActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.fragment.CircleBarFragment;
import com.veldania.priritor.circle.fragment.EssencePostFragment;
import com.veldania.priritor.circle.model.CircleIndexMenuInfo;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.circle.view.CircleMenuPopup;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.common.utils.CacheUtil;
import com.veldania.priritor.fragment.BlogFragment;
import com.veldania.priritor.fragment.ChatRoomFragment;
import com.veldania.priritor.fragment.CommonFragment;
import com.veldania.priritor.fragment.ForumFragment;
import com.veldania.priritor.fragment.KunlunJueFragment;
import com.veldania.priritor.fragment.MySharesFragment;
import com.veldania.priritor.fragment.PhotoSearchFragment;
import com.veldania.priritor.fragment.QAFragment;
import com.veldania.priritor.fragment.RecommendFragment;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.fragment.SRPSelfCreateFragment;
import com.veldania.priritor.fragment.WebpageFragment;
import com.veldania.priritor.fragment.WeiboFragment;
import com.veldania.priritor.fragment.XiaoDanganFragment;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.live.LiveManager;
import com.veldania.priritor.module.CWidgetSecondList;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.NavigationBar;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.ShortcutInfo;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.share.QQShare;
import com.veldania.priritor.share.QZoneShare;
import com.veldania.priritor.share.WeiboShare;
import com.veldania.priritor.share.WeChatShare;
import com.veldania.priritor.ui.CustomViewPager;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.ViewPagerWithTips;
import com.veldania.priritor.ui.lib.DialogManager;
import com.veldania.priritor.ui.lib.DialogPlus;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.AnonymityUtils;
import com.veldania.priritor.utils.CacheHelper;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.ImageOptions;
import com.veldania.priritor.utils.ListUtils;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.ActivityUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.view.SharePopupMenu;

import adapter.AdapterRoleHolder;

import callback.ActionCallback;

import router.ActivityRouter;
import config.AppConfig;
import appconfig.ConnectionUtil;

import http.HttpError;
import http.HttpRequest;
import http.HttpRequestManager;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;

import interest.InterestInfoRequest;

import requests.CircleIndexRequest;
import requests.CircleInfoRequest;
import requests.CircleMemberRoleRequest;
import requests.QuitCircleRequest;
import requests.SearchRequest;
import requests.SubscribeRequest;

import sharecontent.ChannelShareContent;

import config.AppInfo;
import stats.CircleEventTracker;
import stats.StatsAgent;

import subscribe.SubscribeBase;
import subscribe.SubscribeManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CircleIndexActivityNew extends BaseActivity implements
		View.OnClickListener, CommentRender {

	/**
	 * onActivityResult checks these codes. 900 is used when the menu button sends a logged-out
	 * user to login, and an OK result resets userRole to -1.
	 */
	public static final int REQUEST_CODE_LOGIN_ACTIVITY = 900;
	public static final int REQUEST_CODE_MEMBER_SETTING_ACTIVITY = 1001;
	public static final int REQUEST_CODE_POST_DETAIL_ACTIVITY = 1002;
	/**
	 * Used only to prefetch the interest logo in getCircleMenuSuccess. Memory caching is off, so
	 * the prefetch only fills the disk cache.
	 */
	public static DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
			.cacheOnDisk(true).cacheInMemory(false).build();

	/**
	 * srpId, keyword, interestName, title, md5 and from are all read from the launch intent in
	 * initData. In the banner setup, title is the fallback keyword.
	 */
	private String srpId;
	private String keyword;
	private String interestName;
	private String title;
	/**
	 * setupNavigation selects the first tab whose md5 matches this value.
	 */
	private String md5;
	private String from; // 快捷方式调用标识

	/**
	 * Stays 0 until the search result arrives. onResume skips its refresh requests while it is 0.
	 */
	private long interestId;
	private String circleKey;
	/**
	 * Filled by the role response. If a circle-bar fragment is created before that response
	 * arrives, it gets a null nickName argument.
	 */
	private String nickname;

	private View progressBar;
	private CWidgetSecondList widgetList;
	/**
	 * Always the same list that setupNavigation turned into fragments. onPageSelected indexes it
	 * by page position, so it must stay the same length as fragments.
	 */
	public List<NavigationBar> navs;
	private LoadingView loadingView;

	private CircleMenuPopup popupMenu;
	private ImageButton menuButton;
	private ImageView redPointImage;
	private CircleIndexMenuInfo menuInfo;
	/**
	 * -1 means no role is known yet, either because the response has not arrived or because of the
	 * reset after a login result. 0 is treated as a non-member, and 2 is set after subscribing or
	 * after a fragment action.
	 */
	private int userRole = -1; // 用户在圈子内角色
	private int isBanTalk;
	/**
	 * Stays false until the role response arrives. A role of 0 on a private circle closes this
	 * screen and opens the private-circle flow.
	 */
	private boolean isPrivate;

	/**
	 * This exact list object is handed to the pager adapter, so clearing or refilling it here also
	 * changes what the adapter returns.
	 */
	private ArrayList<SRPFragment> fragments = new ArrayList<SRPFragment>();
	/**
	 * Collects only the BlogFragments created for the "信息发布" category.
	 */
	private List<BlogFragment> blogFragments = new ArrayList<BlogFragment>();
	private CircleIndexPagerAdapter pagerAdapter;
	private CustomViewPager viewPager;
	private ImageButton searchButton;
	private ImageView logoImage;

	private DragTopLayout dragLayout;
	private PagerSlidingTabStrip tabStrip;
	protected PreferenceHelper preferences = PreferenceHelper.getInstance();
	/**
	 * Registered in onCreate and unregistered in onDestroy. It redraws the pages when an
	 * "update_font" broadcast arrives.
	 */
	private UpdateBroadCastRecever updateReceiver = new UpdateBroadCastRecever();
	private IntentFilter updateFilter = new IntentFilter("update_font");
	/**
	 * Set to true by the role, menu or subscribe-success handlers when the user is a member.
	 * onClick reads it to decide between a quit request and a subscribe request.
	 */
	private boolean subscribed = false;
	private boolean canSubscribe = true;
	private ImageButton subscribeButton;
	private TextView titleText;
	/**
	 * Passed as the type to every channel fragment.
	 */
	private String interestTag = "interest";

	private ImageButton shareButton;
	private SharePopupMenu sharePopup;
	/**
	 * Cleared and refilled each time the share dialog opens. The order of the entries sets the
	 * order of the popup's items.
	 */
	private List<Integer> shareTypes = new ArrayList<Integer>();
	private ChannelShareContent shareContent;
	/**
	 * Keeps the last logo decoded from the disk cache. If the cached file is missing, the previous
	 * bitmap, or null, is shared.
	 */
	private Bitmap logoBitmap;
	private String interestLogo;
	private String shortUrl;
	private String interestDesc;
	/**
	 * 1 while the header is expanded and 2 once it has collapsed. It is set by the panel listener.
	 */
	int panelState = 1;
	private RelativeLayout titleBar;
	private List<String> tabTitles = new ArrayList<String>();
	private TextView circleNameText;
	private ImageView bgImage;
	private TextView groupCountText;
	/**
	 * Set from the search result. An empty tag or a tag of 0 hides the live entry.
	 */
	private String liveTag = "";

	/**
	 * The local subscription list. It gets an entry added on subscribe and an entry deleted on
	 * quit.
	 */
	private SubscribeBase subscribeManager;

	/**
	 * The order of steps matters: the layout must exist before initViews looks up views, and
	 * initListeners uses tabStrip, viewPager and loadingView from initViews. initData then either
	 * sends the requests or finishes at once for an empty or shortcut launch.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any listener is created, because the anonymous listeners pass it as their
		// context.
		activityContext = this;
		setContentView(R.layout.circle_index_new);
		registerReceiver(updateReceiver, updateFilter);
		initViews();
		initListeners();
		initData();
		StatsAgent.onEvent(this, "circle_activity");

		// In a single-circle app the in-circle search button is hidden.
		if (AppInfo.isSingleCircleApp()) {
			findViewById(R.id.circle_index_search_imgBtn).setVisibility(View.GONE);
		}

		// The ad banner is requested only when this string resource equals "1". The callback adds
		// the returned view over the content at the bottom right, and a null view leaves the
		// screen unchanged.
		if (getResources().getString(R.string.juli_isopen).equals("1")) {
			MonitorParams params = new MonitorParams();
			params.setAdposition(1);
			params.setKey_id(srpId);
			params.setKeyword(keyword == "" ? title : keyword);
			params.setGuest_id(UserManager.getInstance().getUserId());
			params.setArticle_id("");
			params.setPfAppName(AppInfo.getAppName(this));
			params.setPlatform(1);
			// Declared final so the asynchronous banner callback can use the same layout params.
			final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			new BannerShow().requestBannerView(this, params,
					new BannerShow.BannerShowCallBack() {
						@Override
						public void requestBannerViewCallBack(BannerView view) {
							if (view != null) {
								CircleIndexActivityNew.this.addContentView(view, layoutParams);
							}
						}
					});
		}
	}

	/**
	 * Title-bar views are looked up before initClickListeners and initTabStripStyle run, because
	 * both use them. The circle name in the title bar starts hidden, which matches the expanded
	 * panelState 1.
	 */
	private void initViews() {
		loadingView = new LoadingView(this,
				findViewById(R.id.ll_data_loading));
		progressBar = findView(R.id.refresh_progressbar);
		titleText = (TextView) findView(R.id.tv_information_name);

		bgImage = (ImageView) findViewById(R.id.iv_information_bg);
		dragLayout = (DragTopLayout) findView(R.id.community_content);
		logoImage = (ImageView) findView(R.id.iv_information_logo);
		circleNameText = (TextView) findViewById(R.id.circle_index_circlename_tv);
		searchButton = (ImageButton) findViewById(R.id.circle_index_search_imgBtn);
		menuButton = (ImageButton) findViewById(R.id.circle_index_menu_imgBtn);
		redPointImage = (ImageView) findViewById(R.id.cicle_red_point_img);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.circle_index_indicator);
		titleBar = (RelativeLayout) findViewById(R.id.rl_circle_index_titlebar);
		subscribeButton = (ImageButton) findViewById(R.id.btn_detail_subscribe);

		initClickListeners();
		initTabStripStyle();

		shareButton = (ImageButton) findViewById(R.id.circle_index_share_imgBtn);
		circleNameText.setVisibility(View.GONE);
		groupCountText = (TextView) findView(R.id.tv_circle_index_group_count);
		viewPager = (CustomViewPager) findViewById(R.id.circle_index_viewpager);
		// A ratio above 1 lets the header be dragged further than the finger moves.
		dragLayout.setDragRatio(1.3F);
		dragLayout.setPanelListener(new DragTopLayout.OnPanelListener() {
			/**
			 * 监听DragTopLayout的状态 展开 折叠等
			 */
			@Override
			public void onPanelStateChanged(DragTopLayout.PanelState state) {
				// When expanded, the title bar is transparent (color 0) and hides the name. When
				// collapsed, it shows the name and gets the base style from setTitleBarStyle.
				if (state == DragTopLayout.PanelState.EXPANDED) {
					panelState = 1;
					circleNameText.setVisibility(View.GONE);
					titleBar.setBackgroundColor(0);
				} else if (state == DragTopLayout.PanelState.COLLAPSED) {
					panelState = 2;
					circleNameText.setVisibility(View.VISIBLE);
					setTitleBarStyle(titleBar);
				}
			}

			@Override
			public void onSliding(float slideOffset) {
			}

			@Override
			public void onRefresh() {
				// The header's own spinner is stopped at once, and the refresh is handed to the
				// current page's list. Without a network, a 500 ms toast is shown and nothing
				// reloads.
				dragLayout.setRefreshing(false);
				if (!HttpRequestManager.getInstance().isNetworkAvailable((Context) CircleIndexActivityNew.this)) {
					progressBar.setVisibility(View.GONE);
					ToastHelper.makeText(CircleIndexActivityNew.this, "网络不可用",
							500).show();
					return;
				}
				SRPFragment currentFragment = getCurrentFragment();
				if (null != currentFragment) {
					if (currentFragment instanceof CircleBarFragment) {
						PullToRefreshListView pullToRefreshListView = ((CircleBarFragment) currentFragment)
								.getListView();
						if (pullToRefreshListView != null) {
							pullToRefreshListView.setRefreshing();
						}
					}

					if (currentFragment instanceof BlogFragment
							&& currentFragment.listView != null) {
						currentFragment.listView.setRefreshing();
					}

					// KunlunJueFragment has no list to refresh here, so it is reloaded by calling
					// its onViewCreated with null arguments.
					if (currentFragment instanceof KunlunJueFragment) {
						KunlunJueFragment kunlunjueFragment = (KunlunJueFragment) currentFragment;
						kunlunjueFragment.onViewCreated(null, null);
					}

					if (currentFragment instanceof EssencePostFragment) {
						PullToRefreshListView pullToRefreshListView = ((EssencePostFragment) currentFragment)
								.getPullToRefreshListView();
						if (pullToRefreshListView != null) {
							pullToRefreshListView.setRefreshing();
						}
					}
					if (currentFragment instanceof CommonFragment
							&& currentFragment.listView != null) {
						currentFragment.listView.setRefreshing();
					}
				}
			}

		});
	}

	private void initClickListeners() {
		findViewById(R.id.ll_btn_circle_new_enter_im).setOnClickListener(this);
		findViewById(R.id.ll_btn_circle_new_enter_live).setOnClickListener(this);
		findViewById(R.id.ll_btn_circle_new_enter_circle_bar).setOnClickListener(this);
	}

	private void initTabStripStyle() {
		tabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
		tabStrip.setIndicatorColorResource(R.color.pstrip_text_selected_color_red);
		tabStrip.setTextSelectedColor(getResources().getColor(R.color.pstrip_text_selected_color_red));
		tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_14));
		tabStrip.setUnderlineHeight(getResources().getDimensionPixelOffset(R.dimen.space_0_8));
		tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_1));
		tabStrip.setUnderlineColorResource(R.color.bar_line_color);
	}

	private CircleIndexActivityNew activityContext;

	/**
	 * Wires tab changes, pager edge swipes, the retry action on the loading view, and the title
	 * buttons, which all route to onClick.
	 */
	private void initListeners() {
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// If the selected page is a BlogFragment, it gets the admin flag from menuInfo,
				// provided the menu response has arrived.
				if (fragments != null && fragments.size() > 0
						&& fragments.get(position) instanceof BlogFragment) {
					BlogFragment blogFragment = (BlogFragment) fragments
							.get(position);
					if (menuInfo != null) {
						Boolean isAdmin = menuInfo.isAdmin();
						blogFragment.setAdmin(isAdmin);
					}
				}

				// The attach listener is bound and the page is lazily loaded before the page is
				// logged.
				bindFragmentListener(position);
				refreshCurrentFragment();
				// The channel key uses typeId, except when typeId is -4, where the string type is
				// used instead. For example, typeId 3 with category "web" logs "3.web", along with
				// "md5.title" and "srpId.keyword". widgetList is non-null here because tabs exist
				// only after the search result.
				if (navs.get(position).getTypeId() != -4) {

					CircleEventTracker.onChannelSelected(activityContext,
							navs.get(position).getTypeId() + "."
									+ navs.get(position).category(),
							navs.get(position).md5() + "."
									+ navs.get(position).title(), widgetList
									.getSrpId()
									+ "."
									+ widgetList.getKeyword());
				} else {
					CircleEventTracker.onChannelSelected(activityContext, navs.get(position)
							.getTypeSt()
							+ "."
							+ navs.get(position).category(),
							navs.get(position).md5() + "."
									+ navs.get(position).title(), widgetList
									.getSrpId()
									+ "."
									+ widgetList.getKeyword());
				}
				StatsAgent.onEvent(CircleIndexActivityNew.this, "circle_channel_selected");

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Swiping past the first page closes the screen the same way Back does. Swiping past the
		// last page only shows a toast.
		viewPager.setOnBeginListener(new ViewPagerWithTips.OnBeginListener() {
			@Override
			public void onBegin() {
				onBackPressClick(null);
			}
		});
		viewPager.setOnEndListener(new ViewPagerWithTips.OnEndListener() {
			@Override
			public void onEnd() {
				Toast.makeText(CircleIndexActivityNew.this, "已经到最后一页",
						Toast.LENGTH_SHORT).show();
			}
		});
		// Retrying from the error view re-sends only the index request and the 10020 search
		// request, not the 19002 circle-info request.
		loadingView.setOnRefreshListener(new LoadingView.LoadingStateListener() {
			@Override
			public void clickRefresh() {
				CircleIndexRequest.send(CircleIndexActivityNew.this,
						UserManager.getInstance().getToken(), srpId);
				SearchRequest.send(10020, CircleIndexActivityNew.this, keyword,
						srpId, null, "1", 1);
			}
		});
		searchButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		subscribeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	private void initData() {
		navs = new ArrayList<NavigationBar>();
		subscribeManager = new SubscribeManagerImpl();
		pagerAdapter = new CircleIndexPagerAdapter(getSupportFragmentManager());
		srpId = getIntent().getStringExtra("srp_id");
		keyword = getIntent().getStringExtra("keyword");
		keyword = StringUtils.isNotEmpty((Object) keyword) ? keyword.replaceAll("\u00a0", " ") : "";

		interestName = getIntent().getStringExtra("interest_name");
		// keyword is never null at this point, so a missing interest_name always falls back to
		// keyword, which may be "".
		if (keyword != null && interestName == null) {
			interestName = keyword;
		}
		from = getIntent().getStringExtra("from");
		title = getIntent().getStringExtra("title");
		md5 = getIntent().getStringExtra("md5");

		// A launch counts as empty only when keyword, srpId, interest_name and from are all empty.
		// Such a launch goes to the main or first-run screen.
		if (isEmptyLaunch()) {
			goToMain();
		} else if ("shortcut".equals(from)
				&& handleShortcutLaunch()) {
			// the shortcut launch has already been redirected
		} else {
			// The title bar starts transparent with white name text, to match the expanded header.
			setTitleTextStyle(circleNameText);

			setTitleBarStyle(titleBar);
			titleBar.setBackgroundColor(0);
			circleNameText.setTextColor(0xffffffff);
			// Sends three requests: the circle index, the 10020 search for page 1 of the channel
			// list, and the 19002 circle info that carries the group count.
			CircleIndexRequest.send(this, UserManager.getInstance().getToken(), srpId);
			SearchRequest.send(10020, this, keyword, srpId, null, "1", 1);
			CircleInfoRequest.send(19002, this, srpId, UserManager.getInstance().getToken());
		}
	}

	/**
	 * When the result turns the menu off, the tab indicator container is hidden, and any exception
	 * from the lookup is swallowed. interestId must be set before requestCircleInfo, which sends
	 * it.
	 */
	public void searchResultSuccess(CWidgetSecondList result) {

		if (!result.isShowMenu()) {
			try {
				findViewById(R.id.circle_index_indicator_father).setVisibility(View.GONE);
			} catch (Exception e) {
			}

		}

		loadingView.hide();
		widgetList = result;
		interestId = widgetList.getInterestId();

		requestCircleInfo();

		CacheHelper.refresh(this);

		// Each nav entry is stamped with interestId before its fragment is created, because the
		// circle fragments put nav.getInterest_id() into their arguments.
		List<NavigationBar> ns = result.getNav();
		for (NavigationBar navigationBar : ns) {
			navigationBar.setInterest_id(interestId);
		}
		setupNavigation(ns);
		liveTag = result.getHashLiveTag();
		// The live entry and its divider are hidden when the tag is empty or is the number 0. For
		// example, "0" hides them and "1" keeps them.
		if (liveTag.equals("") || Integer.valueOf(liveTag) == 0) {
			findViewById(R.id.ll_btn_circle_new_enter_live).setVisibility(View.GONE);
			findViewById(R.id.circle_new_index_live_divider).setVisibility(View.GONE);
		}

	}

	/**
	 * Sends the member-role request 19011 and the 13007 interest-info request, which is built with
	 * interestName, interestId as a string, and "srp". It runs after the search result and again
	 * on every resume once interestId is known.
	 */
	private void requestCircleInfo() {
		CircleMemberRoleRequest.send(19011, this, UserManager.getInstance().getToken(), interestId);
		InterestInfoRequest interest_Info_Request = new InterestInfoRequest(
				13007, this);
		interest_Info_Request.setParams(interestName, interestId + "", "srp");
		HttpRequestManager.getInstance().add(
				interest_Info_Request);
	}

	@Override
	public void onHttpResponse(HttpRequest _request) {
		super.onHttpResponse(_request);
		switch (_request.getRequestId()) {
		// After a 10005 subscribe and after a 19015 quit, a "refresh_ball_from_cache" broadcast
		// goes out and 1L is stored under "community_last_refresh_time" for the user. That store
		// parses the user id as a long. 10021 reaches the same subscribe handler without these
		// steps.
		case 10005:
			Intent intentGotoBall = new Intent();
			intentGotoBall.setAction("refresh_ball_from_cache");
			context.sendBroadcast(intentGotoBall);
			CacheUtil.getInstance().put(Long.parseLong(UserManager.getInstance().getUserId()), "community_last_refresh_time", 1L);
			saveRecomentCirclesSuccess((HttpResponse) _request.getResponse());
			break;
		case 10021:
			saveRecomentCirclesSuccess((HttpResponse) _request.getResponse());
			break;
		case 19015:
			Intent intentGotoBall1 = new Intent();
			intentGotoBall1.setAction("refresh_ball_from_cache");
			context.sendBroadcast(intentGotoBall1);
			CacheUtil.getInstance().put(Long.parseLong(UserManager.getInstance().getUserId()), "community_last_refresh_time", 1L);
			updateQuitCricleSuccess((HttpResponse) _request.getResponse());
			break;
		case 10020:
			searchResultSuccess((CWidgetSecondList) _request.getResponse());
			break;
		case 19002:
			getPrimeHeaderSuccess((HttpResponse) _request.getResponse());
			break;
		case 19001:
			getCircleMenuSuccess((HttpResponse) _request.getResponse());
			break;
		case 19011:
			getMemberRoleSuccess((HttpResponse) _request.getResponse());
			break;
		}
	}

	/**
	 * Reads group_count as an int and formats it into the header label. For example, 5 is passed
	 * as the string "5".
	 */
	public void getPrimeHeaderSuccess(HttpResponse res) {
		int count = res.getBody().get("group_count").getAsInt();
		if (count > 0) {
			groupCountText.setText(getString(
					R.string.circle_index_new_group_count, count + ""));
		} else {
			groupCountText.setText(getString(
					R.string.circle_index_new_group_count, count + ""));
		}

	}

	@Override
	public void onHttpError(HttpRequest _request) {
		switch (_request.getRequestId()) {
		case 10005:
			subscribeButton.setClickable(true);
			HttpError error = _request.getError();
			if (error.getErrorType() == 0) {
				CircleNavigator.showToast(this,
						R.string.cricle_manage_save_circle_failed);
			} else {
				CircleNavigator.showToast(this, R.string.networkerror);
			}
			break;
		case 10021:
			canSubscribe = true;
			HttpError error2 = _request.getError();
			if (error2.getErrorType() == 0) {
				CircleNavigator.showToast(this,
						R.string.cricle_manage_save_circle_failed);
			} else {
				CircleNavigator.showToast(this, R.string.networkerror);
			}
			break;
		case 19001:
			progressBar.setVisibility(View.INVISIBLE);
			dragLayout.setRefreshing(false);
			break;
		case 19015:
			subscribeButton.setClickable(true);
			CircleNavigator.showToast(this,
					R.string.cricle_manage_upload_quit_failed);
			break;
		case 19002:
			groupCountText.setText(getString(
					R.string.circle_index_new_group_count, 0 + ""));
			break;
		case 19011:
			break;
		default:
			loadingView.showError();
			break;
		}
	}

	/**
	 * Fragments report attach changes through bindFragmentListener's listener, and this switches
	 * header dragging on or off to match.
	 */
	public void onEvent(Boolean enable) {
		dragLayout.setTouchEnabled(enable);
	}

	/**
	 * Acts on the pager's current item rather than on position. A KunlunJueFragment gets its
	 * listener only once its contentView exists, while every other SRPFragment gets one at once.
	 */
	private void bindFragmentListener(int position) {
		SRPFragment srpFragment = getCurrentFragment();
		if (srpFragment != null) {
			if (srpFragment instanceof KunlunJueFragment) {
				KunlunJueFragment kunluoJueFragment = (KunlunJueFragment) getCurrentFragment();
				if (kunluoJueFragment != null
						&& kunluoJueFragment.contentView != null) {
					kunluoJueFragment
							.setOnAttachListener(new KunlunJueFragment.OnAttachListener() {
								@Override
								public void onAttachChanged(boolean isAttach) {
									onEvent(Boolean.valueOf(isAttach));
								}
							});
				}
			} else {
				srpFragment
						.setOnAttachListener(new SRPFragment.OnAttachListener() {
							@Override
							public void onAttachChanged(boolean isAttach) {
								onEvent(Boolean.valueOf(isAttach));
							}
						});
			}
		}
	}

	/**
	 * Only code 200 is handled. Role, ban and privacy are pushed to AdapterRoleHolder before the
	 * branches, so adapters see them even when the screen then closes.
	 */
	public void getMemberRoleSuccess(HttpResponse res) {
		if (res.getCode() == 200) {
			nickname = res.getBody().get("nickname").getAsString();
			if (popupMenu != null) {
				popupMenu.setNickname(nickname);
			}
			userRole = res.getBody().get("role").getAsInt();
			isBanTalk = res.getBody().get("is_bantalk").getAsInt();
			isPrivate = res.getBody().get("is_private").getAsBoolean();
			updateSubAdapterRole();
			// Role 0 on a private circle finishes and opens the private-circle flow, returning
			// before the button is shown. Role 0 on a public circle leaves the button image to
			// getCircleMenuSuccess. Any other role shows the unsubscribe image.
			if (userRole == 0) {
				if (isPrivate) {
					finish();
					LoginUtils.toPrivateCircle((Activity) CircleIndexActivityNew.this,
							interestId, 0);
					return;
				}
				redPointImage.setVisibility(View.GONE);
			} else {
				subscribeButton
						.setImageResource(R.drawable.srp_no_subscribe_selector);
				subscribed = true;
			}
			// The only place that makes the subscribe button visible, so it stays hidden until a
			// 200 role response for a member or a public circle arrives.
			subscribeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Parses the body into CircleIndexMenuInfo with Gson and keeps it as menuInfo. A new popup
	 * menu replaces any earlier one on each response. The interest logo is prefetched for sharing
	 * and shown in the header.
	 */
	public void getCircleMenuSuccess(HttpResponse response) {
		JsonObject json = response.getBody();
		menuInfo = new Gson().fromJson(json,
				new TypeToken<CircleIndexMenuInfo>() {
				}.getType());

		// Runs before the srpId and keyword are copied in, because it needs only the admin flag.
		applyAdminToBlog();
		menuInfo.setSrpId(srpId);
		menuInfo.setKeyword(keyword);
		shortUrl = menuInfo.getShortUrl();
		interestLogo = menuInfo.getInterestLogo();
		interestDesc = menuInfo.getInterestDesc();
		menuInfo.getBgImage();
		if (!StringUtils.isEmpty((Object) interestLogo)) {
			ImageLoader.getInstance().loadImage(interestLogo, options,
					null);
			ImageLoader.getInstance().displayImage(interestLogo,
					logoImage, ImageOptions.options9);
		}
		popupMenu = new CircleMenuPopup(this, menuInfo, this, 1);
		popupMenu.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.common_pop_bg));
		popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				menuButton
						.setImageResource(R.drawable.circle_new_title_menu);
			}
		});
		// The red dot shows when the @ count plus the follow count is above 0 and the user type is
		// not "0". For example, counts 2 and 0 with type "1" make it visible.
		if (menuInfo.getAtCount() + menuInfo.getFollowMyCount() > 0
				&& !UserManager.getInstance().getUserType().equals("0")) {
			redPointImage.setVisibility(View.VISIBLE);
		} else {
			redPointImage.setVisibility(View.GONE);
		}
		circleNameText.setText(menuInfo.getInterestName());
		titleText.setText(menuInfo.getInterestName());
		progressBar.setVisibility(View.INVISIBLE);
		dragLayout.setRefreshing(false);

		// The server name replaces the launch name. When the server name is null it falls back to
		// keyword, which is used for IM, the circle bar and sharing.
		interestName = menuInfo.getInterestName();
		if (keyword != null && interestName == null) {
			interestName = keyword;
		}

		// This mirrors getMemberRoleSuccess but uses the menu's role. isPrivate comes only from
		// the role response, so it reads false if this response lands first.
		int role = menuInfo.getRole();
		if (role == 0) {
			if (isPrivate) {
				finish();
				LoginUtils.toPrivateCircle((Activity) CircleIndexActivityNew.this,
						interestId, 0);
			} else {
				redPointImage.setVisibility(View.GONE);
				subscribeButton
						.setImageResource(R.drawable.srp_subscribe_selector);
			}
		} else {
			subscribeButton
					.setImageResource(R.drawable.srp_no_subscribe_selector);
			subscribed = true;
		}
	}

	/**
	 * Only the first page is checked, so a BlogFragment on a later tab gets its flag when it is
	 * selected.
	 */
	private void applyAdminToBlog() {
		if (ListUtils.isNotEmpty(fragments)) {
			SRPFragment fragment = fragments.get(0);
			if (fragment instanceof BlogFragment) {
				BlogFragment blogFragment = (BlogFragment) fragment;
				blogFragment.setAdmin(menuInfo.isAdmin());
			}
		}
	}

	/**
	 * The subscribe result is a success only when state is 1. Any other state just re-enables the
	 * button.
	 */
	public void saveRecomentCirclesSuccess(HttpResponse res) {
		subscribeButton.setClickable(true);
		int state = res.getBody().get("state").getAsInt();
		if (state == 1) {
			preferences.putBoolean("update", true);
			Toast.makeText(this, "订阅成功", Toast.LENGTH_SHORT).show();
			subscribeButton.setImageResource(R.drawable.srp_no_subscribe_selector);
			subscribed = true;
			StatsAgent.onEvent(CircleIndexActivityNew.this, "subscribe_add_circle_click");
			AnonymityUtils.update(UserManager.getInstance().getUserKey(), interestId + "");
			menuButton.setImageResource(R.drawable.circle_new_title_menu);
			// A role of 2 is pushed to the adapters, and the index is re-requested so the screen
			// reflects the new membership.
			userRole = 2;
			updateSubAdapterRole();
			CircleIndexRequest.send(this, UserManager.getInstance().getToken(), srpId);
			CircleEventTracker.onSubscribe(this, interestId + ".", "");
			preferences.putBoolean("update", true);

			// Adds a local subscription entry of type "0". menuInfo is non-null here for 10005,
			// because onClick subscribes only when menuInfo exists.
			SuberedItemInfo info = new SuberedItemInfo();
			info.setId(interestId);
			info.setTitle(keyword);
			info.setCategory("interest");
			info.setSrpId(srpId);
			info.setImage(menuInfo.getInterestLogo());
			info.setKeyword(keyword);
			info.setType("0");
			subscribeManager.addSubscribe(info);

			HttpRequestManager.getInstance().updateSubscribe("3");

		}

	}

	/**
	 * Every result enables the subscribe button again; results 500 and 501 just show
	 * their toasts. On success, a private circle closes the screen and its subscription entry is
	 * deleted with type "1"; other circles use type "0".
	 */
	public void updateQuitCricleSuccess(HttpResponse res) {
		// Holds the server's "result" code, which the branches below test against 500 and 501.
		int  withdraw = res.getBody().get("result").getAsInt();
		subscribeButton.setClickable(true);
		if (withdraw == 500) {
			ToastHelper
					.makeText(CircleIndexActivityNew.this,
							R.string.subscibe_delete_fail,
							Toast.LENGTH_LONG).show();
		} else if (withdraw == 501) {
			ToastHelper.makeText(CircleIndexActivityNew.this,
					R.string.cricle_admin_no_quit_setting_text,
					Toast.LENGTH_LONG).show();
		} else {
			subscribeButton.setClickable(true);
			subscribeButton
					.setImageResource(R.drawable.srp_subscribe_selector);
			subscribed = false;
			CircleEventTracker.onUnsubscribe(this, interestId + ".", "");
			CircleNavigator.showToast(this,
					R.string.cricle_manage_upload_quit_success);
			preferences.putBoolean("update", true);
			AnonymityUtils.update(UserManager.getInstance().getUserName(), interestId + "");
			// Resets to non-member and pushes the change to AdapterRoleHolder so lists stop
			// offering member actions.
			userRole = 0;
			updateSubAdapterRole();
			redPointImage.setVisibility(View.GONE);
			if (isPrivate) {
				finish();
				SuberedItemInfo info = new SuberedItemInfo();
				info.setTitle(keyword);
				info.setCategory("interest");
				info.setSrpId(srpId);
				info.setKeyword(keyword);
				info.setType("1");
				subscribeManager.deleteSubscribe(info);

			} else {
				SuberedItemInfo info = new SuberedItemInfo();
				info.setTitle(keyword);
				info.setCategory("interest");
				info.setSrpId(srpId);
				info.setKeyword(keyword);
				info.setType("0");
				subscribeManager.deleteSubscribe(info);
			}
			// A single-circle app closes the screen after quitting and sends a local "JoinSuccess"
			// broadcast.
			if (AppInfo.isSingleCircleApp()) {
				finish();
				LocalBroadcastManager.getInstance(context).sendBroadcast(
						new Intent("JoinSuccess"));
			}
			HttpRequestManager.getInstance().updateSubscribe("16");
		}


	}

	/**
	 * The AdapterRoleHolder fields are static, so the last screen to call this sets the role for
	 * all adapters.
	 */
	public void updateSubAdapterRole() {
		AdapterRoleHolder.role = userRole;
		AdapterRoleHolder.banTalk = isBanTalk;
		AdapterRoleHolder.isPrivate = isPrivate;
	}

	/**
	 * A null or empty channel list shows the error view. Otherwise fragments and tabTitles are
	 * rebuilt in step, one entry per nav. Because the adapter returns POSITION_NONE,
	 * notifyDataSetChanged rebuilds every page.
	 */
	private void setupNavigation(List<NavigationBar> ns) {

		this.navs = ns;
		if (ListUtils.isEmpty(ns)) {
			loadingView.showError();
		} else {
			fragments.clear();
			tabTitles.clear();
			for (int i = 0; i < ns.size(); i++) {
				SRPFragment srpFragment = createFragment(ns.get(i));
				fragments.add(srpFragment);
				tabTitles.add(ns.get(i).title());
			}
			if (fragments.size() > 0) {
				pagerAdapter.setFragments(fragments);
				pagerAdapter.setTitles(tabTitles);
				pagerAdapter.notifyDataSetChanged();
				viewPager.setAdapter(pagerAdapter);

				tabStrip.setViewPager(viewPager);
				viewPager.setCurrentItem(0);
				// With a single channel the tab strip is hidden and only the page shows.
				if (ns.size() == 1) {
					tabStrip.setVisibility(View.GONE);

				}
			}
			// 设置默认显示item
			for (int i = 0; i < ns.size(); i++) {

				// Every matching md5 moves the pager, so the last match wins. If nothing matches,
				// page 0 stays. For example, md5 equal to nav 2's md5 opens tab 2.
				if (ns.get(i).md5().equals(md5)) {
					viewPager.setCurrentItem(i);
				}
			}

			// Posts bindFragmentListener to the calling thread's looper after 200 ms. It binds
			// whatever page is current at that moment, not necessarily page 0.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					bindFragmentListener(0);
				}
			}, 200);
		}
	}

	/**
	 * Maps the channel category string to a fragment class. Most branches also pass interestTag,
	 * keyword and srpId through setters. A null nav and any unknown category both produce a
	 * CommonFragment.
	 */
	private SRPFragment createFragment(NavigationBar nav) {
		if (nav == null) {
			CommonFragment cf = new CommonFragment(this, nav);
			cf.setType(interestTag);
			cf.setKeyword(keyword);
			cf.setSrpId(srpId);
			return cf;
		}

		String category = nav.category();
		// 百科
		if ("百科".equals(category)) {
			return new XiaoDanganFragment(this, nav);
		} else if ("有问必答".equals(category)) {
			QAFragment qaf = new QAFragment(this, nav, interestTag);
			qaf.setType(interestTag);
			qaf.setKeyword(keyword);
			qaf.setSrpId(srpId);
			return qaf;
		} else if ("微博搜索".equals(category)) {
			WeiboFragment weibo = new WeiboFragment(this, nav, interestTag);
			weibo.setType(interestTag);
			weibo.setKeyword(keyword);
			weibo.setSrpId(srpId);
			return weibo;
		} else if ("博客搜索".equals(category) || "信息发布".equals(category)) {
			BlogFragment blogFragment = new BlogFragment(this, nav, interestTag);
			blogFragment.setType(interestTag);
			blogFragment.setKeyword(keyword);
			blogFragment.setSrpId(srpId);
			if ("信息发布".equals(category)) {
				blogFragments.add(blogFragment);
			}
			return blogFragment;
		} else if ("网友原创".equals(category)) {
			SRPSelfCreateFragment srpsc = new SRPSelfCreateFragment(
					this, nav, interestTag);
			srpsc.setType(interestTag);
			srpsc.setKeyword(keyword);
			srpsc.setSrpId(srpId);
			return srpsc;
		} else if ("论坛搜索".equals(category)) {
			ForumFragment forun = new ForumFragment(this, nav, interestTag);
			forun.setType(interestTag);
			forun.setKeyword(keyword);
			forun.setSrpId(srpId);
			return forun;
		} else if ("精华区".equals(category)) {
			RecommendFragment recom = new RecommendFragment(this, nav,
					interestTag);
			recom.setType(interestTag);
			recom.setKeyword(keyword);
			recom.setSrpId(srpId);
			return recom;
		} else if ("图片搜索".equals(category)) {
			PhotoSearchFragment photoSearchFragment = new PhotoSearchFragment(
					this, nav);
			return photoSearchFragment;
		} else if ("原创".equals(category)) {
			MySharesFragment myshare = new MySharesFragment(this, nav,
					interestTag);
			myshare.setType(interestTag);
			myshare.setKeyword(keyword);
			myshare.setSrpId(srpId);
			return myshare;
		} else if ("web".equals(category) || "protistNews".equals(category)
				|| "internet".equals(category)) {
			KunlunJueFragment kun = new KunlunJueFragment(this, nav);
			kun.setType(interestTag);
			kun.setKeyword(keyword);
			kun.setSrpId(srpId);
			return kun;
		} else if ("网页订阅".equals(category)) {
			WebpageFragment web = new WebpageFragment(this, nav);
			web.setType(interestTag);
			web.setKeyword(keyword);
			web.setSrpId(srpId);
			return web;
		} else if ("聊天室".equals(category)) {
			// The chat room takes its keyword, srpId and URL through a SearchResultItem, besides
			// the usual setters.
			SearchResultItem item = new SearchResultItem();
			item.keyword_$eq(keyword);
			item.srpId_$eq(srpId);
			item.url_$eq(nav.url());
			ChatRoomFragment chat = new ChatRoomFragment(item);
			chat.setType(interestTag);
			chat.setKeyword(keyword);
			chat.setSrpId(srpId);
			return chat;
		} else if ("兴趣圈精华区".equals(category)) {
			// The two circle fragments receive their data as Bundle arguments, so they see
			// interestName and nickname as they were when the tabs were built.
			EssencePostFragment epf = new EssencePostFragment();
			Bundle bundle = new Bundle();

			bundle.putString("title", interestName);
			bundle.putString("srp_id", srpId);
			bundle.putString("tag_id", nav.getTag_id());
			bundle.putLong("interest_id", nav.getInterest_id());
			bundle.putString("keyword", keyword);
			epf.setArguments(bundle);
			// When the fragment reports an action, the screen treats the user as role 2, swaps the
			// menu icon and re-requests the index.
			epf.setActionCallback(new ActionCallback() {
				@Override
				public void onAction(Object obj) {
					userRole = 2;
					menuButton
							.setImageResource(R.drawable.title_bar_menu_selector);
					CircleIndexRequest.send(CircleIndexActivityNew.this,
							UserManager.getInstance().getToken(), srpId);
				}
			});
			return epf;
		} else if ("兴趣圈圈吧".equals(category)) {
			CircleBarFragment cb = new CircleBarFragment();
			Bundle bundle = new Bundle();
			bundle.putLong("interest_id", nav.getInterest_id());
			bundle.putString("title", interestName);
			bundle.putString("srp_id", srpId);
			bundle.putString("keyword", keyword);
			bundle.putString("tag_id", nav.getTag_id());
			bundle.putString("nickName", nickname);
			bundle.putString("onlyjing", nav.getOnlyjing());
			cb.setArguments(bundle);

			cb.setActionCallback(new ActionCallback() {
				@Override
				public void onAction(Object obj) {
					userRole = 2;
					menuButton
							.setImageResource(R.drawable.title_bar_menu_selector);
					CircleIndexRequest.send(CircleIndexActivityNew.this,
							UserManager.getInstance().getToken(), srpId);
				}
			});
			return cb;
		} else {
			CommonFragment cf = new CommonFragment(this, nav, interestTag);
			cf.setType(interestTag);
			cf.setKeyword(keyword);
			cf.setSrpId(srpId);
			return cf;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Disabled until a subscribe or quit response handler, or its error handler, enables it
		// again, or at once when no request can be sent. This stops double submits.
		case R.id.btn_detail_subscribe:
			subscribeButton.setClickable(false);

			// A member sends the 19015 quit request. A non-member subscribes using the interest id
			// from menuInfo. If menuInfo has not arrived, no request can be sent and the button is
			// re-enabled at once.
			if (subscribed) {
				QuitCircleRequest.send(19015, this, interestId, UserManager
						.getInstance().getToken(), "circleindex.subscribe.group");
			} else {
				if (menuInfo != null) {
					subscribeCircle(UserManager.getInstance().getToken(), menuInfo
							.getInterestId()
							+ "");
				} else {
					subscribeButton.setClickable(true);
				}
			}
			break;
		case R.id.circle_index_menu_imgBtn:
			// With role -1, a toast is shown and the menu does not open. With a known role, a
			// logged-out user goes to login with code 900, and a null popup means the menu
			// response is missing, so it breaks before the stats event.
			if(userRole ==-1){
				Toast.makeText(this, "服务器又贪玩了，您的个人信息还未返回，请稍等...", Toast.LENGTH_SHORT).show();
			}
			if (userRole > -1) {
				User user = UserManager.getInstance().getUser();
				if (user != null) {
					if(popupMenu==null){
						Toast.makeText(this, "服务器又贪玩了，您的个人信息还未返回，请稍等...",Toast.LENGTH_SHORT).show();
						break;
					}
					popupMenu.setRole(userRole);
					// The popup's y offset is 47 dp plus the status bar, minus space_5. For
					// example, at density 2 with a 50 px status bar and a space_5 of 10 px, it is
					// 94 + 50 - 10 = 134 px.
					int height = DensityUtils.dip2px(this, 47.0F) + ActivityUtils.getStatusBarHeight(this);
					popupMenu.show(menuButton, height - this.getResources().getDimensionPixelOffset(R.dimen.space_5));
					menuButton.setImageResource(
							R.drawable.circle_new_title_menu);

				} else {
					LoginUtils.toLoginForResult((Activity) CircleIndexActivityNew.this,
							REQUEST_CODE_LOGIN_ACTIVITY);

				}
			}
			StatsAgent.onEvent(this, "circle_menu_click");
			break;
		case R.id.circle_index_share_imgBtn:
			if (!HttpRequestManager.getInstance().isNetworkAvailable(context)) {
				ToastHelper.makeText(this, R.string.neterror, Toast.LENGTH_SHORT)
						.show();
			} else {
				showShareDialog();
			}
			break;
		case R.id.circle_index_search_imgBtn:
			JSClick jscClick = new JSClick();
			// The keyword is URI-encoded into the k parameter, so "a b" becomes "a%20b". The page
			// opens in a half-screen dialog.
			String sKeyWord = Uri.encode(keyword);
			jscClick.setUrl(UrlConfig.S_CURRENT_PAGE + "?k=" + sKeyWord);
			DialogManager.getInstance().show(this, DialogPlus.ScreenType.HALF,
					jscClick);
			StatsAgent.onEvent(this, "circle_search_click");

			break;
		case R.id.ll_btn_circle_new_enter_im:
			CircleNavigator.enterIm(activityContext,
					srpId + "", interestName);
			break;
		case R.id.ll_btn_circle_new_enter_live:
			LiveManager.getInstance().enterLive(this, srpId, "圈直播");
			break;
		case R.id.ll_btn_circle_new_enter_circle_bar:
			InCommunityActivity.invoke(activityContext, srpId + "",
					interestName, "", "", "", "", 0L);
			break;
		}
	}

	/**
	 * Share type 9 (share into a circle) and type 1 are always listed. Types 2 and 3 are added
	 * only when AppConfig.shareAppId is set. The popup calls back into loadData with the chosen
	 * type.
	 */
	private void showShareDialog() {
		shareTypes.clear();
		shareTypes.add(9);
		shareTypes.add(1);
		if (StringUtils.isNotEmpty((Object) AppConfig.shareAppId)) {
			shareTypes.add(2);
			shareTypes.add(3);
		}
		shareTypes.add(7);
		shareTypes.add(4);
		shareTypes.add(11);
		shareTypes.add(12);
		sharePopup = new SharePopupMenu(this, this, shareTypes);
		sharePopup.show();
	}

	@Override
	public void loadData(int position) {
		if (!com.veldania.priritor.utils.DeviceUtils.isSdcardAvailable()) {
			Toast.makeText(MainApplication.getInstance(),
					getString(R.string.sdcard_exist), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (HttpRequestManager.getInstance().isNetworkAvailable((Context) this)) {
			shareContent = buildShareContent();

			handleShareTarget(position);
		}
	}

	/**
	 * Decodes the logo from the photo disk cache when a file exists for its URL. For example,
	 * keyword "cats", srpId 42 and user 7 give
	 * "...Widgetshare/circlelist?keyword=cats&srpId=42&userid=7&from=singlemessage&pfAppName=...".
	 * Only the keyword is encoded.
	 */
	private ChannelShareContent buildShareContent() {
		if (!TextUtils.isEmpty(interestLogo)) {
			File file = PhotoUtils.getInstance().getDiskCache().get(interestLogo);
			if (null != file) {
				logoBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			}
		}

		String url = UrlConfig.HOST_LIVE_SHARE + "Widgetshare/circlelist"
				+ "?keyword=" + Uri.encode(keyword) + "&srpId=" + srpId + "&userid="
				+ UserManager.getInstance().getUserId()
				+ "&from=singlemessage&pfAppName="+AppInfo.getShareAppName(this);

		ChannelShareContent content = new ChannelShareContent(interestName, url,
				logoBitmap, interestName, interestLogo);
		content.setShortUrl(shortUrl);
		content.setSrpId(srpId);
		content.setKeyword(keyword);
		return content;
	}

	/**
	 * position is the share type from the popup. Types 2 and 3 both use WeChatShare with the text
	 * "name  description", and differ only in the boolean flag. Type 9 shares into a circle only
	 * for user type "1" and otherwise opens login.
	 */
	private void handleShareTarget(int position) {
		switch (position) {
		case 1:
			WeiboShare.getInstance().share(this, shareContent);
			break;
		case 2:
			shareContent.setContent(interestName + "  " + interestDesc);
			WeChatShare.getInstance().share(shareContent, false);
			break;
		case 3:
			shareContent.setContent(interestName + "  " + interestDesc);
			WeChatShare.getInstance().share(shareContent, true);
			break;
		case 9:
			User user = UserManager.getInstance().getUser();
			boolean islogin = user != null && user.userType().equals("1");
			if (islogin) {
				CircleNavigator.shareToCircle(this, interestId, true,
						interestLogo, interestName, null, 4,
						false, shareContent.getUrl(), "" + interestId);
			} else {
				LoginUtils.toLogin(this);
			}
			break;
		case 11:
			QQShare.getInstance().share(this, shareContent);
			break;
		case 12:
			QZoneShare.getInstance().share(this, shareContent);
			break;
		}
	}

	/**
	 * Sends request 10005, whose response and error both come back through the switches above and
	 * re-enable the subscribe button.
	 */
	private void subscribeCircle(String accessToken, String star_object_id) {
		SubscribeRequest request = new SubscribeRequest(10005, this);
		request.setParams(accessToken, star_object_id, "circleindex.subscribe.group");
		HttpRequestManager.getInstance().add(request);

	}

	/**
	 * Lazy-loads a page on its first selection only, because isLoaded blocks reloads.
	 * MySharesFragment and ChatRoomFragment are never loaded from here.
	 */
	private void refreshCurrentFragment() {
		SRPFragment srpFragment = getCurrentFragment();
		if (!srpFragment.isLoaded) {
			if (!(srpFragment instanceof MySharesFragment)) {
				if(srpFragment instanceof ChatRoomFragment){
					return ;
				}
				srpFragment.loadData();
			}

		}
	}

	/**
	 * Returns the list entry for the pager's current item. Before setupNavigation the adapter has
	 * no list, so the lookup throws and null is returned.
	 */
	public SRPFragment getCurrentFragment() {
		SRPFragment fragment = null;
		try {
			fragment = (SRPFragment) pagerAdapter
					.getItem(viewPager.getCurrentItem());
		} catch (Exception e) {
		}
		return fragment;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stricter than the menu handler, because it also needs userRole above 0, so the red dot
		// stays hidden until the role is known.
		if (menuInfo != null) {
			if (menuInfo.getAtCount() + menuInfo.getFollowMyCount() > 0
					&& userRole > 0 && !UserManager.getInstance().getUserType().equals("0")) {
				redPointImage.setVisibility(View.VISIBLE);
			} else {
				redPointImage.setVisibility(View.GONE);
			}
		}

		// On the first resume interestId is still 0, so nothing is sent. Later resumes re-send the
		// role, interest-info and index requests, which also picks up a login that reset userRole.
		if (interestId != 0) {
			requestCircleInfo();
			CircleIndexRequest.send(this, UserManager.getInstance().getToken(), srpId);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Wrapped in try/catch so that a failed unregister only logs the stack trace and does
			// not throw out of onDestroy.
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pages and titles come from the lists set through setFragments and setTitles. Returning
	 * POSITION_NONE makes every notifyDataSetChanged treat all pages as changed.
	 */
	class CircleIndexPagerAdapter extends FragmentPagerAdapter {

		private List<SRPFragment> fragments;
		private List<String> titles;

		CircleIndexPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		public void setFragments(List<SRPFragment> fragments) {
			this.fragments = fragments;
		}

		public void setTitles(List<String> titles) {
			this.titles = titles;

		}
	}

	public class UpdateBroadCastRecever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (pagerAdapter != null) {
				// On an "update_font" broadcast the adapter is notified, so the pages are rebuilt
				// with the new font. Other actions and a null adapter are ignored.
				if ("update_font".equals(action)) {
					pagerAdapter.notifyDataSetChanged();
				}
			}

		}

	}

	/**
	 * DeviceUtils.useNewCircleIndex picks this screen or CircleIndexActivity_priritor. Both receive
	 * the same extras.
	 */
	public static void invoke(Activity context, String srp_id, String keyword,
			String interest_name, String interest_logo, String _title, String _md5,
			int requestcode) {
		Intent intent = null;
		if (DeviceUtils.useNewCircleIndex()) {
			intent = new Intent(context, CircleIndexActivityNew.class);
		} else {
			intent = new Intent(context, CircleIndexActivity_priritor.class);
		}
		intent.putExtra("srp_id", srp_id);
		intent.putExtra("keyword", keyword);
		intent.putExtra("interest_name", interest_name);
		intent.putExtra("interest_logo", interest_logo);
		intent.putExtra("title", _title);
		intent.putExtra("md5", _md5);
		// Starts the chosen screen for a result with the caller's request code, using the
		// left-slide animation. onBackPressClick reverses it.
		context.startActivityForResult(intent, requestcode);
		context.overridePendingTransition(R.anim.left_in, R.anim.left_out);

	}

	@Override
	public void onBackPressed() {
		// Routed through onBackPressClick so Back and the edge swipe both close with the same
		// right-slide animation.
		onBackPressClick(null);
	}

	@Override
	public void onBackPressClick(View view) {
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Offline with no pages built, nothing is handled. Otherwise every result is passed first
		// to the essence-post and circle-bar fragments.
		if (!ConnectionUtil.isConnected() && fragments.size() == 0) {
			return;
		}

		for (Fragment fragment : fragments) {
			if (fragment != null) {
				if (fragment instanceof EssencePostFragment
						|| fragment instanceof CircleBarFragment) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_MEMBER_SETTING_ACTIVITY) {
				if (data != null) {
					boolean isQuit = data.getBooleanExtra("isQuit", false);
					int interestType = data.getIntExtra("interestType", 0);
					// Quitting with interestType 1 closes the screen. Any quit also resets the
					// role to non-member.
					if (isQuit && interestType == 1) {
						finish();
					}
					if (isQuit) {
						userRole = 0;
						updateSubAdapterRole();
						redPointImage.setVisibility(View.GONE);
					}
				}
			}

			if (requestCode == REQUEST_CODE_POST_DETAIL_ACTIVITY) {
				if (data != null) {
					boolean isUpdateSuccess = data.getBooleanExtra(
							"isUpdateSuccess", false);
					boolean isLogin = data.getBooleanExtra("isLogin", false);
					boolean isQuite = data.getBooleanExtra("isQuite", false);
					// A quit reported by post detail closes the screen for a private circle.
					// Otherwise only the menu icon changes and the method returns.
					if (isQuite) {
						if (isPrivate) {
							finish();
							return;
						}
						menuButton
								.setImageResource(R.drawable.title_bar_menu_selector);
						return;
					}
					if (isUpdateSuccess || isLogin) {
						menuButton
								.setImageResource(R.drawable.title_bar_menu_selector);
					}
				}
			}
			if (requestCode == REQUEST_CODE_LOGIN_ACTIVITY) {
				// After login, the role is unknown again until onResume re-sends the role request,
				// so the menu waits for it.
				userRole = -1;
			}

		}

		// Result code 1 goes only to a current KunlunJueFragment. Anything but an OK result with
		// data is passed as result 0 with null data.
		if (requestCode == 1) {
			SRPFragment mFragment = getCurrentFragment();
			if (mFragment instanceof KunlunJueFragment) {
				if (resultCode == Activity.RESULT_OK && null != data) {
					mFragment.onActivityResult(requestCode, resultCode, data);
				} else {
					mFragment.onActivityResult(requestCode, 0, null);
				}
			}

		}
	}

	private boolean isEmptyLaunch() {
		// keyword is "" rather than null here because initData normalised it first.
		return StringUtils.isEmpty((Object) keyword) && StringUtils.isEmpty((Object) srpId)
				&& StringUtils.isEmpty((Object) interestName) && StringUtils.isEmpty((Object) from);
	}

	private void goToMain() {
		// A stored token opens MainActivity and otherwise FirstInActivity. This screen finishes in
		// both cases.
		if (StringUtils.isNotEmpty((Object) UserManager.getInstance().getToken())) {
			Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
		} else {
			Intent i = new Intent();
			i.setClass(this, FirstInActivity.class);
			startActivity(i);
		}
		finish();
	}

	private boolean handleShortcutLaunch() {
		// Returns false only when the user is logged in and the app is already running, which lets
		// initData load the circle normally. A logged-in cold start hands the circle to the main
		// screen as a ShortcutInfo and finishes. Without a token, the first-run screen opens
		// instead.
		boolean result = true;
		if (StringUtils.isNotEmpty((Object) UserManager.getInstance().getToken())) {
			if (MainApplication.getInstance().isRunning()) {
				result = false; // 程序已运行则不做特殊处理
			} else {
				Intent mainIntent = new Intent(this, ActivityRouter.getMainClass());
				mainIntent.putExtra("from",
						"shortcut");
				ShortcutInfo shortcutInfo = new ShortcutInfo();
				shortcutInfo.setSrpId(srpId);
				shortcutInfo.setKeyword(keyword);
				shortcutInfo.setInterestName(interestName);
				shortcutInfo.setImage("");
				shortcutInfo.setType("interestmain");
				mainIntent.putExtra("shortcut_info", shortcutInfo);
				startActivity(mainIntent);
				finish();
			}
		} else {
			Intent i = new Intent();
			i.setClass(this, FirstInActivity.class);
			startActivity(i);
			finish();
		}
		return result;
	}
}
