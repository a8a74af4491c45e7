/*
 * Shows one interest circle inside a tab of MainActivity: the circle's srpId and keyword come from
 * the current bottom-tab config, and the header, channel pager, subscribe button, menu and share
 * actions are built around them. loadInitialData sends index, navigation and group-count requests,
 * and every response comes back through onHttpResponse or onHttpError, keyed by request id. The
 * navigation result (10020) builds one SRPFragment per channel in createFragment and hands the
 * same lists to SrpPagerAdapter. Member-role and menu results set role, ban-talk and privacy, and
 * syncCircleStatus copies these into the static AdapterRoleHolder. Subscribe and quit clicks send
 * requests 10005 and 19015, whose handlers flip the button, role and subscription store. Share
 * choices go to SharePopupMenu, which reports the pick back through loadData.
 */
package com.veldania.priritor.activeshow.fragment;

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
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.activeshow.view.DragTopLayout;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.CommentRender;
import com.veldania.priritor.activity.FirstInActivity;
import com.veldania.priritor.circle.fragment.CircleBarFragment;
import com.veldania.priritor.circle.fragment.EssencePostFragment;
import com.veldania.priritor.circle.model.CircleIndexMenuInfo;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.circle.view.CircleMenuPopup;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.common.utils.CacheUtil;
import com.veldania.priritor.fragment.BaseTabFragment;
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
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.share.WeiboShare;
import com.veldania.priritor.share.WeChatShare;
import com.veldania.priritor.share.QQShare;
import com.veldania.priritor.share.QZoneShare;
import com.veldania.priritor.ui.CustomViewPager;
import com.veldania.priritor.ui.ViewPagerWithTips;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.lib.DialogManager;
import com.veldania.priritor.ui.lib.DialogPlus;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.CacheHelper;
import com.veldania.priritor.utils.ImageLoader;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.ListUtils;
import com.veldania.priritor.utils.AnonymityUtils;
import com.veldania.priritor.view.SharePopupMenu;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import imageloader.DisplayOptions;
import imageloader.ImageFetcher;

import adapter.AdapterRoleHolder;
import callback.ActionCallback;

import sharecontent.ChannelShareContent;

import config.AppInfo;
import stats.StatsAgent;
import stats.CircleEventTracker;

import subscribe.SubscribeBase;
import subscribe.SubscribeManagerImpl;

import requests.SubscribeRequest;
import requests.CircleIndexRequest;
import requests.CircleMemberRoleRequest;
import requests.SearchRequest;
import requests.CircleInfoRequest;
import requests.QuitCircleRequest;

import interest.InterestInfoRequest;

import http.HttpRequestManager;
import http.HttpError;
import http.HttpRequest;

import router.ActivityRouter;
import appconfig.ConnectionUtil;
import config.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener for the header buttons and the three entry buttons. Passed as
 * the callback to CircleMenuPopup and SharePopupMenu.
 */
public class CommunityAndNewsTabFragment extends BaseTabFragment implements View.OnClickListener, CommentRender {

	private TextView titleView;
	private ImageView logoView;
	private TextView circleNameView;
	/**
	 * Set from the menu response in getCircleMenuSuccess; buildShareContent reads it to find the
	 * cached logo file and to fill the share content.
	 */
	private String interestLogo;// 兴趣圈logo
	private String shortUrl; // 短Url
	private String interestDesc; // 兴趣圈描述
	/**
	 * Decoded from the disk-cached logo in buildShareContent. It keeps its previous value when the
	 * logo file is not cached, and stays null until one is found.
	 */
	private Bitmap shareBitmap;
	private CircleMenuPopup menuPopup;
	private SharePopupMenu sharePopup;
	private ChannelShareContent shareContent;
	private TextView groupCountView;// 群组数
	/**
	 * Fixed to "interest" and passed to each channel fragment as its category; createFragment's
	 * local variable of the same name holds the navigation's own category instead.
	 */
	private String category = "interest";
	/**
	 * Replaced by setupNavigation with the server list. Index i matches page i of viewPager and
	 * entry i of srpFragments, which onPageSelected relies on.
	 */
	public List<NavigationBar> navigations;
	private SrpPagerAdapter pagerAdapter;
	private CustomViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private RelativeLayout indicatorContainer;
	private LoadingView loadingView;
	private View refreshProgress;
	private RelativeLayout titleBar;
	private long interestId; // 兴趣圈id
	private boolean isPrivate; // 是否是私密圈子
	private ImageView backgroundView;
	private DragTopLayout dragLayout;
	private ImageButton searchButton;
	private ImageButton menuButton;
	private ImageButton subscribeButton;
	private ImageButton shareButton;
	private LinearLayout liveEnterLayout;// 直播入口
	private View liveDivider;
	private String liveTag = ""; // 直播TAG

	/**
	 * 1 while the header panel is expanded, 2 once it is collapsed; set by the panel listener in
	 * initViews.
	 */
	int panelState = 1;
	private String srpId; // 兴趣圈srpid
	private String keyword; // 兴趣圈关键字
	private String title;
	private String nickname;
	private List<String> tabTitles = new ArrayList<String>();
	private String from;
	private String intentTitle;
	private String intentMd5;
	private CWidgetSecondList widgetList;
	/**
	 * -1 until member info arrives (and again after a login result with request code 900); 0 means
	 * non-member; other values mean member, and a successful join or subscribe sets 2.
	 */
	private int role = -1;
	private int banTalk; // 是否禁言
	/**
	 * Filled in the same order as navigations and tabTitles. The adapter holds this very list, so
	 * clearing or refilling it changes the pager's pages.
	 */
	private ArrayList<SRPFragment> srpFragments = new ArrayList<SRPFragment>();
	/**
	 * Collects only the blog fragments created for the "信息发布" category.
	 */
	private List<BlogFragment> blogFragments = new ArrayList<BlogFragment>();
	// 分享到下面弹出框中的按钮列表
	private List<Integer> shareTypes = new ArrayList<Integer>();
	private ImageView redPointView;
	private CircleIndexMenuInfo menuInfo;
	protected PreferenceHelper settings = PreferenceHelper.getInstance();
	/**
	 * Registered in onViewCreated and unregistered in onDestroy; on the "update_font" action it
	 * makes the adapter rebuild its pages.
	 */
	private UpdateBroadCastRecever updateReceiver = new UpdateBroadCastRecever();
	private IntentFilter updateFilter = new IntentFilter(
			"update_font");
	/**
	 * Decides on each subscribe-button click whether a quit (19015) or a subscribe (10005) request
	 * is sent.
	 */
	private boolean subscribed = false; // 是否订阅了本圈
	private SubscribeBase subscribeStore;
	/**
	 * Set back to true when request 10021 fails.
	 */
	private boolean subscribeEnabled = true;
	private String subscribeSource;
	public static DisplayOptions displayOptions;

	static {
		// Disk-only options used in getCircleMenuSuccess to prefetch the circle logo without
		// keeping it in memory.
		displayOptions = new DisplayOptions.DisplayOptionsBuilder().cacheOnDisk(true)
				.cacheInMemory(false).build();
	}

	/**
	 * The layout is inflated without a parent; views are found in initViews, while listeners and
	 * requests wait for onViewCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 大容器
		View rootView = inflater.inflate(R.layout.circle_index_new, null);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The receiver is registered on the host activity, so it must be unregistered there too,
		// which onDestroy does.
		getActivity().registerReceiver(updateReceiver, updateFilter);
		// Listeners go on before requests are sent, so the retry hook and page-change handling
		// exist before any response can arrive.
		setupListeners();
		loadInitialData();
		StatsAgent.onEvent(context, "circle_activity");
		// In the standalone build the search button is hidden.
		if (AppInfo.isStandaloneApp()) {
			View searchtv = view.findViewById(R.id.circle_index_search_imgBtn);
			searchtv.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化view
	 * */
	private void initViews(View rootview) {
		ImageButton ib_back = (ImageButton) rootview
				.findViewById(R.id.circle_index_back_imgBtn);
		// The back button is hidden because the fragment lives inside a tab of the main screen.
		ib_back.setVisibility(View.GONE);
		loadingView = new LoadingView(getActivity(),
				rootview.findViewById(R.id.ll_data_loading));
		refreshProgress = rootview
				.findViewById(R.id.refresh_progressbar);
		titleView = (TextView) rootview.findViewById(R.id.tv_information_name); // 圈标题栏
		backgroundView = (ImageView) rootview
				.findViewById(R.id.iv_information_bg);
		dragLayout = (DragTopLayout) rootview
				.findViewById(R.id.community_content);
		logoView = ((ImageView) rootview
				.findViewById(R.id.iv_information_logo)); // 圈log
		circleNameView = (TextView) rootview
				.findViewById(R.id.circle_index_circlename_tv); // 圈名称
		searchButton = (ImageButton) rootview
				.findViewById(R.id.circle_index_search_imgBtn); // 搜索
		menuButton = (ImageButton) rootview
				.findViewById(R.id.circle_index_menu_imgBtn); // 菜单
		redPointView = (ImageView) rootview
				.findViewById(R.id.cicle_red_point_img); // 菜单小红点
		tabStrip = (PagerSlidingTabStrip) rootview
				.findViewById(R.id.circle_index_indicator);
		titleBar = (RelativeLayout) rootview
				.findViewById(R.id.rl_circle_index_titlebar);
		subscribeButton = (ImageButton) rootview
				.findViewById(R.id.btn_detail_subscribe);
		indicatorContainer = (RelativeLayout) rootview
				.findViewById(R.id.circle_index_indicator_father);
		liveEnterLayout = (LinearLayout) rootview
				.findViewById(R.id.ll_btn_circle_new_enter_live);
		liveDivider = rootview
				.findViewById(R.id.circle_new_index_live_divider);
		liveDivider = rootview
				.findViewById(R.id.circle_new_index_live_divider);

		bindClickListeners(rootview);
		styleTabStrip();

		shareButton = (ImageButton) rootview
				.findViewById(R.id.circle_index_share_imgBtn); // 分享
		// The compact circle name in the title bar starts hidden; the panel listener shows it only
		// while the header is collapsed.
		circleNameView.setVisibility(View.GONE);
		groupCountView = (TextView) rootview
				.findViewById(R.id.tv_circle_index_group_count);
		viewPager = (CustomViewPager) rootview
				.findViewById(R.id.circle_index_viewpager);
		dragLayout.setRefreshRatio(1.3f);
		dragLayout.setPanelListener(new DragTopLayout.OnPanelListener() {

			@Override
			public void onPanelStateChanged(DragTopLayout.PanelState state) {
				// When expanded, the header already shows the circle title, so the compact name is
				// hidden; intermediate states leave panelState unchanged.
				if (state == DragTopLayout.PanelState.EXPANDED) {
					panelState = 1;
					circleNameView.setVisibility(View.GONE);
				} else if (state == DragTopLayout.PanelState.COLLAPSED) {
					panelState = 2;
					circleNameView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onSliding(float top) {
			}

			// Pulling the header refreshes only the visible channel. The header spinner is stopped
			// at once, and each fragment type shows its own list refresh instead.
			@Override
			public void onRefresh() {
				dragLayout.setRefreshing(false);
				// Offline, the progress bar is hidden and a short toast shown; no fragment refresh
				// is started.
				if (!HttpRequestManager.getInstance().isNetworkAvailable(context)) {
					refreshProgress.setVisibility(View.GONE);
					ToastHelper.fromText(context,
							"网络不可用", 500)
							.show();
					return;
				}
				SRPFragment f = getCurrentFragment();
				if (f != null) {
					// The checks are separate ifs, so a fragment that is an instance of several of
					// these types gets each matching refresh.
					if (f instanceof CircleBarFragment) {
						PullToRefreshListView lv = ((CircleBarFragment) f).getPullListView();
						if (lv != null) {
							lv.startRefresh();
						}
					}

					if (f instanceof BlogFragment) {
						if (f.refreshListView != null) {
							f.refreshListView.startRefresh();
						}
					}
					if (f instanceof KunlunJueFragment) {
						// This fragment type has no pull list here, so its onViewCreated is rerun
						// with null arguments to reload it.
						f.onViewCreated(null, null);
					}
					if (f instanceof EssencePostFragment) {
						PullToRefreshListView list = ((EssencePostFragment) f)
								.getRefreshListView();
						if (list != null) {
							list.startRefresh();
						}
					}
					if (f instanceof CommonFragment) {
						if (f.refreshListView != null) {
							f.refreshListView.startRefresh();
						}
					}
				}

			}
		});

	}

	/**
	 * All three entries are handled by onClick: group chat, live, and the circle bar activity.
	 */
	private void bindClickListeners(View rootview) {
		rootview.findViewById(R.id.ll_btn_circle_new_enter_im)
				.setOnClickListener(this);
		rootview.findViewById(R.id.ll_btn_circle_new_enter_live)
				.setOnClickListener(this);
		rootview.findViewById(R.id.ll_btn_circle_new_enter_circle_bar)
				.setOnClickListener(this);
	}

	/**
	 * Colors, text size and line heights all come from resources, so the strip follows the app
	 * theme dimensions.
	 */
	private void styleTabStrip() {
		tabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
		tabStrip.setIndicatorColorResource(R.color.pstrip_text_selected_color_red);
		tabStrip.setTextSelectedColor(getResources().getColor(
				R.color.pstrip_text_selected_color_red));
		tabStrip.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.space_14));
		tabStrip.setUnderlineHeight(getResources().getDimensionPixelOffset(
				R.dimen.space_0_8));
		tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(
				R.dimen.space_1));
		tabStrip.setUnderlineColorResource(R.color.bar_line_color);
	}

	private void setupListeners() {
		// The listener is set on the tab strip after tabStrip.setViewPager in setupNavigation, and
		// it receives page changes from the pager.
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int i) {
				// Once the menu response has arrived, a blog page receives the admin flag when it
				// is selected. The first page gets it from updateAdminFlag instead.
				if (srpFragments != null && srpFragments.size() > 0
						&& srpFragments.get(i) instanceof BlogFragment) {
					BlogFragment blog = (BlogFragment) srpFragments.get(i);
					if (menuInfo != null) {
						Boolean b = menuInfo.isAdmin();
						blog.setAdmin(b);
					}
				}
				// Drag handling follows the newly visible page, so its attach listener is bound
				// again on each selection.
				bindPageAttachListener(i);

				// 切换频道时，添加数据刷新
				refreshCurrentFragment();
				// Type id -4 reports its string type instead of the numeric id. For example,
				// typeId 3 with category "web" gives the label "3.web", followed by "md5.title"
				// and "srpId.keyword".
				if (navigations.get(i).getTypeId() != -4) {
					CircleEventTracker.onChannelSelected(context,
							navigations.get(i).getTypeId() + "."
									+ navigations.get(i).category(),
							navigations.get(i).md5() + "."
									+ navigations.get(i).title(),
							widgetList.getSrpId() + "."
									+ widgetList.getKeyword());
				} else {
					CircleEventTracker.onChannelSelected(context, navigations.get(i).getTypeSt()
							+ "." + navigations.get(i).category(), navigations
							.get(i).md5()
							+ "." + navigations.get(i).title(), widgetList
							.getSrpId()
							+ "." + widgetList.getKeyword());
				}
				StatsAgent.onEvent(context, "circle_channel_selected");
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
		// CustomViewPager's begin callback closes the host activity through onBackPressClick; its
		// end callback only shows a toast.
		viewPager.setOnBeginListener(new ViewPagerWithTips.OnBeginListener() {
			@Override
			public void onBegin() {
				onBackPressClick(null);
			}
		});
		viewPager.setOnEndListener(new ViewPagerWithTips.OnEndListener() {

			@Override
			public void onEnd() {
				Toast.makeText(context, "已经到最后一页", Toast.LENGTH_SHORT).show();
			}
		});
		// Retry resends the index and navigation requests; the group-count request (19002) is not
		// repeated here.
		loadingView.setLoadingStateListener(new LoadingView.LoadingStateListener() {

			@Override
			public void clickRefresh() {
				CircleIndexRequest.send(CommunityAndNewsTabFragment.this,
						UserManager.getInstance().getToken(), srpId);
				SearchRequest
						.send(10020,
								CommunityAndNewsTabFragment.this, keyword,
								srpId, null, "1", 1); // 获取导航
			}
		});
		searchButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		subscribeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

	}

	/**
	 * The host must be MainActivity, since the cast and getCurrentTab are needed to pick this
	 * tab's config entry.
	 */
	private void loadInitialData() {
		MainActivity main = (MainActivity) getActivity();
		// 此页点击时由底tab bar 点击进来
		CloudingConfigBean.CloudingTab tab = MainApplication.getInstance().getTabBarConfigList()
				.get(main.getCurrentTab());
		this.navigations = new ArrayList<NavigationBar>();
		subscribeStore = new SubscribeManagerImpl();
		pagerAdapter = new SrpPagerAdapter(getActivity()
				.getSupportFragmentManager());
		srpId = tab.getInterest_srpId();
		keyword = tab.getInterest_keyword();
		// Non-breaking spaces become ordinary spaces, and a null or empty keyword becomes "".
		keyword = StringUtils.isNotEmpty((Object) keyword) ? keyword.replaceAll(
				"\u00A0", " ") : "";
		// Title comes from the raw tab keyword. If that is null, keyword has already become "", so
		// the fallback below sets title to "".
		title = tab.getInterest_keyword();
		if (keyword != null && title == null) {
			title = keyword;
		}

		// These extras come from the host activity's intent; intentMd5 later picks the initial
		// channel in setupNavigation.
		from = getActivity().getIntent().getStringExtra("from");
		intentTitle = getActivity().getIntent().getStringExtra("title");
		intentMd5 = getActivity().getIntent().getStringExtra("md5");
		// 没有数据时直接返回首页，不会出现空的首页
		if (isNoIntentData()) {
			launchHome();
		} else if (!"shortcut".equals(from) || !openShortcutMain()) {
			setupTitleText(circleNameView);
			setupTitleBar(titleBar);
			titleBar.setBackgroundColor(Color.TRANSPARENT);
			circleNameView.setTextColor(Color.WHITE);
			CircleIndexRequest.send(this, UserManager.getInstance().getToken(), srpId);

			SearchRequest.send(10020,
					this, keyword, srpId, null, "1", 1); // 获取导航
			CircleInfoRequest.send(19002, this,
					srpId, UserManager.getInstance().getToken()); // 获取人数
		}

	}

	/**
	 * Handles the navigation response (10020). It stores widgetList and interestId, which the role
	 * request, page-change tracking and onResume all depend on.
	 */
	public void searchResultSuccess(CWidgetSecondList widgetList) {
		if (!widgetList.isShowMenu()) {
			try {
				indicatorContainer.setVisibility(View.GONE);
			} catch (Exception e) {
			}
		}
		loadingView.hideLoading();
		this.widgetList = widgetList;
		interestId = widgetList.getInterestId();
		// Must come after interestId is set, because the role and interest-info requests are keyed
		// by it.
		requestWidgetInfo();
		CacheHelper.refresh(context);
		List<NavigationBar> navs = widgetList.getNav();
		// Each navigation is stamped with interestId so that createFragment can put it into the
		// bundles for the essence and circle-bar pages.
		for (NavigationBar n : navs) {
			n.setInterest_id(interestId);
		}
		setupNavigation(navs);
		liveTag = widgetList.getHashLiveTag();// 刷新活动直播TAG
		// Expects liveTag to be empty or a numeric string; "" or a value of 0 hides the live entry
		// and its divider.
		if (liveTag.equals("") || Integer.valueOf(liveTag) == 0) {

			liveEnterLayout.setVisibility(View.GONE);
			liveDivider.setVisibility(View.GONE);

		}

	}

	/**
	 * Sends the member-role request (19011), answered in getMemberRoleSuccess, and the
	 * interest-info request (13007) with title, interestId and "srp".
	 */
	private void requestWidgetInfo() {
		CircleMemberRoleRequest.send(
				19011, this, UserManager.getInstance().getToken(),
				interestId);
		InterestInfoRequest req = new InterestInfoRequest(
				13007, this);
		req.setParams(title, interestId + "", "srp");
		HttpRequestManager.getInstance().addRequest(req);
	}

	@Override
	public void onHttpResponse(HttpRequest _request) {
		// The base class sees every response first; this switch then routes by the id given at
		// each send site.
		super.onHttpResponse(_request);
		switch (_request.getId()) {
		case 19002:
			getPrimeHeaderSuccess((HttpResponse) _request.getResult());
			break;
		case 10020:
			searchResultSuccess((CWidgetSecondList) _request.getResult());
			break;
		case 19011:
			getMemberRoleSuccess((HttpResponse) _request.getResult());
			break;
		case 19001:
			getCircleMenuSuccess((HttpResponse) _request.getResult());
			break;
		// A successful subscribe (10005) also asks listeners to reload from cache and stores 1
		// under the per-user refresh-time key, before the shared success handler runs. 10021 goes
		// straight to that handler.
		case 10005:
			Intent intentGotoBall = new Intent();
			intentGotoBall.setAction("refresh_ball_from_cache");
			context.sendBroadcast(intentGotoBall);
			// Long.parseLong needs the current user id to be a numeric string.
			CacheUtil.getInstance().put(Long.parseLong(UserManager.getInstance().getUserId()),
					"community_last_refresh_time", 1L);
			saveRecomentCirclesSuccess((HttpResponse) _request.getResult());
			break;
		case 10021:
			saveRecomentCirclesSuccess((HttpResponse) _request.getResult());
			break;
		case 19015:
			Intent intentGotoBall1 = new Intent();
			intentGotoBall1.setAction("refresh_ball_from_cache");
			context.sendBroadcast(intentGotoBall1);
			CacheUtil.getInstance().put(Long.parseLong(UserManager.getInstance().getUserId()),
					"community_last_refresh_time", 1L);
			updateQuitCricleSuccess((HttpResponse) _request.getResult());
			break;
		default:
			break;
		}

	}

	/**
	 * Reads group_count from the 19002 response body and writes it into the group-count label.
	 */
	public void getPrimeHeaderSuccess(HttpResponse res) {
		int count = res.getBody().get("group_count").getAsInt();
		if (count > 0) {
			groupCountView.setText(getString(
					R.string.circle_index_new_group_count, count + ""));
		} else {
			groupCountView.setText(getString(
					R.string.circle_index_new_group_count, count + ""));
		}

	}

	@Override
	public void onHttpError(HttpRequest _request) {
		if (_request.getId() == 10005) {
			subscribeButton.setClickable(true);
			HttpError error = _request.getError();
			// Error type 0 shows the save-failed message; any other type shows the network error.
			if (error.getType() == 0) {
				CircleNavigator.showToast(
						context,
						R.string.cricle_manage_save_circle_failed);
			} else {
				CircleNavigator.showToast(context, R.string.networkerror);
			}
		} else if (_request.getId() == 10021) {
			subscribeEnabled = true;
			HttpError error = _request.getError();
			if (error.getType() == 0) {
				CircleNavigator.showToast(
						context,
						R.string.cricle_manage_save_circle_failed);
			} else {
				CircleNavigator.showToast(context, R.string.networkerror);
			}
		} else if (_request.getId() == 19015) {
			subscribeButton.setClickable(true);
			CircleNavigator.showToast(context,
					R.string.cricle_manage_upload_quit_failed);
		} else if (_request.getId() == 19011) {
			// 获取是否参加
		} else if (_request.getId() == 19001) {
			// A failed menu request (19001) stops both the progress bar and the header's refresh
			// state.
			refreshProgress.setVisibility(View.INVISIBLE);
			dragLayout.setRefreshing(false);
		}else if (_request.getId() == 19002) {
			if (_request.getId() == 19002) {
				groupCountView.setText(getString(
						R.string.circle_index_new_group_count, 0 + ""));
			}
		} else {
			loadingView.showError();
		}
	}

	/**
	 * panel在展开/关闭的时候设置drag的时候是否接收
	 * 
	 * @param enabled
	 */
	public void setDragPanelEnabled(Boolean enabled) {
		// Called from the current page's attach listener, so the header is draggable only while
		// that page reports it enabled.
		dragLayout.setDragEnabled(enabled);
	}

	/**
	 * 为当前页设置监听器
	 * 
	 * @param i
	 */
	private void bindPageAttachListener(int i) {
		// The index argument is not used; the pager's current item decides which fragment gets the
		// listener. KunlunJueFragment has its own listener type and gets it only once its
		// contentView exists.
		final SRPFragment srpFragment = getCurrentFragment();
		if (srpFragment != null) {
			if (srpFragment instanceof KunlunJueFragment) {
				KunlunJueFragment fragment = (KunlunJueFragment) getCurrentFragment();
				if (fragment != null && fragment.contentView != null) {
					fragment.setOnPageAttachListener(new KunlunJueFragment.OnAttachListener() {

						@Override
						public void onPageAttachChanged(boolean enabled) {
							setDragPanelEnabled(enabled);
						}
					});
				}
			} else {

				srpFragment
						.setOnAttachListener(new SRPFragment.OnAttachListener() {

							@Override
							public void onAttachChanged(boolean enabled) {
								setDragPanelEnabled(enabled);
							}
						});
			}
		}
	}

	public void getMemberRoleSuccess(HttpResponse res) {
		// Only code 200 is handled. Nickname, role, ban-talk and privacy are read from the body,
		// and the popup's nickname is updated if the menu arrived first.
		if (res.getCode() == 200) {
			nickname = res.getBody().get("nickname").getAsString();
			if (menuPopup != null) {
				menuPopup.setNickname(nickname);
			}
			role = res.getBody().get("role").getAsInt();
			banTalk = res.getBody().get("is_bantalk").getAsInt();
			isPrivate = res.getBody().get("is_private").getAsBoolean();
			// The holder is synced before the branch, so it holds the new values even when the
			// activity is about to finish.
			syncCircleStatus();
			// A non-member of a private circle cannot stay: the activity finishes, the circle
			// intro opens, and the method returns before the subscribe button is shown.
			if (role == 0) {
				if (isPrivate) {
					// 非成员且是私密圈 finish
					getActivity().finish();
					LoginUtils.openCircleIntro(context, interestId, 0);
					return;
				} else {
					redPointView.setVisibility(View.GONE);
				}
			} else {
				// Any non-zero role counts as a member, so the button shows the unsubscribe image
				// and a click sends a quit request.
				subscribeButton
						.setImageResource(R.drawable.srp_no_subscribe_selector);
				subscribed = true;
			}
			subscribeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 处理圈子菜单信息接口的返回
	 */
	public void getCircleMenuSuccess(HttpResponse response) {
		// Handles the menu response (19001) by parsing the whole body into CircleIndexMenuInfo
		// with Gson, then filling the header, popup, red point and subscribe image from it.
		JsonObject json = response.getBody();
		menuInfo = new Gson().fromJson(json,
				new TypeToken<CircleIndexMenuInfo>() {
				}.getType());
		// Only the first page gets the admin flag here; other blog pages get it when they are
		// selected.
		updateAdminFlag();
		menuInfo.setSrpId(srpId);
		menuInfo.setKeyword(keyword);
		shortUrl = menuInfo.getShortUrl();
		interestLogo = menuInfo.getInterestLogo();
		interestDesc = menuInfo.getInterestDesc();
		menuInfo.getBgImage();
		if (!StringUtils.isEmpty((Object) interestLogo)) {

			// The logo is first fetched with the disk-only options, which buildShareContent can
			// use later, and is then shown in the header with the logo options.
			ImageFetcher.getInstance()
					.loadImage(interestLogo, displayOptions, null);
			ImageFetcher.getInstance()
					.displayImage(interestLogo, logoView, ImageLoader.logoOptions);
		}

		// A new popup replaces any previous one on each menu response; dismissing it restores the
		// plain menu icon.
		menuPopup = new CircleMenuPopup(context, menuInfo, this, 1);
		menuPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.common_pop_bg));
		menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				menuButton.setImageResource(R.drawable.circle_new_title_menu);
			}
		});
		// The red point shows when the @ count plus the follow count is above zero and the user
		// status is not "0". onResume also requires role > 0.
		if (menuInfo.getAtCount() + menuInfo.getFollowMyCount() > 0
				&& !UserManager.getInstance().getStatus().equals("0")) {
			redPointView.setVisibility(View.VISIBLE);
		} else {
			redPointView.setVisibility(View.GONE);
		}

		circleNameView.setText(menuInfo.getInterestName());
		titleView.setText(menuInfo.getInterestName());
		refreshProgress.setVisibility(View.INVISIBLE);
		dragLayout.setRefreshing(false);

		// The server's circle name replaces the title; if it is null, keyword (never null after
		// loadInitialData) is used.
		title = menuInfo.getInterestName();
		if (keyword != null && title == null) {
			title = keyword;
		}

		// This local role, taken from the menu response, shadows the field. isPrivate comes from
		// the role response, so it is still false if the menu arrives first.
		int role = menuInfo.getRole();
		if (role == 0) {
			// 非成员
			if (isPrivate) {
				// 非成员且是私密圈 finish
				getActivity().finish();
				LoginUtils.openCircleIntro(context, interestId, 0);
			} else {
				redPointView.setVisibility(View.GONE);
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
	 * Uses menuInfo, so it must only be called after menuInfo has been assigned.
	 */
	private void updateAdminFlag() {

		if (ListUtils.isNotEmpty(srpFragments)) {
			SRPFragment f = srpFragments.get(0);
			if (f instanceof BlogFragment) {
				((BlogFragment) f).setAdmin(menuInfo.isAdmin());
			}
		}
	}

	/**
	 * Shared by subscribe responses 10005 and 10021. The button is re-enabled whatever the state,
	 * but only state 1 changes anything.
	 */
	public void saveRecomentCirclesSuccess(HttpResponse res) {
		subscribeButton.setClickable(true);
		int state = res.getBody().get("state").getAsInt();
		if (state == 1) {
			PreferenceHelper.getInstance().putBoolean("update",
					true);
			Toast.makeText(context, "订阅成功", Toast.LENGTH_SHORT).show();
			subscribeButton
					.setImageResource(R.drawable.srp_no_subscribe_selector);
			subscribed = true;
			// 统计添加订阅统计
			StatsAgent.onEvent(context, "subscribe_add_circle_click");
			AnonymityUtils.syncSubscribe(UserManager.getInstance().getUserKey(), interestId + "");

			menuButton.setImageResource(R.drawable.circle_new_title_menu);
			// Marks the user as a member, publishes the change to AdapterRoleHolder, then reloads
			// the circle index so the menu reflects membership.
			role = 2;
			syncCircleStatus();
			CircleIndexRequest.send(this, UserManager.getInstance().getToken(), srpId);
			CircleEventTracker.onJoinCircle(context, interestId + ".", "");
			PreferenceHelper.getInstance().putBoolean("update",
					true);
			// menuInfo is not null here for 10005, because onClick sends that request only when
			// menuInfo exists. The item is stored as type "0" in the subscription store.
			SuberedItemInfo info = new SuberedItemInfo();
			info.setId(interestId);
			info.setTitle(keyword);
			info.setCategory("interest"); // 圈子
			info.setSrpId(srpId);
			info.setImage(menuInfo.getInterestLogo());
			info.setKeyword(keyword);
			info.setType("0");
			subscribeStore.onSubscribed(info);
			HttpRequestManager.getInstance().updateTip("3");
		}

	}

	/**
	 * Handles the quit response (19015). Results 500 and 501 show their messages and stop, and any
	 * other result is treated as success.
	 */
	public void updateQuitCricleSuccess(HttpResponse res) {
		int code = res.getBody().get("result").getAsInt();
		subscribeButton.setClickable(true);
		if (code == 500) {
			ToastHelper.fromRes(context, R.string.subscibe_delete_fail,
					Toast.LENGTH_LONG).show();
			return;
		} else if (code == 501) {
			ToastHelper.fromRes(context, R.string.cricle_admin_no_quit_setting_text,
					Toast.LENGTH_LONG).show();
			return;
		}
		subscribeButton.setClickable(true);
		subscribeButton.setImageResource(R.drawable.srp_subscribe_selector);
		subscribed = false;
		CircleEventTracker.onQuitCircle(context, interestId + ".", "");
		CircleNavigator.showToast(context,
				R.string.cricle_manage_upload_quit_success);
		PreferenceHelper.getInstance().putBoolean("update",
				true);
		// 用于同步更新取消订阅状态
		AnonymityUtils.syncSubscribe(UserManager.getInstance().getUserKey(), interestId + "");
		// Back to non-member; the holder and the red point are updated to match.
		role = 0;
		syncCircleStatus();
		redPointView.setVisibility(View.GONE);
		// A private circle closes the page and is recorded with type "1"; a public circle stays
		// open and is recorded with type "0".
		if (isPrivate) {
			// 私密圈退出后关闭页面
			getActivity().finish();
			SuberedItemInfo info = new SuberedItemInfo();
			info.setTitle(keyword);
			info.setCategory("interest"); // 圈子
			info.setSrpId(srpId);
			info.setKeyword(keyword);
			info.setType("1");
			subscribeStore.onUnsubscribed(info);
		} else {
			SuberedItemInfo info = new SuberedItemInfo();
			info.setTitle(keyword);
			info.setCategory("interest"); // 圈子
			info.setSrpId(srpId);
			info.setKeyword(keyword);
			info.setType("0");
			subscribeStore.onUnsubscribed(info);
		}
		// In the standalone build the page also closes, and a local "JoinSuccess" broadcast is
		// sent.
		if (AppInfo.isStandaloneApp()) {
			getActivity().finish();
			LocalBroadcastManager.getInstance(context).sendBroadcast(
					new Intent("JoinSuccess"));
		}
		HttpRequestManager.getInstance().updateTip("16");
	}

	/**
	 * 同步圈子身份和状态
	 */

	public void syncCircleStatus() {
		// AdapterRoleHolder fields are static, so whichever screen syncs last decides the role
		// that adapters read.
		AdapterRoleHolder.role = role;
		AdapterRoleHolder.banTalk = banTalk;
		AdapterRoleHolder.isPrivate = isPrivate;
	}

	// 生成导航项
	private void setupNavigation(List<NavigationBar> navs) {
		this.navigations = navs;
		if (ListUtils.isEmpty(navs)) {
			loadingView.showError();
		} else {
			// The lists are rebuilt in place; the adapter is given these same objects, so page i,
			// tab title i and navigation i stay aligned.
			srpFragments.clear();
			tabTitles.clear();
			for (int i = 0; i < navs.size(); i++) {
				SRPFragment tab = createFragment(navs.get(i));
				srpFragments.add(tab);
				tabTitles.add(navs.get(i).title());
			}
			if (srpFragments.size() > 0) {
				// 每个频道的数据创建
				pagerAdapter.setFragments(srpFragments);
				pagerAdapter.setTitles(tabTitles);
				// Because getItemPosition returns POSITION_NONE, this notify recreates all pages
				// for the new fragment set.
				pagerAdapter.notifyDataSetChanged();
				viewPager.setAdapter(pagerAdapter);
				tabStrip.setViewPager(viewPager);
				viewPager.setCurrentItem(0);

				// With a single channel, the tab strip is hidden.
				if (navs.size() == 1) {
					// 如果只有一个页签则隐藏
					tabStrip.setVisibility(View.GONE);
				}
			}

			// 按md5选中对应频道
			for (int i = 0; i < navs.size(); i++) {
				if (navs.get(i).md5().equals(intentMd5)) {
					viewPager.setCurrentItem(i);
				}
			}
			// The 200 ms delay lets the pager create the current page before its attach listener
			// is bound; bindPageAttachListener ignores the 0 and uses the current item.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					bindPageAttachListener(0);
				}
			}, 200);
		}
	}

	// 创建频道的标签
	private SRPFragment createFragment(NavigationBar nav) {
		if (nav == null) {
			CommonFragment fragment = new CommonFragment(context, nav);
			fragment.setCategory(category);
			fragment.setKeyword(keyword);
			fragment.setSrpId(srpId);
			return fragment;
		}
		// Shadows the "interest" field; branches below use this.category when they need the field.
		String category = nav.category();
		if ("百科".equals(category)) {
			return new XiaoDanganFragment(context, nav);
		} else if ("有问必答".equals(category)) {
			QAFragment qaf = new QAFragment(context, nav, this.category);
			qaf.setCategory(this.category);
			qaf.setKeyword(keyword);
			qaf.setSrpId(srpId);
			return qaf;
		} else if ("微博搜索".equals(category)) {
			WeiboFragment weibo = new WeiboFragment(context, nav, this.category);
			weibo.setCategory(this.category);
			weibo.setKeyword(keyword);
			weibo.setSrpId(srpId);
			return weibo;
		} else if ("博客搜索".equals(category) || "信息发布".equals(category)) {
			BlogFragment blogFragment = new BlogFragment(context, nav, this.category);
			blogFragment.setCategory(this.category);
			blogFragment.setKeyword(keyword);
			blogFragment.setSrpId(srpId);
			// Only the "信息发布" variant is also kept in blogFragments.
			if ("信息发布".equals(category)) {
				blogFragments.add(blogFragment);
			}
			return blogFragment;
		} else if ("网友原创".equals(category)) {
			SRPSelfCreateFragment srpsc = new SRPSelfCreateFragment(context, nav,
					this.category);
			srpsc.setCategory(this.category);
			srpsc.setKeyword(keyword);
			srpsc.setSrpId(srpId);
			return srpsc;
		} else if ("论坛搜索".equals(category)) {
			ForumFragment forun = new ForumFragment(context, nav, this.category);
			forun.setCategory(this.category);
			forun.setKeyword(keyword);
			forun.setSrpId(srpId);
			return forun;
		} else if ("精华区".equals(category)) {
			RecommendFragment recom = new RecommendFragment(context, nav,
					this.category);
			recom.setCategory(this.category);
			recom.setKeyword(keyword);
			recom.setSrpId(srpId);
			return recom;
		} else if ("图片搜索".equals(category)) {
			return new PhotoSearchFragment(context, nav);
		} else if ("原创".equals(category)) {
			MySharesFragment myshare = new MySharesFragment(context, nav, this.category);
			myshare.setCategory(this.category);
			myshare.setKeyword(keyword);
			myshare.setSrpId(srpId);
			return myshare;
		} else if ("web".equals(category) || "protistNews".equals(category)
				|| "internet".equals(category)) {
			KunlunJueFragment kun = new KunlunJueFragment(context, nav);
			kun.setCategory(this.category);
			kun.setKeyword(keyword);
			kun.setSrpId(srpId);
			return kun;
		} else if ("网页订阅".equals(category)) {
			WebpageFragment web = new WebpageFragment(context, nav);
			web.setCategory(this.category);
			web.setKeyword(keyword);
			web.setSrpId(srpId);
			return web;
		} else if ("聊天室".equals(category)) {
			// The chat room is built from a SearchResultItem carrying keyword, srpId and the
			// navigation's url.
			SearchResultItem item = new SearchResultItem();
			item.keyword_$eq(keyword);
			item.srpId_$eq(srpId);
			item.url_$eq(nav.url());
			ChatRoomFragment chat = new ChatRoomFragment(item);
			chat.setCategory(this.category);
			chat.setKeyword(keyword);
			chat.setSrpId(srpId);
			return chat;
		} else if ("兴趣圈精华区".equals(category)) {

			EssencePostFragment epf = new EssencePostFragment();
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			bundle.putString("srp_id", srpId);
			bundle.putString("tag_id", nav.getTag_id());
			bundle.putLong("interest_id", nav.getInterest_id());
			bundle.putString("keyword", keyword);
			epf.setArguments(bundle);
			// A join from inside the page sets role 2, resets the menu icon and reloads the circle
			// index.
			epf.setOnJoinCallback(new ActionCallback() {

				@Override
				public void onAction(Object object) {
					role = 2;
					menuButton
							.setImageResource(R.drawable.title_bar_menu_selector);
					CircleIndexRequest.send(CommunityAndNewsTabFragment.this,
							UserManager.getInstance().getToken(), srpId);

				}
			});
			return epf;
		} else if ("兴趣圈圈吧".equals(category)) {

			CircleBarFragment cb = new CircleBarFragment();
			Bundle bundle = new Bundle();
			bundle.putLong("interest_id", nav.getInterest_id());
			bundle.putString("title", title);
			bundle.putString("srp_id", srpId);
			bundle.putString("keyword", keyword);
			bundle.putString("tag_id", nav.getTag_id());
			// The nickname is whatever the role response has set by now, so it can still be null
			// if navigation arrived first.
			bundle.putString("nickName", nickname);
			bundle.putString("onlyjing", nav.getOnlyjing());
			cb.setArguments(bundle);
			cb.setJoinCallback(new ActionCallback() {

				@Override
				public void onAction(Object object) {
					role = 2;
					menuButton
							.setImageResource(R.drawable.title_bar_menu_selector);
					CircleIndexRequest.send(CommunityAndNewsTabFragment.this,
							UserManager.getInstance().getToken(), srpId);

				}
			});

			return cb;
		} else {
			CommonFragment fragment = new CommonFragment(context, nav, this.category);
			fragment.setCategory(this.category);
			fragment.setKeyword(keyword);
			fragment.setSrpId(srpId);
			return fragment;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 兴趣圈主页主按钮区域
		case R.id.btn_detail_subscribe:
			// The button stays disabled until the response or error handler re-enables it; without
			// menuInfo it is re-enabled at once because no request is sent.
			subscribeButton.setClickable(false);
			if (subscribed) {
				QuitCircleRequest
						.send(19015, this, interestId,
								 UserManager.getInstance()
										.getToken(), "circleindex.subscribe.group");
			} else {
				if (menuInfo != null) {
					subscribeGroup(UserManager.getInstance().getToken(),
						menuInfo.getInterestId() + "");
				} else {
					subscribeButton.setClickable(true);
				}
			}
			break;
		case R.id.circle_index_share_imgBtn:
			// 分享圈子
			if (HttpRequestManager.getInstance().isNetworkAvailable(context)) {
				showShareMenu();
			} else {
				ToastHelper.fromRes(context, R.string.neterror,
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.circle_index_menu_imgBtn:
			// While member info is pending (-1), only a toast shows. Once role is known, a missing
			// user starts login with request code 900, and a missing popup shows the same toast.
			if (role == -1) {
				Toast.makeText(context, "服务器又贪玩了，您的个人信息还未返回，请稍等...",
						Toast.LENGTH_SHORT).show();

			}
			if (role > -1) {
				User user = UserManager.getInstance().getUser();
				if (user != null) {
					if (menuPopup == null) {
						Toast.makeText(context,
								"服务器又贪玩了，您的个人信息还未返回，请稍等...",
								Toast.LENGTH_SHORT).show();
						break;
					} else {
						menuPopup.setRole(role);
						// The popup's vertical offset is the status-bar height plus 47 dp, minus
						// the space_5 dimension, so it drops just below the title bar.
						int statusHeight = DeviceUtils.getStatusBarHeight(context);
						int height = statusHeight + DensityUtils.dip2px(context, 47.0F);
						menuPopup.showMenu(
								menuButton,
								(height - getResources()
										.getDimensionPixelOffset(
												R.dimen.space_5)));
						menuButton
								.setImageResource(R.drawable.circle_new_title_menu);
					}
				} else {
					LoginUtils.startLoginForResult(
							context, 900);
				}
			}
			StatsAgent.onEvent(context, "circle_menu_click");
			break;
		case R.id.circle_index_search_imgBtn:
			JSClick jscClick = new JSClick();
			// The keyword is URI-encoded and appended as the k parameter of the current-page URL,
			// which opens in a half-screen dialog.
			String sKeyWord = Uri.encode(keyword);
			String currentPageUrl = UrlConfig.S_CURRENT_PAGE + "?k=" + sKeyWord;
			jscClick.setUrl(currentPageUrl);
			DialogManager.getInstance().showDialog(context, DialogPlus.ScreenType.HALF, jscClick);
			StatsAgent.onEvent(context, "circle_search_click");
			break;
		case R.id.ll_btn_circle_new_enter_im:
			CircleNavigator.openGroupChat(context, srpId + "", title);
			break;
		case R.id.ll_btn_circle_new_enter_live:
			LiveManager.getInstance().openLive(context, srpId, "圈直播");
			break;
		case R.id.ll_btn_circle_new_enter_circle_bar:
			InCommunityActivity.invoke(context, srpId + "", title, "", "", "", "", 0L);
			break;
		default:
			break;
		}
	}

	/**
	 * 构造并显示分享菜单
	 */
	private void showShareMenu() {
		shareTypes.clear();
		shareTypes.add(9);
		shareTypes.add(1);
		if (StringUtils.isNotEmpty((Object) AppConfig.shareKey)) {
			shareTypes.add(2);
			shareTypes.add(3);
		}
		shareTypes.add(7);
		shareTypes.add(4);
		shareTypes.add(11);
		shareTypes.add(12);
		sharePopup = new SharePopupMenu(context,
				CommunityAndNewsTabFragment.this, shareTypes);
		sharePopup.show();
	}

	/**
	 * Callback from SharePopupMenu with the chosen share type. Without an SD card it shows a
	 * toast; offline it does nothing.
	 */
	@Override
	public void loadData(int position) {
		if (!DeviceUtils.hasSdcard()) {
			Toast.makeText(MainApplication.getInstance(),
					getString(R.string.sdcard_exist), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (HttpRequestManager.getInstance().isNetworkAvailable(context)) {
			shareContent = buildShareContent();
			shareTo(position);
		}
	}

	/**
	 * The share URL carries the URI-encoded keyword, srpId, user id, a fixed from value and the
	 * app name. The bitmap is taken from the image disk cache only if the logo file is there.
	 */
	private ChannelShareContent buildShareContent() {
		// 图片分享使用
		if (!TextUtils.isEmpty(interestLogo)) {
			File file = PhotoUtils.getInstance().getDiskCache().get(interestLogo);
			if (file != null) {
				shareBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			}
		}
		// 分享的URL
		String url = UrlConfig.HOST_LIVE_SHARE + "Widgetshare/circlelist?"
				+ "keyword=" + Uri.encode(keyword) + "&" + "srpId=" + srpId + "&" + "userid="
				+ UserManager.getInstance().getUserId() + "&" + "from=singlemessage" + "&" + "pfAppName="
				+ AppInfo.getAppName(context);
		ChannelShareContent shareContent = new ChannelShareContent(
				title, url, shareBitmap, title,
				interestLogo);
		shareContent.setShortUrl(shortUrl);
		shareContent.setSrpId(srpId);
		shareContent.setKeyword(keyword);
		return shareContent;
	}

	/**
	 * 根据position分享到指定的渠道
	 * 
	 * @param position
	 */
	private void shareTo(int position) {
		// Cases 2 and 3 both set the text to title plus description and differ only in the boolean
		// passed to WeChatShare.
		switch (position) {
		case 1:
			WeiboShare.getInstance().share(getActivity(), shareContent);
			break;
		case 2:
			shareContent.setContent(title + "  " + interestDesc);
			WeChatShare.getInstance().share(shareContent, false);
			break;
		case 3:
			shareContent.setContent(title + "  " + interestDesc);
			WeChatShare.getInstance().share(shareContent, true);
			break;
		case 9:
			User user = UserManager.getInstance().getUser();
			// Sharing into a circle needs a user whose type is "1" and a loaded menu; other users
			// are sent to login.
			boolean islogin = user != null && user.userType().equals("1");
			if (islogin) {
				if (menuInfo == null) {
					break;
				}
				CircleNavigator.shareToCircle(context, interestId,
					true, menuInfo.getInterestLogo(), title, null,
					4, false, shareContent.getShareUrl(), String.valueOf(interestId));
			} else {
				LoginUtils.startLogin(context);
			}
			break;
		case 11:
			QQShare.getInstance().share(getActivity(), shareContent);
			break;
		case 12:
			QZoneShare.getInstance().share(getActivity(), shareContent);
			break;
		default:
			break;
		}
	}

	/**
	 * 关注圈子 rest 接口
	 * 
	 * @param userId
	 * @param interId
	 */
	private void subscribeGroup(String userId, String interId) {
		SubscribeRequest req = new SubscribeRequest(
				10005, this);
		req.setParams(userId, interId, "circleindex.subscribe.group");
		HttpRequestManager.getInstance().addRequest(req);
	}

	/**
	 * 切换频道时刷新当前页
	 */
	private void refreshCurrentFragment() {
		// Loads page data only on first view, and never for MySharesFragment or ChatRoomFragment
		// pages.
		SRPFragment current = getCurrentFragment();
		if (!current.isDataLoaded) {
			if (!(current instanceof MySharesFragment)) {
				if (!(current instanceof ChatRoomFragment)) {
					current.loadPageData();
				}
			}
		}
	}

	/**
	 * 获取当前显示view的Fragment
	 */
	public SRPFragment getCurrentFragment() {
		// Returns null when the adapter has no fragment list yet or the index is out of range,
		// because the exception is caught here.
		SRPFragment item = null;
		try {
			item = (SRPFragment) pagerAdapter.getItem(viewPager
					.getCurrentItem());
		} catch (Exception e) {
		}
		return item;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Unlike the menu response, this also requires role > 0 before showing the red point.
		if (menuInfo != null) {
			if (menuInfo.getAtCount() + menuInfo.getFollowMyCount() > 0
					&& role > 0 && !UserManager.getInstance().getStatus().equals("0")) {
				redPointView.setVisibility(View.VISIBLE);
			} else {
				redPointView.setVisibility(View.GONE);
			}
		}
		// 重新获取成员信息
		if (interestId != 0) {
			requestWidgetInfo();
			CircleIndexRequest.send(this, UserManager.getInstance().getToken(), srpId);
		}
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// If onViewCreated never ran, the receiver was never registered and unregisterReceiver
		// throws; the catch keeps destruction going.
		try {
			getActivity().unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onBackPressClick(View view) {

		// Closes the host activity with the right-slide animation; the view argument is not used.
		getActivity().finish();
		getActivity()
				.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Essence and circle-bar pages get every result forwarded first, before this fragment's
		// own request codes are handled.
		if (ConnectionUtil.isConnected() || srpFragments.size() != 0) {
			for (Fragment fragment : srpFragments) {
				if (fragment != null
						&& (fragment instanceof EssencePostFragment
								|| fragment instanceof CircleBarFragment)) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
			getActivity();
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == 1001
						&& data != null) {
					boolean isQuit = data.getBooleanExtra("isQuit", false);
					int interestType = data.getIntExtra("interestType", 0);
					// Quitting with interest type 1 closes the page; any quit resets the role to
					// non-member and hides the red point.
					if (isQuit && interestType == 1) {
						getActivity().finish();
					}
					if (isQuit) {
						role = 0;
						syncCircleStatus();
						redPointView.setVisibility(View.GONE);
					}

				}
				if (requestCode == 1002
						&& data != null) {
					boolean isUpdateSuccess = data.getBooleanExtra(
							"isUpdateSuccess", false);
					boolean isLogin = data.getBooleanExtra("isLogin", false);
					boolean isQuite = data.getBooleanExtra("isQuite", false);
					// On a quit result, a private circle closes the page and a public one resets
					// the menu icon. The method then returns, so the update and login checks are
					// skipped.
					if (isQuite) {
						if (isPrivate) {
							getActivity().finish();
						} else {
							menuButton
									.setImageResource(R.drawable.title_bar_menu_selector);
						}
						return;
					}
					if (isUpdateSuccess || isLogin) {
						menuButton
								.setImageResource(R.drawable.title_bar_menu_selector);
					}
				}
				// After login (started with code 900), role goes back to -1 so the menu waits for
				// fresh member info, which onResume requests again.
				if (requestCode == 900) {
					// 更新访客菜单
					role = -1;
				}
			}
			if (requestCode == 1) {
				SRPFragment mFragment = getCurrentFragment();
				if (mFragment instanceof KunlunJueFragment) {
					// The current KunlunJueFragment gets the real result only when it is OK and
					// has data; otherwise it gets code 0 and null data.
					if (resultCode == Activity.RESULT_OK && data != null)
						mFragment.onActivityResult(requestCode, resultCode, data);
					else
						mFragment.onActivityResult(requestCode, 0, null);
				}
			}
		}
	}

	/**
	 * 判断是否没有Intent数据
	 */
	private boolean isNoIntentData() {
		// All four values must be empty. In loadInitialData, keyword and title are never null by
		// this point, so this is an empty-string check.
		return StringUtils.isEmpty((Object) keyword)
				&& StringUtils.isEmpty((Object) srpId)
				&& StringUtils.isEmpty((Object) title)
				&& StringUtils.isEmpty((Object) from);
	}

	private void launchHome() {
		// With a token, the user goes to MainActivity; without one, to FirstInActivity. The host
		// activity finishes either way.
		if (StringUtils.isNotEmpty((Object) UserManager.getInstance()
				.getToken())) {
			Intent mainIntent = new Intent(context,
					MainActivity.class);
			startActivity(mainIntent);
		} else {
			Intent i = new Intent();
			i.setClass(
					context,
					FirstInActivity.class);
			startActivity(i);
		}
		getActivity().finish();
	}

	/**
	 * 从桌面快捷方式进入时的处理
	 * 
	 * @return
	 */
	private boolean openShortcutMain() {
		// Returns true when it has navigated away. With a token and the app not running, it
		// relaunches the main class with the shortcut info and finishes. With a token and the app
		// running, it returns false and the normal load continues. Without a token, it opens
		// FirstInActivity and returns true without finishing.
		if (StringUtils.isNotEmpty((Object) UserManager.getInstance()
				.getToken())) {
			if ((MainApplication.getInstance().isRunning()) == false) {
				Intent mainIntent = new Intent(context,
						ActivityRouter.getMainClass());
				// 对是从桌面快捷方式点过来的标识
				mainIntent.putExtra("from", "shortcut");
				ShortcutInfo info = new ShortcutInfo();
				info.setSrpId(srpId);
				info.setKeyword(keyword);
				info.setTitle(title);
				info.setImageUrl("");
				info.setPageType("interestmain");
				mainIntent.putExtra("shortcut_info", info);
				startActivity(mainIntent);
				getActivity().finish();
				return true;
			}
			return false;

		} else {
			Intent i = new Intent();
			i.setClass(
					context,
					FirstInActivity.class);
			startActivity(i);
		}
		return true;
	}

	/**
	 * Holds the lists set by setupNavigation by reference, and getItem returns those existing
	 * fragment instances instead of creating new ones.
	 */
	class SrpPagerAdapter extends FragmentPagerAdapter {

		private List<SRPFragment> fragments;
		private List<String> titles;

		SrpPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			return fragments.get(i);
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
			// Returning POSITION_NONE makes every notifyDataSetChanged recreate all pages, which
			// both the navigation rebuild and the font update rely on.
			return POSITION_NONE;
		}

		public void setFragments(List<SRPFragment> list) {
			this.fragments = list;
		}

		public void setTitles(List<String> titles) {
			this.titles = titles;
		}

	}

	public class UpdateBroadCastRecever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Ignores any other action, and does nothing before loadInitialData has created the
			// adapter.
			if (pagerAdapter != null && "update_font".equals(action)) {
				pagerAdapter.notifyDataSetChanged();
			}
		}
	}

}
