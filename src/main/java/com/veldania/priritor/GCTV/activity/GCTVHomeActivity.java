/*
 * Shows a star's home page: the star id and star user id come from the launching Intent,
 * CircleService.getStarInfo asks for the star's data, and the response with request id 15901
 * returns through onHttpResponse into getStarInfoSuccess. That method fills the header, sets the
 * follow buttons and background image, and builds one pager fragment per navigation entry. A
 * DragTopLayout header collapses into a colored title bar, and its pull gesture refreshes
 * whichever fragment the pager currently shows. Follow, unfollow and quit requests answer through
 * the same onHttpResponse/onHttpError pair, keyed by request id. starBean stays null until the
 * first star-info response, so handlers that read it assume that response has already arrived.
 */
package com.veldania.priritor.GCTV.activity;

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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.ZSImageView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.veldania.priritor.GCTV.fragment.GCTVNewsFragment;
import com.veldania.priritor.GCTV.model.GCTVStarBean;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.view.DragTopLayout;
import com.veldania.priritor.activity.CommentRender;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.fragment.CircleBarFragment;
import com.veldania.priritor.circle.fragment.EssencePostFragment;
import com.veldania.priritor.circle.ui.CircleNavigator;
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
import com.veldania.priritor.fragment.WeiboFragment;
import com.veldania.priritor.fragment.XiaoDanganFragment;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.live.fragment.LiveStarAppearanceFragment;
import com.veldania.priritor.live.fragment.LiveStarValueFragment;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.NavigationBar;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.service.ZSAsyncTask;
import com.veldania.priritor.share.WeChatShare;
import com.veldania.priritor.share.WeiboShare;
import com.veldania.priritor.share.QQShare;
import com.veldania.priritor.share.QZoneShare;
import com.veldania.priritor.ui.CustomViewPager;
import com.veldania.priritor.ui.ViewPagerWithTips;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.lib.DialogManager;
import com.veldania.priritor.ui.lib.DialogPlus;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.ImageUtils;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.CacheHelper;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.ListUtils;

import api.CircleService;
import api.CircleSubscribeService;
import api.CircleUnsubscribeService;

import config.AppInfo;
import stats.StatsAgent;

import login.LoginChecker;

import imageloader.DisplayOptions;
import imageloader.ImageFetcher;

import http.HttpRequestManager;
import http.HttpError;
import http.HttpRequest;

import appconfig.ConnectionUtil;

import sharecontent.ChannelShareContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick, switching on view id, serves the edit icons, the post button and both follow
 * buttons. The anonymous listeners below reach this instance through the self field.
 */
public class GCTVHomeActivity extends BaseActivity implements View.OnClickListener,
		CommentRender {

	public static final int REQUEST_CODE_MEMBER_SETTING_ACTIVITY = 1001; // 圈空间成员设置Id
	public static final int REQUEST_CODE_POST_DETAIL_ACTIVITY = 1002; // Post
																		// Detail
																		// Id
	public static final int REQUEST_CODE_LOGIN_ACTIVITY = 900; // 登入

	/**
	 * This is a static set of options that caches on disk but not in memory. loadBgImage uses it
	 * to prefetch the background, so later lookups can find the image in the disk cache. The head
	 * image builds its own options instead.
	 */
	public static DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
			.cacheOnDisk(true).cacheInMemory(false).build();

	private String from;
	private String md5;
	/**
	 * Points at this activity so anonymous listeners and tasks can pass it where a Context or the
	 * activity itself is needed.
	 */
	private GCTVHomeActivity self;
	public List<NavigationBar> navs;

	private LoadingView loadingView;
	private View progressBar;

	/**
	 * Passed as the type to almost every fragment that createFragment builds.
	 */
	private String defaultType = "interest";
	private String keyword;

	// 圈子主页header 背景等
	private DragTopLayout dragTopLayout;

	private ImageView bgImageView;
	private RelativeLayout titleBar;

	private ImageButton btnNew;
	private Button mFollowTitleBtn;  //聚合页面
	private ImageButton mFollowBtn;  //详情页面
	private ImageView mBgImage;
	private ZSImageView mHeadImage;
	private ImageView mEditImageView;
	private TextView titleTextView;
	private TextView nameTextView;
	private TextView descTextView;
	private String starId;
	private String starUserId;
	private TextView circleNameTextView;

	/**
	 * Set to 1 when the header panel is expanded and to 2 when it is collapsed.
	 */
	int currentState = 1;
	private PagerSlidingTabStrip tabStrip;

	private List<String> titles = new ArrayList<String>();
	/**
	 * This list runs parallel to titles: index i holds the fragment for navigation entry i. The
	 * pager adapter keeps this same list instance, so clearing or refilling it here also changes
	 * what the adapter returns.
	 */
	private ArrayList<SRPFragment> fragments = new ArrayList<SRPFragment>();
	/**
	 * Collects only the BlogFragments created for the "信息发布" category.
	 */
	private List<BlogFragment> blogFragments = new ArrayList<BlogFragment>();
	private CustomViewPager viewPager;
	private FragmentTitleAdapter pagerAdapter;

	protected PreferenceHelper shareHelper = PreferenceHelper.getInstance();

	private ChannelShareContent shareContent;
	private String starTitle;
	private String shareDesc;
	private Bitmap shareBitmap;
	/**
	 * The logo URL is read by getStarInfoSuccess for the round head image. buildShareContent reads
	 * it again to find a share bitmap in the disk cache.
	 */
	private String starLogo;;
	// 进驻成功
	private boolean subscribed;

	private GCTVStarBean starBean;

	/**
	 * Registered in onCreate and unregistered in onDestroy. The filter passes only the
	 * "update_font" action.
	 */
	private UpdateBroadCastRecever updateReceiver = new UpdateBroadCastRecever();
	private IntentFilter updateFilter = new IntentFilter("update_font");
	
	/**
	 * Starts this page for a result with a slide-in animation. The started activity's result comes
	 * back to the caller's onActivityResult under requestcode.
	 */
	public static void invoke(Activity context, String starId, String starUserId, int requestcode) {
		Intent intent = new Intent(context, GCTVHomeActivity.class);
		intent.putExtra("starId", starId);
		intent.putExtra("starUserId", starUserId);
		context.startActivityForResult(intent, requestcode);
		context.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
	
	/**
	 * Starts this page without asking for a result and without a custom transition.
	 */
	public static void invoke(Context context, String starId, String starUserId) {
		Intent intent = new Intent(context, GCTVHomeActivity.class);
		intent.putExtra("starId", starId);
		intent.putExtra("starUserId", starUserId);
		context.startActivity(intent);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		setContentView(R.layout.gctv_home_activity);
		// The receiver is live before initData creates the pager adapter. Its onReceive returns
		// early while pagerAdapter is null, so an early broadcast is ignored.
		registerReceiver(updateReceiver, updateFilter);
		// The order matters. initViews looks up the views, initListeners attaches listeners to
		// them and would hit null fields if run first, and initData reads the Intent and sends the
		// info request.
		initViews();
		initListeners();
		initData();
		StatsAgent.onEvent(this, "circle_activity");
	}
	
	private void initViews() {
		// The loading view wraps the data-loading container. Its refresh button, wired in
		// initListeners, repeats the star-info request.
		loadingView = new LoadingView(this, findViewById(R.id.ll_data_loading));
		progressBar = findView(R.id.refresh_progressbar);
		bgImageView = (ImageView) findViewById(R.id.iv_information_bg);
		dragTopLayout = (DragTopLayout) findView(R.id.community_content);
		circleNameTextView = (TextView) findViewById(R.id.circle_index_circlename_tv);

		mBgImage = (ImageView) findViewById(R.id.percenter_bg);
		mHeadImage = (ZSImageView) findViewById(R.id.gctv_head_img);
		mEditImageView = (ImageView) findViewById(R.id.gctv_icon_edit);
		mEditImageView.setOnClickListener(this);
		btnNew = (ImageButton) findView(R.id.btn_new);
		btnNew.setOnClickListener(this);
		// The post button stays hidden until getStarInfoSuccess or onResume finds that the viewer
		// is the star.
		btnNew.setVisibility(View.GONE);
		titleTextView = (TextView) findView(R.id.tv_gctv_index_title);
		nameTextView = (TextView) findView(R.id.tv_gctv_index_name);
		descTextView = (TextView) findView(R.id.tv_gctv_index_desc);
		tabStrip = ((PagerSlidingTabStrip) findViewById(R.id.circle_index_indicator));
		titleBar = (RelativeLayout) findViewById(R.id.rl_circle_index_titlebar);
		findView(R.id.gctv_icon_edit_click).setOnClickListener(this);
		mFollowBtn = (ImageButton) findViewById(R.id.btn_detail_guanzhu);
		// INVISIBLE keeps the button's layout space while hiding it. The collapsed-panel branch
		// below decides whether it shows.
		mFollowBtn.setVisibility(View.INVISIBLE);
		mFollowTitleBtn = (Button) findView(R.id.btn_gctv_index_follow);
		mFollowTitleBtn.setOnClickListener(this);

		initTabStrip();

		circleNameTextView.setVisibility(View.GONE);
		titleBar.setBackgroundColor(Color.parseColor("#00000000"));

		viewPager = (CustomViewPager) findViewById(R.id.circle_index_viewpager);

		dragTopLayout.setRefreshRatio(1.3f);
		dragTopLayout.setPanelListener(new DragTopLayout.OnPanelListener() {
			@Override
			public void onSliding(float slideOffset) {
			}

			@Override
			public void onPanelStateChanged(DragTopLayout.PanelState panelState) {
				// Expanded header: the title bar is transparent, the circle name is hidden, and
				// the collapsed-state follow button is removed.
				if (panelState == DragTopLayout.PanelState.EXPANDED) {
					currentState = 1;
					
					circleNameTextView.setVisibility(View.GONE);
					titleBar.setBackgroundColor(Color.parseColor("#00000000"));
					
					mFollowBtn.setVisibility(View.GONE);

					findView(R.id.rl_title).setBackgroundColor(0);
				} else if(panelState == DragTopLayout.PanelState.COLLAPSED) {
					currentState = 2;
					circleNameTextView.setVisibility(View.VISIBLE);
					titleBar.setBackgroundColor(Color.parseColor("#36c39e"));
					// Collapsed header: the follow button is hidden while no star info has loaded,
					// or when the logged-in user id equals the star's uid, so the star cannot
					// follow themself.
					if(starBean == null || (LoginUtils.isLogin() && UserManager.getInstance().getUserId().equals(starBean.getStarUid()))) {
						mFollowBtn.setVisibility(View.GONE);
					} else {
						mFollowBtn.setVisibility(View.VISIBLE);
					}
					findView(R.id.rl_title).setBackgroundColor(0xff000000);
				}
			}

			@Override
			public void onRefresh() {
				// The header's own spinner stops at once. The refresh indicator is moved to the
				// current fragment's list below.
				dragTopLayout.setRefreshing(false);
				// With no network, the progress bar is hidden and a toast shows for 500 instead of
				// refreshing anything.
				if (!HttpRequestManager.getInstance().isNetworkAvailable(self)) {
					progressBar.setVisibility(View.GONE);
					ToastHelper.makeText(self, "网络不可用", 500).show();
				} else {
					// These are separate if checks, not else-ifs, so a fragment that matches
					// several types gets every matching refresh. A null current fragment, which
					// happens before the adapter has fragments, does nothing.
					final SRPFragment currentFragment = getCurrentFragment();
					if (null != currentFragment) {
						if (currentFragment instanceof CircleBarFragment) {
							PullToRefreshListView listView = ((CircleBarFragment) currentFragment)
									.getListView();
							if (listView != null) {
								listView.setRefreshing();
							}
						}
						if (currentFragment instanceof BlogFragment) {
							if(currentFragment.listView != null) {
								currentFragment.listView.setRefreshing();
							}
						}

						// This fragment type has no pull list here, so it is reloaded by running
						// its onViewCreated again with a null view and bundle.
						if (currentFragment instanceof KunlunJueFragment) {
							((KunlunJueFragment) currentFragment).onViewCreated(null, null);
						}
						
						if (currentFragment instanceof EssencePostFragment) {
							PullToRefreshListView pullToRefreshListView = ((EssencePostFragment) currentFragment)
									.getRefreshListView();
							if (pullToRefreshListView != null) {
								pullToRefreshListView.setRefreshing();
							}
						}
						
						if(currentFragment instanceof CommonFragment) {
							if(currentFragment.listView != null) {
								currentFragment.listView.setRefreshing();
							}
						}
					}
				}
			}
		});
	}
	
	private void initTabStrip() {
		tabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
		tabStrip.setIndicatorColor(Color.parseColor("#36c39e"));
		tabStrip.setTextSelectedColor(Color.parseColor("#36c39e"));
		tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_14));
		tabStrip.setUnderlineHeight(getResources().getDimensionPixelOffset(R.dimen.space_0_8));
		tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.space_1));
		tabStrip.setUnderlineColorResource(R.color.bar_line_color);
	}

	private void initListeners() {
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The check guards against an empty list before get(position) is called. The cast
				// result is not used further.
				if (fragments != null && fragments.size() > 0
						&& (fragments.get(position) instanceof BlogFragment)) {
					BlogFragment fragment = (BlogFragment)fragments.get(position);
				}
				// The header-drag listener is bound to the newly shown fragment first, then
				// checkCurrentFragment loads its data if it has not loaded yet.
				bindFragmentListener(position);
				checkCurrentFragment();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Swiping back past the first page behaves like the back button. Swiping past the last
		// page only shows a toast.
		viewPager.setOnBeginListener(new ViewPagerWithTips.OnBeginListener() {

            @Override
            public void onBegin() {
                onBackPressClick(null);
            }
        });

        viewPager.setOnEndListener(new ViewPagerWithTips.OnEndListener() {
            @Override
            public void onEnd() {
                Toast.makeText(self, "已经到最后一页", Toast.LENGTH_SHORT).show();
            }
        });
		
		loadingView.setLoadingStateListener(new LoadingView.LoadingStateListener() {
			@Override
			public void clickRefresh() {
				// Retries the same star-info request that initData sends. The answer again arrives
				// as request 15901.
				CircleService.getStarInfo(GCTVHomeActivity.this, starId, starUserId);
			}
		});

		mFollowBtn.setOnClickListener(this);
	}

	private void initData() {
		navs = new ArrayList<NavigationBar>();
		pagerAdapter = new FragmentTitleAdapter(getSupportFragmentManager());
		keyword = getIntent().getStringExtra("keyword");
		keyword = StringUtils.isNotEmpty(keyword) ? keyword.replaceAll("\u00A0", " ")
				: "";
		from = getIntent().getStringExtra("from");
		md5 = getIntent().getStringExtra("md5");
		starId = getIntent().getStringExtra("starId");
		starUserId = getIntent().getStringExtra("starUserId");
		initTitleText(circleNameTextView);
		initTitleBar(titleBar);
		titleBar.setBackgroundColor(0x00000000);
		circleNameTextView.setTextColor(0xffffffff);
		// The call is asynchronous. The result is handled in onHttpResponse case 15901, and a
		// failure falls to the default branch of onHttpError, which shows the error view.
		CircleService.getStarInfo(this, starId, starUserId);
	}

	public void searchResultSuccess(GCTVStarBean widgetList) {
		
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		super.onHttpResponse(request);
		HttpResponse response = null;
		// Each case handles the answer to the request that carries that id. Ids not listed here
		// are handled only by the super call above.
		switch (request.getRequestId()) {
		case 15901: // 获取明星信息接口
			response = (HttpResponse) request.getResponse();
			getStarInfoSuccess(response);
			break;

		case 10005: // 加入兴趣圈
			response = (HttpResponse) request.getResponse();
			saveRecomentCirclesSuccess(response);
			break;
			
		case 15905: // 变为已关注
			// The follow status is updated locally to "1" so that the next tap on either follow
			// button takes the unfollow path in onClick.
			starBean.setFollowStatus("1");
			mFollowBtn.setImageResource(R.drawable.gctv_yiguanzhu_selector);
			mFollowTitleBtn.setBackgroundResource(R.drawable.gctv_bts_followed);
			break;
		case 15904: // 变为未关注
			// Status "2" makes the next tap subscribe again. Any status other than "1" counts as
			// not followed.
			starBean.setFollowStatus("2");
			mFollowBtn.setImageResource(R.drawable.gctv_guanzhu_selector);
			mFollowTitleBtn.setBackgroundResource(R.drawable.gctv_bts_follow);
			break;
		
		case 19015: // 删除圈子
			// 将从圈缓存中取的小球时间置1
			// 使首页从缓存读取小球(一次)
			Intent intent = new Intent();
			intent.setAction("refresh_ball_from_cache");
			context.sendBroadcast(intent);
			// The cache key is the current user id parsed as a long, so this step needs a numeric
			// user id. The stored value of 1 replaces the last refresh time.
			CacheUtil.getInstance().putLong(
					Long.parseLong(UserManager.getInstance().getUserId()),
					"community_last_refresh_time", 1L);
			updateQuitCricleSuccess((HttpResponse) request.getResponse());
			break;

			
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		switch (request.getRequestId()) {
		case 10005:
			
			mFollowBtn.setClickable(true);
			HttpError error = request.getError();
			// An error type of 0 shows the save-failed message. Any other error type is reported
			// as a network error.
			if (error.getErrorType() == 0) {
				CircleNavigator.showToast(this, R.string.cricle_manage_save_circle_failed);
			} else {
				CircleNavigator.showToast(this, R.string.networkerror);
			}
			break;
			
		// Follow and unfollow failures change nothing, so both buttons keep their previous images.
		case 15904:
		case 15905:
			break;

		case 19015: // 退出圈子
			// 回复按钮状态
			mFollowBtn.setClickable(true);
			CircleNavigator.showToast(this, R.string.cricle_manage_upload_quit_failed);
			break;
			
		case 19001:
			progressBar.setVisibility(View.INVISIBLE);
			dragTopLayout.setRefreshing(false);
			break;
			
		// Every other id, including the star-info request 15901, shows the loading view's error
		// state with its retry button.
		default :
			loadingView.showError();
			break;
		}
	}

	/**
	 * Lets the fragment shown in the pager turn header dragging on or off through the attach
	 * listeners bound in bindFragmentListener.
	 */
	public void onEvent(Boolean enabled) {
		dragTopLayout.setDragEnabled(enabled);
	}

	/**
	 * The listener is bound to whatever getCurrentFragment returns, not to the fragment at the
	 * position argument. KunlunJueFragment uses its own listener type; every other SRPFragment
	 * uses OnAttachListener.
	 */
	private void bindFragmentListener(int position) {
		SRPFragment currentFragment = getCurrentFragment();
		if (currentFragment != null) {
			if (currentFragment instanceof KunlunJueFragment) {
				KunlunJueFragment kunlunJueFragment = (KunlunJueFragment) getCurrentFragment();
				// The listener is set only once the fragment's contentView exists. Before that,
				// this fragment gets no listener on this call.
				if (kunlunJueFragment != null && kunlunJueFragment.contentView != null) {
					kunlunJueFragment.setOnAttachStateListener(new KunlunJueFragment.OnAttachStateListener() {
						@Override
						public void onAttach(boolean enabled) {
							onEvent(enabled);
						}
					});
				}
			}else {
				currentFragment.setOnAttachListener(new SRPFragment.OnAttachListener() {
					@Override
					public void onAttach(boolean enabled) {
						onEvent(enabled);
					}
				});
			}
			
		}
	}

	public void getStarInfoSuccess(HttpResponse res) {
		JsonObject json = res.getBody();
		
		// Gson maps the whole JSON body onto the bean. The anonymous TypeToken subclass captures
		// the target type.
		starBean = new Gson().fromJson(json,
				new TypeToken<GCTVStarBean>() {
				}.getType());
		circleNameTextView.setText(starBean.getTitle());
		titleTextView.setText(starBean.getTitle());
		nameTextView.setText(starBean.getStarName());
		// The description appears with its prefix only when gc is non-empty. Otherwise the view is
		// removed from the layout.
		if(null != starBean.getGc() && starBean.getGc().length() > 0) {
			descTextView.setText("绿色认证：" + starBean.getGc());
		}else {
			descTextView.setVisibility(View.GONE);
		}
		if("1".equals(starBean.getFollowStatus())) {
			mFollowBtn.setImageResource(R.drawable.gctv_yiguanzhu_selector);
			mFollowTitleBtn.setBackgroundResource(R.drawable.gctv_bts_followed);
		}else {
			mFollowBtn.setImageResource(R.drawable.gctv_guanzhu_selector);
			mFollowTitleBtn.setBackgroundResource(R.drawable.gctv_bts_follow);
		}
		
		// On the star's own page, the viewer gets the post button and an edit icon instead of a
		// follow button. Other viewers get the follow button and a check icon.
		if(LoginUtils.isLogin() && UserManager.getInstance().getUserId().equals(starBean.getStarUid())) {//本人
			btnNew.setVisibility(View.VISIBLE);
			mFollowTitleBtn.setVisibility(View.GONE);
			mEditImageView.setBackgroundResource(R.drawable.gctv_icon_edit);
		}else {
			btnNew.setVisibility(View.GONE);
			mFollowTitleBtn.setVisibility(View.VISIBLE);
			mEditImageView.setBackgroundResource(R.drawable.gctv_icon_check);
		}
		progressBar.setVisibility(View.INVISIBLE);
		dragTopLayout.setRefreshing(false);
		
		starTitle = starBean.getTitle();
		// When the star has no title, the keyword from the Intent serves as the title.
		if (keyword != null && starTitle == null) {
			starTitle = keyword;
		}
		loadingView.hide();
		
		CacheHelper.update(this);
		
		List<NavigationBar> nav = starBean.getNavList();
		// setupNavs shows the error view when the star has no navigation entries.
		setupNavs(nav);
		starLogo = starBean.getStarLogo();
		// A non-empty logo that is not a GIF is drawn as a circle and cached in memory and on
		// disk. An empty logo or a .gif URL gets the default image.
		if (!StringUtils.isEmpty(starLogo) && !starLogo.endsWith(".gif")) {
			DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
					.cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
					.build();
			ImageFetcher.getInstance().displayImage(starLogo, mHeadImage,options);
		}else {
			mHeadImage.setImageResource(R.drawable.news_default_img_c);
		}
		loadBgImage(starBean.getBgImg());
	}
	
	/**
	 * The image is first prefetched through ImageFetcher with the static disk-only options. Then
	 * the disk cache is checked right away: a cached file is decoded on the main thread, and a
	 * miss is downloaded on a background task. A failed download falls back to the default
	 * background.
	 */
	private void loadBgImage(final String headImg) {
		final PhotoUtils photoUtils = PhotoUtils.getInstance();
		ImageFetcher.getInstance().loadImage(headImg,options, null);
		File file = photoUtils.getDiskCache().get(headImg);
		if (file != null) {
			Bitmap btp = BitmapFactory.decodeFile(file.getAbsolutePath());
			mBgImage.setImageBitmap(btp);
		} else {
			new ZSAsyncTask<Void, Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(Void... params) {
					return ImageUtils.downloadBitmap(headImg);
				}
				@Override
				protected void onPostExecute(Bitmap result) {
					if (result == null) {// 获取不到默认背景
						mBgImage.setImageResource(R.drawable.gctv_star_bg);
					} else {
						mBgImage.setImageBitmap(result);
					}
				}
			}.execute();
		}
	}

	/**
	 * 进驻圈子
	 */
	public void saveRecomentCirclesSuccess(HttpResponse res) {
		// The follow button becomes clickable again whatever the state is. Only state 1 changes
		// the images and sets subscribed.
		mFollowBtn.setClickable(true);
		if (res.getBody().get("state").getAsInt() == 1) { 
			Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
			mFollowBtn.setImageResource(R.drawable.gctv_yiguanzhu_selector);
			mFollowTitleBtn.setBackgroundResource(R.drawable.gctv_bts_followed);
			subscribed = true;
		}
	}

	/**
	 * 退出圈子
	 */
	public void updateQuitCricleSuccess(HttpResponse res) {
		// A result of 500 shows the delete-failed toast and leaves the buttons as they are. Any
		// other result counts as a successful quit.
		if (res.getBody().get("result").getAsInt() == 500) {
			ToastHelper.makeText(this, R.string.subscibe_delete_fail,
					1).show();
		} else {
			mFollowBtn.setClickable(true);
			mFollowBtn.setImageResource(R.drawable.gctv_guanzhu_selector);
			mFollowTitleBtn.setBackgroundResource(R.drawable.gctv_bts_follow);
			subscribed = false;
			CircleNavigator
					.showToast(this, R.string.cricle_manage_upload_quit_success);
			// In standalone mode a successful quit also closes this page.
			if (AppInfo.isStandalone()) {
				finish();
			}
		}

	}


	/**
	 * This replaces the navs field with the server's list and rebuilds the fragment and title
	 * lists, which the adapter shares.
	 */
	private void setupNavs(List<NavigationBar> navs) {
		this.navs = navs;
		if (ListUtils.isEmpty(navs)) {
			loadingView.showError();
		} else {
			// Clearing these lists also empties what the adapter sees, because the adapter holds
			// the same list instances.
			fragments.clear();
			titles.clear();
			for (int i = 0; i < navs.size(); i++) {
				SRPFragment srpFragment = createFragment(navs.get(i));
				fragments.add(srpFragment);
				titles.add(navs.get(i).title());
			}
			if (fragments.size() > 0) {
				pagerAdapter.setFragments(fragments);
				pagerAdapter.setTitles(titles);
				pagerAdapter.notifyDataSetChanged();
				// The adapter must be set on the pager before tabStrip.setViewPager, because the
				// strip reads its page titles from that adapter.
				viewPager.setAdapter(pagerAdapter);
				tabStrip.setViewPager(viewPager);

				viewPager.setCurrentItem(0);
				// With a single page the tab strip is hidden.
				if (navs.size() == 1) {
					tabStrip.setVisibility(View.GONE);
				}
			}
			// The page whose md5 equals the md5 extra becomes current. If several match, the last
			// one wins, and a null extra matches none.
			for (int i = 0; i < navs.size(); i++) {
				if (navs.get(i).md5().equals(md5)) {
					viewPager.setCurrentItem(i);
				}
			}
			// The call runs 200 ms later on the main thread, after the pager has had time to
			// create the current page. The KunlunJueFragment branch needs that page's contentView
			// to exist.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					bindFragmentListener(0);
				}
			}, 200);
		}
	}


	private SRPFragment createFragment(NavigationBar nav) {
		SRPFragment fragment = null;
		// A null navigation entry gets a CommonFragment built with the two-argument constructor.
		if (nav == null) {
			fragment = new CommonFragment(self, nav);
			((CommonFragment) fragment).setType(defaultType);
			((CommonFragment) fragment).setKeyword(keyword);
		} else {
			String category = nav.category();
			// The page type is picked by exact category string. Any category not listed falls
			// through to CommonFragment in the final else.
			if ("百科".equals(category)) {
				fragment = new XiaoDanganFragment(self, nav);
			} else if ("有问必答".equals(category)) {
				fragment = new QAFragment(self, nav, defaultType);
				((QAFragment) fragment).setType(defaultType);
				((QAFragment) fragment).setKeyword(keyword);
			} else if ("微博搜索".equals(category)) {
				fragment = new WeiboFragment(self, nav, defaultType);
				((WeiboFragment) fragment).setType(defaultType);
				((WeiboFragment) fragment).setKeyword(keyword);
			} else if ("博客搜索".equals(category) || "信息发布".equals(category)) {
				fragment = new BlogFragment(self, nav, defaultType);
				((BlogFragment) fragment).setType(defaultType);
				((BlogFragment) fragment).setKeyword(keyword);
				// Only the "信息发布" category is tracked in blogFragments. "博客搜索" pages are not
				// added.
				if ("信息发布".equals(category)) {
					blogFragments.add((BlogFragment)fragment);
				}
			} else if ("网友原创".equals(category)) {
				fragment = new SRPSelfCreateFragment(self, nav, defaultType);
				((SRPSelfCreateFragment) fragment).setType(defaultType);
				((SRPSelfCreateFragment) fragment).setKeyword(keyword);

			} else if ("论坛搜索".equals(category)) {
				fragment = new ForumFragment(self, nav, defaultType);
				((ForumFragment) fragment).setType(defaultType);
				((ForumFragment) fragment).setKeyword(keyword);
			} else if ("精华区".equals(category)) {
				fragment = new RecommendFragment(self, nav, defaultType);
				((RecommendFragment) fragment).setType(defaultType);
				((RecommendFragment) fragment).setKeyword(keyword);
			} else if ("图片搜索".equals(category)) {
				fragment = new PhotoSearchFragment(self, nav);
			} else if ("web".equals(category) || "protistNews".equals(category)
					|| "internet".equals(category)) {
				fragment = new KunlunJueFragment(this, nav);
				((KunlunJueFragment) fragment).setType(defaultType);
				((KunlunJueFragment) fragment).setKeyword(keyword);
			} else if ("聊天室".equals(category)) {
				// The chat room fragment gets a SearchResultItem that carries the keyword and this
				// entry's URL.
				SearchResultItem item = new SearchResultItem();
				item.keyword_$eq(keyword);
				item.url_$eq(nav.url());
				ChatRoomFragment chatDemo = new ChatRoomFragment(item);
				chatDemo.setType(defaultType);
				chatDemo.setKeyword(keyword);
				fragment = chatDemo;
			} else if("GCTV动态".equals(category)) {
				fragment = new GCTVNewsFragment();
				Bundle bundle = new Bundle();
				// This reads starBean, which getStarInfoSuccess sets before it calls setupNavs.
				bundle.putString("starId", starBean.getStarId());
				bundle.putString("starUid", starBean.getStarUid());
				fragment.setArguments(bundle);
			} else if ("GCTV明星价值直播".equals(category)) {
				// A null or non-numeric starUserId, such as "abc", makes the parse throw. The
				// catch leaves the id at 0.
				long starUserIdL = 0;
				try {
					starUserIdL = Long.valueOf(starUserId);
				} catch (Exception e) {
				}
				fragment = LiveStarValueFragment.newInstance(starUserIdL);
			} else if ("GCTV明星颜值直播".equals(category)) {
				// This uses the same parse-or-0 rule as the branch above.
				long starUserIdL = 0;
				try {
					starUserIdL = Long.valueOf(starUserId);
				} catch (Exception e) {
				}
				fragment = LiveStarAppearanceFragment.newInstance(starUserIdL);
			} else {
				fragment = new CommonFragment(this, nav, defaultType);
				((CommonFragment) fragment).setType(defaultType);
				((CommonFragment) fragment).setKeyword(keyword);
			}
		}
		return fragment;
	}

	/**
	 * The fragment and title lists are given to the adapter through its setters before setAdapter
	 * is called. getItem and getCount would throw while those lists are still unset.
	 */
	class FragmentTitleAdapter extends FragmentPagerAdapter {
		private List<SRPFragment> fragments;
		private List<String> titles;

		FragmentTitleAdapter(FragmentManager fm) {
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
			// Every page is reported as changed, so notifyDataSetChanged makes the pager remove
			// and re-add each page. The "update_font" broadcast relies on this to redraw the
			// pages.
			return POSITION_NONE;
		}

		public void setFragments(List<SRPFragment> list) {
			this.fragments = list;
		}

		public void setTitles(List<String> titles) {
			this.titles = titles;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_new: 
			// A logged-out user is sent to login with request code 900. A logged-in user opens the
			// post composer for this star.
			if(!LoginUtils.isLogin()) {
				LoginUtils.startLoginForResult(this, REQUEST_CODE_LOGIN_ACTIVITY);
			}else {
				CircleNavigator.startSendPost(this, null, 1, starBean.getStarId(), starBean.getStarName(), starBean.getStarLogo());
			}
			break;
		case R.id.btn_detail_subscribe: 
			mFollowBtn.setClickable(false);
			if(subscribed) {
				CircleSubscribeService.subscribe(self, starBean.getStarId(), starBean.getStarUid());
			}
			break;
		case R.id.circle_index_search_imgBtn:
			JSClick mClick = new JSClick();
			// The keyword is percent-encoded into the k parameter of the current-page URL, which
			// opens in a half-screen dialog.
			String mKeyword = Uri.encode(keyword);
			mClick.setUrl(UrlConfig.S_CURRENT_PAGE + "?k=" + mKeyword);
			DialogManager.getInstance().showDialog(this, DialogPlus.ScreenType.HALF, mClick);
			StatsAgent.onEvent(self, "circle_search_click");
			break;
		case R.id.btn_detail_guanzhu:
		case R.id.btn_gctv_index_follow:
			// A logged-out user opens LoginActivity in login-only mode. A logged-in user unfollows
			// when the status is "1" and follows otherwise; the answer arrives as 15904 or 15905.
			if(!LoginChecker.isLoggedIn()) {
				goLogin(this, true);
			}else {
				if("1".equals(starBean.getFollowStatus())) {
					CircleUnsubscribeService.unsubscribe(self, starBean.getStarId(), starBean.getStarUid());
				}else {
					CircleSubscribeService.subscribe(self, starBean.getStarId(), starBean.getStarUid());
				}
			}
			break;
		case R.id.gctv_icon_edit_click:
		case R.id.gctv_icon_edit:
			// The star's owner gets the complete-profile page and everyone else gets the check
			// page. Both use the starId from the Intent.
			if (LoginUtils.isLogin() && UserManager.getInstance().getUserId().equals(starBean.getStarUid())) {
				LoginUtils.openWebPage(this,
						UrlConfig.GCTVStarComplete + "?starId=" + starId, (SearchResultItem) null);
			} else {
				LoginUtils.openWebPage(this,
						UrlConfig.GCTVStarCheck + "?starId=" + starId, (SearchResultItem) null);
			}
			break;
		}

	}
	
	/**
	 * Opens the login screen. The Only_Login extra carries the onlyLogin flag.
	 */
	public static void goLogin(Context cxt, boolean onlyLogin) {
		Intent intent = new Intent(cxt, LoginActivity.class);
		intent.putExtra("Only_Login", onlyLogin);
		cxt.startActivity(intent);
	}

	@Override
	public void loadData(int shareFromWindow) {
		if (!DeviceUtils.hasSdcard()) {
			Toast.makeText(MainApplication.getInstance(),
					this.getString(R.string.sdcard_exist), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (!HttpRequestManager.getInstance().isNetworkAvailable(this)) {
			return;
		}
		shareContent = buildShareContent();
		shareTo(shareFromWindow);
	}

	private ChannelShareContent buildShareContent() {

		// The share bitmap comes from the disk-cached logo file when one exists. Otherwise
		// shareBitmap keeps whatever value it had, which is null before the first successful
		// lookup.
		if (!TextUtils.isEmpty(starLogo)) {
			File file = PhotoUtils.getInstance().getDiskCache().get(starLogo);
			if (file != null) {
				shareBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			}
		}
		// The keyword is percent-encoded; the user id is appended to the share URL as it is.
		String shareUrl = UrlConfig.HOST_LIVE_SHARE + "Widgetshare/circlelist"
				+ "?keyword=" + Uri.encode(keyword) + "&" + "userid="
				+ UserManager.getInstance().getUserId() + "&from=singlemessage&pfAppName="
				+ AppInfo.getAppName(this);
		// The first and fourth constructor arguments are the literal string "interest_name". The
		// description comes from shareDesc.
		ChannelShareContent content = new ChannelShareContent("interest_name", shareUrl,
				shareBitmap, "interest_name", starLogo);
		content.setDescription(shareDesc);
		content.setKeyword(keyword);
		return content;
	}

	/**
	 * The channel codes are 1 for Weibo, 2 and 3 for WeChat with the boolean false and true, 11
	 * for QQ, and 12 for QZone. Any other code shares nothing.
	 */
	private void shareTo(int pos) {
		switch (pos) {
		case 1:
			WeiboShare.getInstance().share(this, shareContent);
			break;
		case 2:
			shareContent.setText("interest_name  interestDesc");
			WeChatShare.getInstance().share(shareContent, false);
			break;
		case 3:
			shareContent.setText("interest_name  interestDesc");
			WeChatShare.getInstance().share(shareContent, true);
			break;
		case 11:
			QQShare.getInstance().share(this, shareContent);
			break;
		case 12:
			QZoneShare.getInstance().share(this, shareContent);
			break;
		}
	}

	private void checkCurrentFragment() {
		SRPFragment currentFragment = getCurrentFragment();
		// The fragment is loaded only when it has not loaded yet and is neither a MySharesFragment
		// nor a ChatRoomFragment.
		if (currentFragment.loaded || currentFragment instanceof MySharesFragment
				|| currentFragment instanceof ChatRoomFragment) {

		} else {
			currentFragment.load();
		}
	}
	
	/**
	 * The fragment comes from the adapter's list at the pager's current index. It returns null
	 * when there is no adapter, or when the lookup throws, for example when the list is unset or
	 * the index is out of range.
	 */
	public SRPFragment getCurrentFragment() {
		SRPFragment fragment = null;
		try {
			if (pagerAdapter != null) {
				fragment = (SRPFragment) pagerAdapter
						.getItem(viewPager.getCurrentItem());
			}
		} catch (Exception e) {
		}
		return fragment;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// TextUtils.equals tolerates nulls. On the user's own page, both follow buttons stay
		// hidden and the post button shows after every resume (also after signing in here).
		if(TextUtils.equals(UserManager.getInstance().getUserId(), starUserId)) {
			mFollowBtn.setVisibility(View.INVISIBLE);
			mFollowTitleBtn.setVisibility(View.GONE);
			btnNew.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws when the receiver is not registered. The catch only prints the
		// stack trace.
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		onBackPressClick(null);
	}

	/**
	 * The hardware back button and a swipe before the first page both end up here: the page closes
	 * with the right-slide transition.
	 */
	@Override
	public void onBackPressClick(View view) {
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This returns early only when there is no connection and no fragments at the same time.
		if ((!ConnectionUtil.isConnected()) && fragments.size() == 0) {
			return;
		}
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				// The result is forwarded only to EssencePostFragment and CircleBarFragment pages.
				// GCTVNewsFragment pages are reset after every result.
				if (fragment instanceof EssencePostFragment
						|| fragment instanceof CircleBarFragment) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
				if(fragment instanceof GCTVNewsFragment) {
					((GCTVNewsFragment)fragment).resetState();
				}
			}

		}
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_MEMBER_SETTING_ACTIVITY
					&& data != null) {// 圈设置
				boolean isQuit = data.getBooleanExtra("isQuit", false);
				int interestType = data.getIntExtra("interestType", 0);
				// When the member-settings screen reports a quit with interestType 1, this page
				// closes.
				if (isQuit && interestType == 1) {
					finish();
				}

			}
			if (requestCode == REQUEST_CODE_POST_DETAIL_ACTIVITY && data != null) {
				data.getBooleanExtra("isUpdateSuccess", false);
				data.getBooleanExtra("isLogin", false);
				boolean isQuite = data.getBooleanExtra("isQuite", false);
				// An isQuite result returns before the request-code-1 handling below.
				if (isQuite) {
					return;
				}
			}
		}
		// For request code 1, a KunlunJueFragment page gets the real result only when it is
		// RESULT_OK with data. Any other outcome is passed on as result code 0 with null data.
		if (requestCode == 1) {
			SRPFragment mFragment = getCurrentFragment();
			if (mFragment instanceof KunlunJueFragment && resultCode == RESULT_OK
					&& data != null) {
				getCurrentFragment().onActivityResult(
						requestCode, resultCode, data);
				
			}else if(mFragment instanceof KunlunJueFragment){
				getCurrentFragment().onActivityResult(
						requestCode, 0, null);
			}
		}
	}
	
	/**
	 * On "update_font" the adapter refreshes all pages. It does nothing before initData has
	 * created the adapter.
	 */
	public class UpdateBroadCastRecever extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String intentAction = intent.getAction();
			if(pagerAdapter == null){
				return;
			}
			
			if("update_font".equals(intentAction)) {
				pagerAdapter.notifyDataSetChanged();
			}
		}
		
	}
}
