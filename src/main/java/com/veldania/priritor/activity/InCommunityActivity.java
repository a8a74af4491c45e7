/*
 * Shows one community's home page: a header with logo, background image, counters and a membership
 * button, above a tab pager whose pages are built from navigation bars returned by a search.
 * onCreate reads the intent extras and either redirects elsewhere or starts network requests, and
 * every reply comes back through onRequestFinished or onRequestFailed, switched on a numeric
 * request id. Menu replies (10024 and 19001) fill the header and set role, ban and privacy state;
 * 19001 also starts the 10020 search that builds the tabs, but only while needRefresh is set. Join
 * and leave replies (10005, 19015) update the button, a local subscription store, the activity
 * result and a local broadcast. The drag header's attach state is kept in step with whichever
 * fragment is current through bindFragmentCallback.
 */
package com.veldania.priritor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.CircleIndexMenuInfo;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.circle.view.CircleMenuPopup;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.fragment.CommunityFragment;
import com.veldania.priritor.fragment.LiveTabFragment;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.CWidgetSecondList;
import com.veldania.priritor.module.NavigationBar;
import com.veldania.priritor.module.SearchData;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.service.ZSAsyncTask;
import com.veldania.priritor.ui.CustomViewPager;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.ui.ViewPagerWithTips;
import com.veldania.priritor.utils.ActivityUtils;
import com.veldania.priritor.utils.AvatarHelper;
import com.veldania.priritor.utils.BitmapUtils;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.ImageOptions;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.KeyboardUtils;
import com.veldania.priritor.utils.ListUtils;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.view.stickhead.DragTopLayout;
import com.veldania.priritor.view.stickhead.StickHeadUtils;

import state.CircleState;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;

import stats.AnalyticsTracker;
import statistics.ChatStatistics;
import statistics.EventTracker;

import dao.LocalSubscriptionStore;
import subscription.SubscribeDao;

import api.CircleMenuRequest;
import api.LiveStatHelper;
import api.SearchApi;
import api.SubscribeApi;
import api.SubscribeRequest;

import http.Request;
import http.RequestManager;

import config.AppConfig;
import config.AppVersion;

import app.profile.CommunityListPresenter;

import app.forum.ResultCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 圈子首页
 *
 */
public class InCommunityActivity extends BaseActivity implements
View.OnClickListener {
	public static final String TAG = InCommunityActivity.class.getSimpleName();
	
	private ImageButton backButton;
	private ImageButton joinButton;
	private ImageButton postButton;
	private ImageButton menuButton;
	private TextView redPointView;
	private TextView titleView;
	

	ImageView bgImageView;
	private ImageView logoImageView;

	private TextView nameView;
	private TextView postNumView;
	private LinearLayout eliteLayout;
	private TextView eliteNumView;
	private LinearLayout chatLayout;
	private TextView chatNumView;
	private LinearLayout memberLayout;
	private TextView memberNumView;
	private LinearLayout loadingLayout;
	private RelativeLayout titleLayout;
	private LinearLayout contentLayout;
	private LinearLayout topLayout;
	private LinearLayout contentViewLayout;

	private LinearLayout informationLayout;
	private LinearLayout slidingTabParent;

	/**
	 * Stays -1 until a search result sets it; it is passed through to EssenceActivity.start when
	 * the elite row is tapped.
	 */
	private int navStatus = -1;
	private PagerSlidingTabStrip tabStrip;
	CustomViewPager viewPager;
	private LoadingController loadingHelper;
	CircleIndexMenuInfo menuInfo;
	private String nickName;
	private LocalBroadcastManager broadcastManager;

	/** 当前用户的身份 0 未加入 2 普通用户 -1 未返回 */
	int role = -1;
	/** 微件二级菜单条数据 **/
	private CWidgetSecondList widgetList;
	/** 是否禁言 */
	private int banTalk = 0;
	/**
	 * Memory-only cache options, used only to preload the circle logo in getCircleMenuSuccess.
	 */
	public static DisplayOptions displayOptions = new DisplayOptions.DisplayOptionsBuilder()
			.cacheInMemory(true).cacheOnDisk(false)
			.build();
	/**
	 * Local record of subscribed circles: an entry is saved after a successful join and removed
	 * after a successful leave.
	 */
	private SubscribeDao subscribedItemStore;

	/**
	 * Decides what the join button does: true sends an unsubscribe request (19015), false sends a
	 * subscribe request (10005).
	 */
	private boolean subscribed = false;

	private List<NavigationBar> navBars;

	/**
	 * Rebuilt on every menu reply by refreshCounts; while it is still null, a menu tap shows a
	 * please-wait toast instead.
	 */
	private CircleMenuPopup menuPopup;
	DragTopLayout dragLayout;
	private String logoUrl;
	/**
	 * Set by requestCircleData and cleared by onPause and by any subscription change. A 19001
	 * reply starts the tab search only while it is true, and onResume re-requests the menu only
	 * while it is false.
	 */
	boolean needRefresh;
	boolean isPrivate;
	private String interestImage;
	private long interestId;
	String srpId;
	private String keyword;
	private String interestName;
	private String from;
	private String title;
	/**
	 * Tab identifier from the intent; the tab whose md5 matches it is selected after the tabs are
	 * built.
	 */
	private String md5;
	
	SrpPagerAdapter pagerAdapter;
	/**
	 * The same list object is handed to the adapter, so clearing or refilling it here also changes
	 * what the adapter serves.
	 */
	ArrayList<SRPFragment> fragments = new ArrayList<SRPFragment>();

	/**
	 * The most recently created CommunityFragment; applyMenuInfo passes the ban flag to it.
	 */
	private CommunityFragment communityFragment;
	private List<String> titles = new ArrayList<String>();

	/**
	 * Last panel state reported by the drag layout; onPageSelected reads these flags together with
	 * the live panel state.
	 */
	boolean expandedFlag = true;
	boolean collapsedFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_community);

		backButton = (ImageButton) findViewById(R.id.circle_index_back_imgBtn);
		joinButton = (ImageButton) findViewById(R.id.ib_detail_join);
		menuButton = (ImageButton) findViewById(R.id.circle_index_menu_imgBtn);
		postButton = (ImageButton) findViewById(R.id.ib_detail_post);

		topLayout = (LinearLayout) findViewById(R.id.ll_top_view);
		titleView = (TextView) findViewById(R.id.circle_index_circlename_tv);
		bgImageView = (ImageView) findViewById(R.id.iv_community_bg);
		logoImageView = (ImageView) findViewById(R.id.iv_community_logo);
		redPointView = (TextView) findViewById(R.id.cicle_red_point);

		nameView = (TextView) findViewById(R.id.tv_community_name);
		postNumView = (TextView) findViewById(R.id.tv_post_num);
		eliteLayout = (LinearLayout) findViewById(R.id.ll_elite);
		eliteNumView = (TextView) findViewById(R.id.tv_elite_num);
		chatLayout = (LinearLayout) findViewById(R.id.ll_chat);
		chatNumView = (TextView) findViewById(R.id.tv_chat_num);
		memberLayout = (LinearLayout) findViewById(R.id.ll_member);
		memberNumView = (TextView) findViewById(R.id.tv_member_num);
		slidingTabParent = (LinearLayout) findViewById(R.id.ll_slidingtab_parent);

		informationLayout = (LinearLayout) findViewById(R.id.ll_information);

		loadingLayout = (LinearLayout) findViewById(R.id.ll_data_loading);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		contentViewLayout = (LinearLayout) findViewById(R.id.ll_content_view);
		// Hidden until a pull-to-refresh shows it.
		refreshProgressBar = (ProgressBar) findViewById(R.id.refresh_progressbar);
		refreshProgressBar.setVisibility(View.GONE);
		dragLayout = (DragTopLayout) findViewById(R.id.community_content);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.community_slidingtabstrip);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		viewPager = (CustomViewPager) findViewById(R.id.view_pager);

		tabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
		tabStrip.setSelectedTextColorResource(R.color.pstrip_text_selected_color_red);
		// With a zero indicator height and zero divider width, the selected tab is marked only by
		// its red text colour.
		tabStrip.setIndicatorHeight(0);
		tabStrip.setIndicatorColorResource(R.color.pstrip_text_selected_color_red);
		tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_16));
		tabStrip.setDividerWidth(0);

		loadingHelper = new LoadingController(InCommunityActivity.this, loadingLayout);

		// The adapter starts without fragments; searchResultSuccess fills it and attaches it to
		// the pager.
		pagerAdapter = new SrpPagerAdapter(getSupportFragmentManager());
		// Content stays hidden until the first search result arrives.
		contentViewLayout.setVisibility(View.GONE);

		navBars = new ArrayList<NavigationBar>();
		subscribedItemStore = new LocalSubscriptionStore();
		
		srpId = getIntent().getStringExtra("srp_id");
		keyword = getIntent().getStringExtra("keyword");
		keyword = StringUtils
				.isNotEmpty(keyword) ? keyword.replaceAll(
						"\u00A0", " ") : "";
		interestName = getIntent()
				.getStringExtra("interest_name");
		from = getIntent().getStringExtra("from");
		title = getIntent().getStringExtra("title");

		md5 = getIntent().getStringExtra("md5");
		interestId = getIntent().getLongExtra("interest_id", 0);

		// With no srp_id, keyword, interest name or from extra, nothing identifies a circle, so
		// the user is sent to the main screen when logged in, or to the first-run login screen
		// otherwise, and this activity finishes.
		if ((StringUtils.isEmpty(keyword)
				&& StringUtils.isEmpty(srpId)
				&& StringUtils.isEmpty(interestName) 
				&& StringUtils.isEmpty(from))) {
			if (StringUtils.isNotEmpty(UserManager.getInstance().getUserId())){
				startActivity(new Intent(this, MainActivity.class));
			} else {
				Intent loginIt = new Intent();
				loginIt.setClass(this, FirstInActivity001.class);
				startActivity(loginIt);
			}
			finish();
		} else {
			// For a shortcut launch: a logged-in user whose application is not running is
			// re-routed through the shortcut activity, carrying a SearchData that describes this
			// circle, and this activity finishes. A logged-in user with the application running
			// continues normally. A logged-out user is sent to login without finishing, and no
			// data is requested.
			boolean isShortcut = false;
			if ("shortcut".equals(from)) {
				String userId = UserManager.getInstance().getUserId();
				if (StringUtils.isNotEmpty(userId)) {
					if (!MainApplication.getInstance().isRunning()) {
						isShortcut = true;
						Intent shortcutIt = new Intent();
						shortcutIt.setClass(this, AppConfig.getShortcutActivity());
						shortcutIt.putExtra("from",
								"shortcut");
						SearchData shortcut = new SearchData();
						shortcut.setSrpId(srpId);
						shortcut.setKeyword(keyword);
						shortcut.setInterestName(interestName);
						shortcut.setGoTo("interestmain");
						shortcutIt.putExtra("shortcut_info", shortcut);
						startActivity(shortcutIt);
						finish();
					}
				} else {
					isShortcut = true;
					Intent loginit = new Intent();
					loginit.setClass(this, FirstInActivity001.class);
					startActivity(loginit);
				}
			}

			// The title falls back to the keyword when there is no interest name; because keyword
			// was normalised above, it can be "" here.
			if (!isShortcut) {
				if (interestName != null) {
					titleView.setText(interestName);
				} else if (keyword != null) {
					titleView.setText(keyword);
				}
 
				// 取圈子数据
				requestCircleData();
			}
		}

		// Listeners are registered on every path, including the ones that have already called
		// finish().
		backButton.setOnClickListener(this);
		joinButton.setOnClickListener(this);
		postButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		logoImageView.setOnClickListener(this);
		eliteLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		memberLayout.setOnClickListener(this);
		informationLayout.setOnClickListener(this);
		// Retry from the error view repeats the whole initial data request.
		loadingHelper.setRetryListener(new LoadingController.RetryListener() {

			@Override
			public void onRetry() {
				requestCircleData();
			}
		});
		// Pull-to-refresh on the drag header reloads the current page in a way that depends on its
		// fragment type; any other fragment type does nothing.
		dragLayout.setPanelStateListener(new DragTopLayout.PanelStateListener() {

			@Override
			public void onRefresh() {
				SRPFragment fragment = getCurrentFragment();
				if (fragment == null) {
					return;
				}
				if (fragment instanceof CommunityFragment) {
					CommunityFragment sRPFragment = (CommunityFragment) fragment;
					// The fragment serves as both arguments of the presenter, which reloads its
					// list.
					CommunityListPresenter presenter = new CommunityListPresenter(
							sRPFragment,
							sRPFragment);
					refreshProgressBar.setVisibility(View.VISIBLE);
					// The network is checked before anything is sent; without a network the
					// spinner and the refreshing state are reset and a toast is shown.
					if (!RequestManager.getInstance().isNetworkAvailable(
							InCommunityActivity.this)) {
						refreshProgressBar.setVisibility(View.GONE);
						dragLayout.setRefreshing(false);
						ToastUtil.show(InCommunityActivity.this, "网络不可用", 500);
						ToastUtil.cancel();
						return;
					}
					// 下拉刷新时重新请求圈子菜单
					requestCircleMenu();
					
					// Marked as a pull refresh with first load not done, so the presenter treats
					// this load as a fresh reload.
					presenter.setPullRefresh(true);
					dragLayout.setRefreshing(true);
					presenter.setFirstLoadDone(false);
					presenter.loadData();
				} else if (fragment instanceof LiveTabFragment) {
					if (!RequestManager.getInstance().isNetworkAvailable(
							InCommunityActivity.this)) {
						refreshProgressBar.setVisibility(View.GONE);
						dragLayout.setRefreshing(false);
						ToastUtil.show(InCommunityActivity.this, "网络不可用", 500);
						ToastUtil.cancel();
						return;
					}
					LiveTabFragment liveFragment = (LiveTabFragment) fragment;
					requestCircleMenu();
					refreshProgressBar.setVisibility(View.VISIBLE);
					dragLayout.setRefreshing(true);
					liveFragment.reload();

				}
				// Re-registers the attach listener on the current fragment after the refresh has
				// started.
				if (fragments != null && fragments.size() > 0) {
					bindFragmentCallback();
				}
			}

			@Override
			public void onPanelStateChanged(DragTopLayout.PanelState panelState) {
				// Expanded forces the header to attach; any state other than expanded or collapsed
				// also clears pageSelected and counts as collapsed.
				if (panelState == DragTopLayout.PanelState.EXPANDED) {
					dragLayout.setAttach(true);
					expandedFlag = true;
					collapsedFlag = false;
				} else if (panelState == DragTopLayout.PanelState.COLLAPSED) {
					expandedFlag = false;
					collapsedFlag = true;
				} else {
					setPageSelected(false);
					expandedFlag = false;
					collapsedFlag = true;
				}
				if (fragments != null && fragments.size() > 0) {
					bindFragmentCallback();
				}
			}
		});
		// The listener is assigned as a field of the tab strip, not through the pager, so tab
		// selection drives the pager here.
		tabStrip.pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Marks a page as selected so that a later search result does not rebind the
				// fragment callback on its own.
				setPageSelected(true);
				viewPager.setCurrentItem(position);
				SRPFragment fragment = pagerAdapter.getFragment(position);
				// Starts as false, so a fragment that is neither type makes the header detach when
				// the panel is collapsed.
				boolean canAttach = false;
				if (fragment instanceof CommunityFragment) {
					canAttach = StickHeadUtils
							.canAttach(((CommunityFragment) fragment)
									.getListView());
				} else if (fragment instanceof LiveTabFragment) {
					canAttach = StickHeadUtils
							.canAttach(((LiveTabFragment) fragment)
									.getListView());
				}
				// Both checks can pass, because each combines a flag with the live state; the
				// second call then wins. For example, with expandedFlag true but the live state
				// COLLAPSED, the header is attached and then set to canAttach.
				if (expandedFlag || dragLayout.getPanelState()==DragTopLayout.PanelState.EXPANDED) {
					dragLayout.setAttach(true);
				}
				if (collapsedFlag || dragLayout.getPanelState()==DragTopLayout.PanelState.COLLAPSED) {
					dragLayout.setAttach(canAttach);
				}
				bindFragmentCallback();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		};
		// A back gesture on the pager is handled like the back key.
		viewPager.setOnBackPressListener(new ViewPagerWithTips.OnBackPressListener() {
			@Override
			public void onBackPress() {
				onBackPressClick(null);
			}
		});
		viewPager.setOnLastPageListener(new ViewPagerWithTips.OnLastPageListener() {
			@Override
			public void onLastPage() {
				// The last-page toast appears only when there is more than one tab.
				if(pagerAdapter.getCount()>1){					
					ToastUtil.show(InCommunityActivity.this, "已经到最后一页", 500);
					ToastUtil.cancel();
				}
			}
		});
		EventTracker.trackEvent(this, "circle_activity");
	}

	ProgressBar refreshProgressBar;
	public ProgressBar getRefreshProgressBar() {
		return refreshProgressBar;
	}
	public DragTopLayout getDragLayout() {
		return dragLayout;
	}
	private boolean pageSelected = false;
	/**
	 * Read in searchResultSuccess: while false, building the tabs also binds the fragment
	 * callback.
	 */
	public void setPageSelected(boolean pageSelected) {
		this.pageSelected = pageSelected;
	}
	@Override
	public void onResume() {
		super.onResume();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(dragLayout.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		// Hides the keyboard and rebinds the attach listener, because the current fragment may
		// have changed while the activity was paused.
		bindFragmentCallback();
		// 更新srpId
		this.srpId = getIntent().getStringExtra("srp_id");
		// Re-reading from the intent replaces on every resume any interest id taken from a search
		// result, defaulting to 0 when the extra is absent.
		interestId = getIntent().getLongExtra("interest_id", 0);
		if (menuInfo != null) {
			// Shows the red point only when mentions plus followers are positive, the user is a
			// member (role above 0) and the global unread count string is not "0".
			if (menuInfo.getAtCount() + menuInfo.getFollowMyCount() > 0
					&& role > 0
					&& !UserManager.getInstance().getUnreadCount().equals("0")) {
				redPointView.setVisibility(View.VISIBLE);
			} else {
				redPointView.setVisibility(View.GONE);
			}
		} 
		// needRefresh is false after any pause, so a return to this screen fetches fresh menu
		// info.
		if (!needRefresh) {
			requestCircleMenu();
		} 
	}
	public void setDragAttach(boolean canAttach) {
		dragLayout.setAttach(canAttach);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing this makes the next onResume request the menu again.
		needRefresh = false;
	}
	
	/**
	 * Asks for the chat-room count (19002) and the subscription state, then sets needRefresh so
	 * that a 19001 menu reply goes on to build the tabs.
	 */
	void requestCircleData() {
		//获取圈子聊天室人数
		LiveStatHelper.requestCircleStat(19002, this,
				srpId, UserManager.getInstance().getUserId());
		//请求设置小圈子状态
		CircleMenuRequest.saveSubscribeState(this, 
				UserManager.getInstance().getUserId(), srpId);
		needRefresh = true;
	}
	/**
     * 获取圈子右上角菜单转入参数
     */
	void requestCircleMenu() {
        // Reply id 10024 updates counters, popup and role without rebuilding the tabs.
        CircleMenuRequest request = new CircleMenuRequest(10024, this);
        request.setParams(UserManager.getInstance().getUserId(), srpId);
        RequestManager.getInstance().add(request);

        //获取圈子聊天室人数
		LiveStatHelper.requestCircleStat(19002, this,
				srpId, UserManager.getInstance().getUserId());
	}

	/**
	 * Gives the current fragment a new listener on each call, so attach changes from its list
	 * reach the drag layout; other pages keep whatever listener they had before.
	 */
	void bindFragmentCallback() {
		SRPFragment fragment = getCurrentFragment();
		if (fragment != null) {
			if (fragment instanceof CommunityFragment) {
				((CommunityFragment)fragment).setAttachListener(new CommunityFragment.AttachListener() {
					@Override
					public void onAttachChanged(boolean attach) {
						setDragAttach(attach);
					}
				});
			} else if (fragment instanceof LiveTabFragment) {
				((LiveTabFragment)fragment).setAttachListener(new LiveTabFragment.AttachListener() {
					@Override
					public void onAttachChanged(boolean attach) {
						setDragAttach(attach);
					}
				});
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		onBackPressClick(null);
	}

	@Override
	public void onBackPressClick(View view) {
		// Finishes with a slide-out animation, both for the back key and for the pager's back
		// gesture.
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	/**
	 * 获取当前选中的Fragment的方法
	 */
	public SRPFragment getCurrentFragment() {
		SRPFragment fragment = null;
		try {
			fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_index_back_imgBtn:
			onBackPressed();
			break;
			case R.id.circle_index_menu_imgBtn:
				// 数据未从服务器返回
				if (role == -1) {
					Toast.makeText(
							this,
							"服务器又贪玩了，您的个人信息还未返回，请稍等...",
							Toast.LENGTH_SHORT).show();
				}
				if (role >= 0) {
					if (UserManager.getInstance().getUserInfo() != null) {
						if(menuPopup == null) {
							// 数据未从服务器返回，弹出menu是空
							Toast.makeText(
									this,
									"服务器又贪玩了，您的个人信息还未返回，请稍等...",
									Toast.LENGTH_SHORT).show();
							break;
						} else {
							menuPopup.setRole(role);
							menuPopup.setMode(1);
							// The popup's offset is a 48dp title bar plus the status bar, minus
							// space_10; at density 2 with a 50px status bar, that is 96 + 50 -
							// space_10 pixels.
							int height = DensityUtils.dip2px(this, 48) + ActivityUtils.getStatusBarHeight(this);
							menuPopup.showAt(menuButton , height -  getResources().getDimensionPixelOffset(R.dimen.space_10));
							menuButton.setImageResource(R.drawable.title_menu_selector);
						}
					} else {
						// Login uses request code 900; onActivityResult then resets role to -1
						// until the next menu reply.
						IntentUtils.startLogin(this, 900);
					}
				}
			EventTracker.trackEvent(this, "circle_menu_click");
			break;
		case R.id.ll_elite: {
			EssenceActivity.start(this, srpId,navStatus ,interestId);
			String title = interestName;
			// This local copy shadows the field for the analytics parameters only.
			String srpId = this.srpId;

			HashMap<String, String> par = new HashMap<String, String>();
			par.put("title", title);
			par.put("srpId", srpId);
			AnalyticsTracker.onEvent(this, "bbs.community.elite", par);
			EventTracker.trackEventWithParams(this, "bbs.community.elite", par);
			break;
		}

		case R.id.ll_chat:
			CircleNavigator.startChat(this, srpId, interestName);
			break;
		case R.id.ll_member:
			// The member screen needs the interest id, logo, name and type from the menu reply, so
			// the tap is ignored until it has arrived.
			if (menuInfo == null) {
				break;
			}
			CircleNavigator.startMember(this,
					menuInfo.getInterestId(),
					menuInfo.getInterestLogo(),
					menuInfo.getInterestName(),
					menuInfo.getInterestType(),
					srpId);
			break;
		case R.id.ll_information:
			CircleNavigator.startInformation(this,
					srpId,keyword,interestName,logoUrl);
			break;
		case R.id.iv_community_logo: {
			if (menuInfo == null) {
				break;
			}
			// With no logo URL the image viewer is opened with an empty list.
			List<String> images=new ArrayList<String>();
			String url=menuInfo.getInterestLogo();
			if (!StringUtils.isEmpty(url)) {
				images.add(url);
			}
			IntentUtils.showImages(this, images);
			break;
		}
		case R.id.ib_detail_join:
			// The button stays disabled until a reply handler or failure handler turns it back on,
			// which blocks duplicate requests; it is re-enabled at once when there is no menu info
			// to subscribe with.
			joinButton.setClickable(false);
			if (subscribed) {
				// 退圈子
				SubscribeApi.unsubscribe(19015, this, 
						interestId, 
						UserManager.getInstance().getUserId(),
						"circleindex.subscribe.group");
			} else {
				// 加圈子
				if (menuInfo != null) {
					subscribeGroup(UserManager.getInstance().getUserId(), menuInfo
							.getInterestId() + "");
				} else {
					joinButton.setClickable(true);
				}
			}
			break;
		case R.id.ib_detail_post:
			if (!IntentUtils.isLogin()){
				IntentUtils.startLogin(this, 900);
				break;
			}
			// A non-member is asked to join first: private circles open the circle info page,
			// public ones are subscribed to directly.
			if (role == 0){
				new AlertDialog.Builder(this)
						.setMessage("您还不是该圈的成员，是否立即加入？")
						.setCancelable(false)
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								if (isPrivate){
									IntentUtils.startCircleInfo
											(InCommunityActivity.this, interestId);
								} else {
									subscribeGroup(UserManager
											.getInstance()
											.getUserId(), menuInfo
											.getInterestId() + "");
								}
							}
						})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create().show();
				break;
			}
			// A banned user (banTalk 1) gets a toast and cannot post.
			if (1 == banTalk) {
				ToastUtil.show(this, "您已被禁言", Toast.LENGTH_SHORT);
				ToastUtil.cancel();
				return;
			}
			if (menuInfo == null){
				// 数据未从服务器返回，弹出menu是空
				Toast.makeText(this,"服务器又贪玩了，您的个人信息还未返回，请稍等...",
						Toast.LENGTH_SHORT).show();
				break;
			}
			CircleNavigator.startPost(this, null,
					menuInfo.getInterestId(), srpId, keyword, 1, nickName);
			break;

		}

	}

	/**
	 * 订阅圈子
	 */
	void subscribeGroup(String uid, String interest_id) {
		// The reply arrives as id 10005 and is handled by saveRecomentCirclesSuccess; the last
		// parameter tags where the subscription came from.
		SubscribeRequest req = new SubscribeRequest(10005, this);
		req.setParams(uid, interest_id,
				"circleindex.subscribe.group");
		RequestManager.getInstance().add(req);
	}

	@Override
	public final void onRequestFinished(Request request) {
		super.onRequestFinished(request);
		switch (request.getRequestId()) {
			case 10005:
				saveRecomentCirclesSuccess((JsonResponse) request.getResponse());
				break;
			case 10020:
				CWidgetSecondList structedData = (CWidgetSecondList) request.getResponse();
				searchResultSuccess(structedData);
				break;
			case 10024: // 获取圈子首页右上角menu信息
                // Parses the body into menu info, then rebuilds the popup and counters before
                // applying role and membership; unlike a 19001 reply it does not set srpId or
                // keyword and does not reload the images.
                JsonObject body = ((JsonResponse) request.getResponse()).getBody();
                menuInfo = new Gson().fromJson(body, new TypeToken<CircleIndexMenuInfo>() {
                }.getType());
                refreshCounts();
				applyMenuInfo(menuInfo);
				break;
	
			// 取圈子数据的回调
			case 19001:
				getCircleMenuSuccess((JsonResponse) request.getResponse());
				// The tab search runs only while needRefresh is set, that is, after
				// requestCircleData and before a pause or a subscription change.
				if (menuInfo!=null && needRefresh) {
					SearchApi.search(10020, this, keyword,
						srpId, null, "1",2);
				}
				break;
			case 19002:
				// Expects an integer group_count field in the reply body.
				int stat = ((JsonResponse) request.getResponse()).getBody()
						.get("group_count").getAsInt();
				chatNumView.setText(String.valueOf(stat));
				break;
			case 19015:
				updateQuitCricleSuccess((JsonResponse) request.getResponse());
				break;
	
		}
	
	}
	

	@Override
	public final void onRequestFailed(Request request) {
		// A join failure with error code 0 is reported as a save failure, and any other code as a
		// network error. Failures of 19011 and 10021 are ignored, and any id not listed here shows
		// the error view and hides the join button.
		switch (request.getRequestId()) {
		case 10005: // 加圈子失败回调
			joinButton.setClickable(true);
			if (request.getErrorInfo().getCode() == 0) {
				CircleNavigator
						.showMessage(
								this,
								R.string.cricle_manage_save_circle_failed);
			} else {
				CircleNavigator.showMessage(this, R.string.networkerror);
			}
			break;
			case 19011:
			case 10021:
				break;
			
		case 19015:
			joinButton.setClickable(true);
			CircleNavigator
					.showMessage(
							this,
							R.string.cricle_manage_upload_quit_failed);
			break;
		default:
			loadingHelper.showError();
			joinButton.setVisibility(View.GONE);
			break;


		}
	}

	public void searchResultSuccess(
			CWidgetSecondList structedData) {
		if (structedData != null
				&& structedData.getNav() != null
				&& structedData.getNav().size() > 0) {
			// When the menu flag is off the tab strip is hidden, but the pages are still built.
			if (!structedData.isShowMenu()) {
				try {
					slidingTabParent.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			widgetList = structedData;
			// The interest id from the search result replaces the intent value and is stamped on
			// every navigation bar.
			interestId = widgetList.getInterestId();
			KeyboardUtils.hide(this);

			List<NavigationBar> listNavBars = structedData.getNav();
			for (NavigationBar bar : listNavBars) {
				bar.setInterest_id(interestId);
			}
			
			if (listNavBars != null && listNavBars.size() > 0) {
				navStatus = 1;
			} else {
				navStatus = 2;
			}

			navBars = listNavBars;
			if (ListUtils.isEmpty(navBars)) {
				loadingHelper.showError();
				joinButton.setVisibility(View.GONE);
			} else {
				// Clearing these also empties the adapter's lists, since it holds the same
				// objects.
				fragments.clear();
				titles.clear();
				for (int i = 0; i < navBars.size(); i++) {
					SRPFragment fragment = null;
					NavigationBar navBar = navBars.get(i);

					// A category of "live" gives a live page; every other category gives a
					// community page, built with the circle, the tag id and the nickname as
					// arguments.
					if ("live".equals(navBar.category())) {
						LiveTabFragment liveFragment = LiveTabFragment
								.newInstance(this, null);
						liveFragment.setSrpId(srpId);
						fragment = liveFragment;

					} else {
						communityFragment = new CommunityFragment(
								this);
						Bundle args = new Bundle();
						args.putString("srp_id", srpId);
						args.putLong("interest_id", interestId);
						args.putString("tag_id", navBar.getTag_id());
						args.putString("nickName", nickName);
						communityFragment.setArguments(args);
						// Called by the fragment after it joins the circle: this mirrors the state
						// changes made after a successful subscribe.
						communityFragment.setResultCallback(new ResultCallback() {
							@Override
							public void onResult(Object o) {
								role = 2;
								CircleMenuRequest.saveSubscribeState(
										InCommunityActivity.this, 
										UserManager.getInstance().getUserId(), srpId);
								needRefresh = false;
							}
						});
						fragment = communityFragment;

					}
					fragments.add(fragment);
					titles.add(navBars.get(i).title());

				}

				if (fragments.size() > 0) {
					pagerAdapter.setFragments(fragments);
					pagerAdapter.setTitles(titles);
					pagerAdapter.notifyDataSetChanged();
					// Setting the adapter again after the notify, combined with POSITION_NONE,
					// makes the pager rebuild every page.
					viewPager.setAdapter(pagerAdapter);
					tabStrip.setViewPager(viewPager);
					viewPager.setCurrentItem(0);
				}

				// if there is a md5 ,change select item
				for (int i = 0; i < navBars.size(); i++) {
					if (navBars.get(i).md5().equals(md5)) {
						viewPager.setCurrentItem(i);
					}
				}

				joinButton.setVisibility(View.VISIBLE);
			}
			
			loadingHelper.showContent();
			contentViewLayout.setVisibility(View.VISIBLE);
			// Before any tab has been tapped, the current fragment is bound here, because no
			// page-selected event has done it.
			if (!pageSelected) {
				bindFragmentCallback();
			}

			ChatStatistics.onEnter(this, interestId + "."
					+ interestName, "");

		}
		// 加载空数据
		else {
			// A null result, a missing navigation list or an empty one shows the empty state.
			loadingHelper.showEmpty();
		}
	}
	
	public void saveRecomentCirclesSuccess(JsonResponse response) {
		// Re-enabled on every reply; any state other than 1 changes nothing else.
		joinButton.setClickable(true);
		JsonObject json = response.getBody();
		int state = json.get("state").getAsInt();
		if (state == 1) {
			// init is called before each write, so each put has a prepared store.
			PreferenceUtils.init();
			PreferenceUtils.putBoolean("update", true);

			PreferenceUtils.init();
			PreferenceUtils.putSrpId(srpId);
			
			Toast.makeText(this, "订阅成功", Toast.LENGTH_SHORT).show();
			joinButton.setImageResource(R.drawable.circle_no_sub_selector);
			subscribed = true;
				EventTracker.trackEvent(this,  "subscribe_add_circle_click");
			AvatarHelper.setPrivateAvatar(interestImage, interestId+"");
			// 菜单
			menuButton.setImageResource(R.drawable.title_menu_selector);
			// The user becomes a normal member, and needRefresh is cleared so the next resume
			// fetches the menu again.
			role = 2;
			//订阅成功请求设置小圈子状态
			CircleMenuRequest.saveSubscribeState(this, 
					UserManager.getInstance().getUserId(), srpId);
			needRefresh = false;
			
			ChatStatistics.onSubscribe(this, interestId
					+ "." + interestName, "", "community");
			// Saved as type "0", matching the type removed on leaving a public circle.
			SuberedItemInfo item = new SuberedItemInfo();
			item.setId(interestId);
			item.setTitle(keyword);
			item.setCategory("interest");
			item.setSrpId(srpId);
			item.setImage(menuInfo.getInterestLogo());
			item.setKeyword(keyword);
			item.setType("0");
			subscribedItemStore.save(item);
			sendSubscribeResult(1, interestId, srpId);
		}
	}

	public void updateQuitCricleSuccess(JsonResponse response) {
		JsonObject json = response.getBody();
		// A result of 500 is a failure and 501 means the user may not quit; any other value is
		// treated as success.
		int res = json.get("result").getAsInt();
		joinButton.setClickable(true);
		if (res == 500) {
			ToastUtil.showResource(this, R.string.subscibe_delete_fail,
					Toast.LENGTH_LONG);
			ToastUtil.cancel();
		} else if (res == 501) {
			ToastUtil.showResource(this,
					R.string.cricle_admin_no_quit_setting_text,
					Toast.LENGTH_LONG);
			ToastUtil.cancel();
		} else {
			joinButton.setClickable(true);
			joinButton.setImageResource(R.drawable.circle_sub_selector);
			subscribed = false;

			
			ChatStatistics.onUnsubscribe(this, interestId + "."
					+ interestName, "");
			
			CircleNavigator
					.showMessage(this,
							R.string.cricle_manage_upload_quit_success);

			PreferenceUtils.init();
			PreferenceUtils.putBoolean("update", true);
			AvatarHelper.setPrivateAvatar(
					UserManager.getInstance().getAvatarUrl(), interestId + "");
			// The role is cleared and copied to the shared CircleState before the local record is
			// removed.
			role = 0;
			syncGlobalState();

			redPointView.setVisibility(View.GONE);



			// finish() does not stop this method, so the private-circle record (type "1") is still
			// removed after it.
			if (isPrivate) {
				finish();
				SuberedItemInfo item = new SuberedItemInfo();
				item.setTitle(keyword);
				item.setCategory("interest");
				item.setSrpId(srpId);
				item.setKeyword(keyword);
				item.setType("1");
				subscribedItemStore.remove(item);
			} else {
				SuberedItemInfo item = new SuberedItemInfo();
				item.setTitle(keyword);
				item.setCategory("interest");
				item.setSrpId(srpId);
				item.setKeyword(keyword);
				item.setType("0");
				subscribedItemStore.remove(item);
			}
			sendSubscribeResult(2, interestId, srpId);
		}

	}

	/**
	 * Sets result code 901 with the interest id as a string. The broadcast maps leave (2) to 0, so
	 * receivers see 1 for joined and 0 for left; for example, result 2 gives subResult 0.
	 */
	private void sendSubscribeResult(int result, long interestId, String srpId) {
		Intent backIntent = new Intent();
		backIntent.putExtra("result", result);
		backIntent.putExtra("interest_id", String.valueOf(interestId));
		this.setResult(901, backIntent);
		int subResult = result == 2?0:result;
		broadcastManager = LocalBroadcastManager.getInstance(this);
		Intent it = new Intent();
		it.setAction("com.veldania.priritor.sub.status");
		it.putExtra("result", subResult);
		it.putExtra("srp_id", srpId);
		broadcastManager.sendBroadcast(it);
	}

	/**
	 * 获取圈子菜单
	 * 
	 * @param response
	 */
	public void getCircleMenuSuccess(JsonResponse response) {
		// Handles the 19001 reply: it fills the header and images, then sets up the same state as
		// a 10024 reply.
		JsonObject json = response.getBody();
		menuInfo = new Gson().fromJson(json,
				new TypeToken<CircleIndexMenuInfo>() {
				}.getType());
		menuInfo.setSrpId(this.srpId);
		menuInfo.setKeyword(this.keyword);
		// The menu's interest name replaces the local one when either the interest name or the
		// keyword is empty.
		if(StringUtils.isEmpty(interestName) || StringUtils.isEmpty(keyword)) {
			interestName = menuInfo.getInterestName();
			titleView.setText(interestName);
		}
		nameView.setText(interestName);

		logoUrl = menuInfo.getInterestLogo();
		final String logoUrl = this.logoUrl;
		String bgImageUrl = menuInfo.getBgImage();
		 
		// A GIF logo is not loaded: the default head is shown instead. Other logos are preloaded
		// into the memory cache and then displayed.
		if (!StringUtils.isEmpty(logoUrl) && !logoUrl.endsWith(".gif")) {
			ImageLoader.getInstance().loadImage(
					logoUrl, InCommunityActivity.displayOptions, null);
			
			ImageOptions.imageLoader.displayImage(logoUrl, logoImageView,
					ImageOptions.defaultHeadOptions);
		} else {
			logoImageView.setImageResource(R.drawable.community_default_head);
		}
		// The background uses the menu's background image; otherwise a compressed copy of the
		// logo, taken from the photo cache file or downloaded in the background; otherwise a plain
		// grey.
		if (!StringUtils.isEmpty(bgImageUrl)){
			ImageOptions.imageLoader.displayImage(bgImageUrl, bgImageView,
					ImageOptions.circleTopBgOptions);
		} else if (!StringUtils.isEmpty(logoUrl)
				&& !logoUrl.endsWith(".gif")) {
			File file = PhotoUtils.getInstance().getImageCache().getFile(logoUrl);
			if (file != null) {
				Bitmap bitmap = BitmapFactory.decodeFile(file
						.getAbsolutePath());
				bitmap = BitmapUtils.compress(bitmap,InCommunityActivity.this);
				bgImageView.setImageBitmap(bitmap);
			} else {
		         // The download runs off the main thread; if no bitmap comes back, the background
		         // falls back to grey.
		         new ZSAsyncTask<Void, Void, Bitmap>() {
		            @Override
		            protected Bitmap doInBackground(Void... params) {
		                Bitmap bitmap = BitmapUtils.loadBitmap(menuInfo.getInterestLogo());
		                return bitmap;
		            }
		            
		            @Override
		            protected void onPostExecute(Bitmap bitmap) {
		                if(bitmap == null){
		                    bgImageView.setBackgroundColor(getResources().getColor(R.color.gray_b5));
		                }else{
		                    bitmap = BitmapUtils.compress(bitmap, InCommunityActivity.this);
		                    bgImageView.setImageBitmap(bitmap);
		                }
		            }
		        }.execute();
			}
		} else {
			bgImageView.setBackgroundColor(getResources().getColor(R.color.gray_b5));
		}
		// The popup has to exist before applyMenuInfo gives it the nickname, so this order
		// matters.
		refreshCounts();
		applyMenuInfo(menuInfo);
	}

	private void refreshCounts() {
		// A new popup is built on every menu reply, so it always reflects the latest menu info;
		// dismissing it restores the menu icon.
		menuPopup = new CircleMenuPopup(this, menuInfo, this, 1);
		menuPopup.setBackgroundDrawable(getResources().
				getDrawable(android.R.color.transparent));
		menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				menuButton.setImageResource(R.drawable.title_menu_selector);
			}
		});

		// Unlike onResume, this check does not look at the role.
		long redpointnumber = menuInfo.getAtCount()+menuInfo.getFollowMyCount();
		if (redpointnumber > 0
				&& !UserManager.getInstance().getUnreadCount().equals("0")) 
		{
			redPointView.setVisibility(View.VISIBLE);
			redPointView.setText(String.valueOf(redpointnumber));
			// Counts above 99 are shown as "99".
			if (redpointnumber > 99) {
				redPointView.setText("99");
			}
		} else {
			redPointView.setVisibility(View.GONE);
		}

		// Counts above 10000 are shown in units of 万 with one decimal, so 12345 becomes "1.2万";
		// exactly 10000 stays "10000".
		if (menuInfo.getMemberCount() > 10000) {
			double member = (double) menuInfo.getMemberCount() / 10000;
			DecimalFormat df = new DecimalFormat("0.0");
			memberNumView.setText(df.format(member) + "万");
		} else {
			memberNumView.setText(menuInfo.getMemberCount() + "");
		}

		if (menuInfo.getEssenceCount() > 10000) {
			double member = (double) menuInfo.getEssenceCount() / 10000;
			DecimalFormat df = new DecimalFormat("0.0");
			eliteNumView.setText(df.format(member) + "万");
		} else {
			eliteNumView.setText(menuInfo.getEssenceCount() + "");
		}

		if (menuInfo.getPostCount() > 10000) {
			double member = (double) menuInfo.getPostCount() / 10000;
			DecimalFormat df = new DecimalFormat("0.0");
			postNumView.setText(df.format(member) + "万");
		} else {
			postNumView.setText(menuInfo.getPostCount() + "");
		}
	}
	
	/**
	 * Copies role, ban, privacy and avatar image into fields and the shared state. A non-member of
	 * a private circle is sent to the circle detail page and this screen closes. Otherwise the
	 * join icon matches the membership.
	 */
	private void applyMenuInfo(CircleIndexMenuInfo menuInfo) {
		nickName = menuInfo.getNickname();
		if (menuPopup != null) {
			menuPopup.setNickname(nickName);
		}
		role = menuInfo.getRole();
		banTalk = menuInfo.getIs_bantalk();
		isPrivate = menuInfo.is_private();
		interestImage = menuInfo.getImage();
		AvatarHelper.setPrivateAvatar(interestImage, interestId+"");
		syncGlobalState();
		if (role == 0) {
			if (isPrivate) {
				finish();
				IntentUtils.startCircleDetail(this, menuInfo.getInterestId(), 0);
				return;
			}
			redPointView.setVisibility(View.GONE);
			subscribed = false;
			joinButton.setImageResource(R.drawable.circle_sub_selector);
		} else { // 成员
			joinButton.setImageResource(R.drawable.circle_no_sub_selector);
			subscribed = true;
		}
		joinButton.setVisibility(View.VISIBLE);
		if (communityFragment != null) {
			communityFragment.setBanTalk(banTalk);
		}
	}
	private void syncGlobalState() {
		// Copies role, ban and privacy into static CircleState fields, where they can be read
		// without a reference to this activity.
		CircleState.role = role;
		CircleState.banTalk = banTalk;
		CircleState.isPrivate = isPrivate;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to each page when the app version changed or pages exist; with no
		// pages and no version change, the result is dropped.
		if (AppVersion.isChanged() || fragments.size() != 0) {
			for (SRPFragment fragment : fragments) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			return;
		}
		if (resultCode == RESULT_OK) {
			if (requestCode == 1001) {
				if (data != null) {
					boolean isQuit = data.getBooleanExtra("isQuit", false);
					int interestType = data.getIntExtra("interestType", 0);
					// Quitting (request 1001) closes this screen when the interest type is 1, and
					// in every case resets the role to non-member.
					if (isQuit && interestType == 1) {
						finish();
					}
					if (isQuit) {
						role = 0;
						syncGlobalState();
						redPointView.setVisibility(View.GONE);
					}
				}
			}
			if(requestCode == 900){
				// After a login (request 900), role returns to -1 until the next menu reply.
				role = -1;
			}
		}
	}

	/**
	 * Builds the launch intent; from is added only when non-null and md5 only when non-empty, so
	 * onCreate sees them as absent otherwise.
	 */
	public static void start(Context context,
			String srpId,
			String keyword,
			String interestName,
			String comeFrom,
			String title,
			String md5, 
			long interestId) {
		Intent intent = new Intent(context, InCommunityActivity.class);
		intent.putExtra("srp_id", srpId);
		intent.putExtra("keyword", keyword);
		intent.putExtra("interest_name", interestName);
		intent.putExtra("title", title);
		intent.putExtra("interest_id", interestId);
		if (comeFrom != null) {
			intent.putExtra("from", comeFrom);
		}
		if (StringUtils.isNotEmpty(md5)) {
			intent.putExtra("md5", md5);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Serves the shared fragment and title lists; getFragment throws until setFragments has been
	 * called.
	 */
	final class SrpPagerAdapter extends FragmentPagerAdapter {
		private List<SRPFragment> fragments;
		private List<String> titles;

		public void setFragments(List<SRPFragment> fragments) {
			this.fragments = fragments;
		}

		public void setTitles(List<String> titles) {
			this.titles = titles;
		}

		public SrpPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public SRPFragment getFragment(int position) {
			return fragments.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead of
			// keeping old fragments.
			return FragmentPagerAdapter.POSITION_NONE;
		}
		
		@Override
		public Fragment getItem(int position) {
			return getFragment(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
