/*
 * Shows one interest circle: a header with logo, name and post count above a drag-to-collapse
 * panel, a tab strip whose pages are CommunityFragments, and buttons to join or quit, post, open a
 * menu and view elite posts. Starting data comes from intent extras. Unless the extras are empty
 * or a shortcut redirect happens, onCreate builds the views, reads the extras and sends the circle
 * info and index requests. Replies come back through onHttpResponse and onHttpError, keyed by
 * request id. The index reply fills circleMenuInfo and the role, ban, privacy and posting-right
 * fields that the click handlers check, and on the first load it also starts the search whose
 * navigation list becomes the tabs. The resumed flag links onResume, loadData and that reply,
 * deciding whether a resume re-requests the menu and whether an index reply rebuilds the tabs.
 */
package com.veldania.priritor.activeshow.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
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
import com.priritor.platform.Utils.DeviceUtils;
import com.tuita.sdk.PlatformSdk;
import com.veldania.juli.advert.BannerView;
import com.veldania.juli.application.BannerShow;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.fragment.CommunityFragment;
import com.veldania.priritor.activeshow.view.AttachStateHelper;
import com.veldania.priritor.activeshow.view.DragTopLayout;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.CircleIndexMenuInfo;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.circle.view.CircleMenuPopup;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.common.utils.CacheUtil;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.league.wheel.WheelDialogListener;
import com.veldania.priritor.module.CWidgetSecondList;
import com.veldania.priritor.module.NavigationBar;
import com.veldania.priritor.module.ShortcutInfo;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.ui.CustomViewPager;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.ViewPagerWithTips;
import com.veldania.priritor.utils.ActivityHelper;
import com.veldania.priritor.utils.AnonymityUtils;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.ImageHelper;
import com.veldania.priritor.utils.ListUtils;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.ActivityUtils;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.view.CommonDialog;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;

import adapter.AdapterRoleHolder;

import callback.ActionCallback;

import stats.CircleEventTracker;
import stats.StatsAgent;

import subscribe.SubscribeBase;
import subscribe.SubscribeManagerImpl;

import requests.CircleIndexRequest;
import requests.CircleInfoRequest;
import requests.QuitCircleRequest;
import requests.SearchRequest;
import requests.SubscribeRequest;

import http.HttpError;
import http.HttpRequest;
import http.HttpRequestManager;

import router.ActivityRouter;
import appconfig.ConnectionUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈子首页
 */
public class InCommunityActivity extends BaseActivity implements View.OnClickListener {

    public static final String ATTACH_ACTION = InCommunityActivity.class.getSimpleName();

    public static final String ACTION_REFRESH_COMPLETE = "ACTION_REFRESH_COMPLETE";

    /**
     * Search-result page id of the circle. It is read from the intent in initData and again on
     * every onResume, and it is sent with each info, index and search request.
     */
    private String srpId;

    /**
     * Set in initData with non-breaking spaces turned into ordinary spaces. A missing or empty
     * extra becomes an empty string, so it is not left null there.
     */
    private String keyword;

    private String interestName;

    private String from;

    private String title;

    /**
     * Optional extra. When a navigation entry's md5 equals it, setNavs opens that tab instead of
     * the first one.
     */
    private String md5;

    /**
     * Starts from the intent, or 0 when the extra is absent. The search reply overwrites it, and
     * it is then used in fragment arguments, store entries, tracking labels and the result intent.
     */
    private long interestId;

    private ImageButton menuButton;

    private ImageButton joinButton;

    private ImageButton postButton;

    private ImageButton backButton;

    private TextView redDot;

    private LinearLayout topViewLayout;

    private LinearLayout contentLayout;

    private LinearLayout contentViewLayout;

    private LinearLayout loadingLayout;

    private TextView circleNameView;

    private TextView nameView;

    private TextView eliteView;

    private TextView postCountView;

    private ProgressBar refreshProgressBar;

    private LinearLayout slidingTabParent;

    private ImageView logoImageView;

    private ImageView bgImageView;

    private List<NavigationBar> navs;

    private String logoUrl;

    /**
     * Parallel lists: entry i of fragments is the page for navigation entry i, and entry i of
     * fragments2 is its tab title. The pager adapter is given these same list objects, so clearing
     * them in setNavs also empties the adapter until new entries are added.
     */
    private ArrayList<SRPFragment> fragments = new ArrayList<SRPFragment>();
    private List<String> fragments2 = new ArrayList<String>();

    /**
     * Handed to EssenceActivity from the elite link. It stays -1 until a search reply with tabs
     * sets it.
     */
    private int navType = -1;

    /**
     * -1 means not known yet: at start, and after a successful login return with request 900. 0
     * means not a member. Values above 0 count as a member for the red dot and the join icon.
     * Posting under right 2 needs exactly 1, and joining sets it to 2.
     */
    private int userRole = -1;

    /**
     * Copied from the index reply. The value 1 blocks posting, and the value is pushed to the
     * visible fragment and to the shared role holder.
     */
    private int banTalkState = 0;

    private CircleMenuPopup menuPopup;

    /**
     * Shared image options with disk caching on and memory caching off. Here they are used by
     * loadImages for the background and logo preloads.
     */
    public static DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
            .cacheOnDisk(true).cacheInMemory(false).build();

    /**
     * Null until the first index or menu reply. Handlers that need it either check for null and
     * ask the user to wait, or run only after a reply has filled it.
     */
    private CircleIndexMenuInfo circleMenuInfo;

    /**
     * Chooses what the join button does: true sends a quit request (19015) and false sends a
     * subscribe request (10005).
     */
    private boolean subscribed = false;

    private CustomViewPager viewPager;

    private LoadingView loadingHelper;

    private DragTopLayout communityContent;

    private CommunityFragment communityFragment;

    private PagerSlidingTabStrip slidingTabStrip;

    private CWidgetSecondList widgetList;

    private SubscribeBase subscribeStore;

    private LocalBroadcastManager broadcastManager;

    private RelativeLayout titleLayout;

    private boolean isPrivate;

    /**
     * Posting rule from the index reply. 1 lets any member post, 2 lets only userRole 1 post, and
     * any other value shows the admin-only dialog outside platform builds.
     */
    private int postedRight;

    private String image;

    private String nickName;

    private SrpPagerAdapter pagerAdapter;

    /**
     * Set to true by loadData. It is cleared by onPause, by a successful join and by a fragment's
     * role-change callback. While it is false, onResume re-requests the menu, and a 19001 reply
     * handled then does not start the tab search.
     */
    private boolean resumed = false;

    /**
     * Both flags mirror the drag panel's last reported state. onPageSelected checks them together
     * with getState() to decide whether the panel may be dragged.
     */
    private boolean expanded = true;

    private boolean collapsed = false;

    /**
     * Serves the tab pages from lists supplied by setNavs. getItem, getCount and getPageTitle read
     * those lists, so setFragments and setTitles must be called before the adapter is attached to
     * the pager.
     */
    class SrpPagerAdapter extends FragmentPagerAdapter {

        public SrpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        private List<SRPFragment> fragments;

        private List<String> titles;

        public void setFragments(List<SRPFragment> fragments) {

            this.fragments = fragments;
        }

        public void setTitles(List<String> titles) {

            this.titles = titles;
        }

        /**
         * Throws when no list has been set yet or the position is out of range. getCurrentFragment
         * catches this and returns null.
         */
        public SRPFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // 重写这个方法，将设置每个Tab的内容为POSITION_NONE，以便更新Tab卡

            return POSITION_NONE;
        }

        // 重载这个方法，将设置每个Tab的标题
        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 启动社区页
     */
    public static void invoke(Context context, String srp_id, String keyword, String interest_name,
                              String from, String mTitle, String md5, long interest_id) {
        // The extras set here are read back in initData. A null from or an empty md5 is left out
        // of the intent altogether.
        Intent intent = new Intent(context, InCommunityActivity.class);
        putParams(intent, srp_id, keyword, interest_name, from, mTitle, md5, interest_id);
        context.startActivity(intent);
    }

    public static void invoke(Context context) {
        // Starts the page with no extras at all, so isParamsEmpty is true in initData. The page
        // then opens the main screen if the user is logged in, and closes.
        Intent intent = new Intent(context, InCommunityActivity.class);
        context.startActivity(intent);
    }

    private static void putParams(Intent intent, String srp_id, String keyword, String interest_name,
                                  String from, String mTitle, String md5, long interest_id) {
        intent.putExtra("srp_id", srp_id);
        intent.putExtra("keyword", keyword);
        intent.putExtra("interest_name", interest_name);
        intent.putExtra("title", mTitle);
        intent.putExtra("interest_id", interest_id);
        if (from != null) {
            intent.putExtra("from", from);
        }
        if (StringUtils.isNotEmpty(md5)) {
            intent.putExtra("md5", md5);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_community);
        // initUI must run first: initData writes to circleNameView, and bindEvent attaches
        // listeners to views that initUI and initTopViews look up.
        initUI();
        initData();
        bindEvent();
        StatsAgent.onEvent(this, "circle_activity");



        // The banner is requested only when the juli_isopen resource string is exactly "1".
        final boolean isOpenAd = getResources().getString(R.string.juli_isopen).equals("1");
        if(isOpenAd) {
            MonitorParams monitorParams = new MonitorParams();
            // 广告位置
            monitorParams.setAdposition(1);
            // 关键词或者兴趣圈Id
            monitorParams.setKey_id(srpId);
            // 关键词或者兴趣圈名称
            String keyword = this.keyword;
            if(keyword == ""){
                keyword = title;
            }
            monitorParams.setKeyword(keyword);
            //用户id
            String userid = UserManager.getInstance().getUserId();
            monitorParams.setGuest_id(userid);
            // 第三方文章编号
            monitorParams.setArticle_id("");
            monitorParams.setPfAppName(PlatformSdk.getAppName(this));
            // 平台：1 安卓
            monitorParams.setPlatform(1);

            // Full width and wrapped height, pinned to the bottom right. addContentView lays the
            // banner over the existing layout instead of replacing it.
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 需要固定广告的位置
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

            BannerShow bannerShow = new BannerShow();
            bannerShow.requestBannerView(this, monitorParams, new BannerShow.BannerShowCallBack() {
                @Override
                public void requestBannerViewCallBack(BannerView bannerView) {
                    // A null banner means nothing is added, and the page shows no ad.
                    if (bannerView != null) {
                        addContentView(bannerView, layoutParams);
                    }
                }
            });
        }
    }

    public void initUI() {

        initTopViews();
        loadingLayout = (LinearLayout) findView(R.id.ll_data_loading);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        contentViewLayout = (LinearLayout) findViewById(R.id.ll_content_view);
        refreshProgressBar = (ProgressBar) findViewById(R.id.refresh_progressbar);
        // The refresh spinner starts hidden. onRefresh shows it, and hides it again when the
        // network is unavailable.
        refreshProgressBar.setVisibility(View.GONE);
        communityContent = (DragTopLayout) findViewById(R.id.community_content);
        slidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.community_slidingtabstrip);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        initTitleBar(titleLayout);
        viewPager = (CustomViewPager) findViewById(R.id.view_pager);
        slidingTabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
        slidingTabStrip.setIndicatorColorResource(R.color.pstrip_text_selected_color_red);
        slidingTabStrip.setDividerColor(Color.TRANSPARENT);
        slidingTabStrip.setTextSelectedColorResource(R.color.pstrip_text_selected_color_red);
        // 这里设置pageslidestrip 选择的字体大小和非选择字体大小
        slidingTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_16));
        // 这里设置pageslidestrip下划线高度
        slidingTabStrip.setUnderlineHeight(0);
        // LoadingView drives the loading area: showLoadFailed, showNetError and goneLoading switch
        // it, and its refresh click calls loadData again.
        loadingHelper = new LoadingView(this, loadingLayout);
        // The adapter is created empty here. It gets its lists and its pager only when the first
        // search reply reaches setNavs.
        pagerAdapter = new SrpPagerAdapter(getSupportFragmentManager());
        // The tab content stays hidden until searchResultSuccess has tabs to show.
        contentViewLayout.setVisibility(View.GONE);

    }

    private void initTopViews() {

        backButton = (ImageButton) findView(R.id.circle_index_back_imgBtn);
        joinButton = (ImageButton) findView(R.id.ib_detail_join);
        menuButton = (ImageButton) findView(R.id.circle_index_menu_imgBtn);
        postButton = (ImageButton) findView(R.id.ib_detail_post);
        topViewLayout = (LinearLayout) findViewById(R.id.ll_top_view);
        circleNameView = (TextView) findView(R.id.circle_index_circlename_tv);
        // On platform builds the title-bar circle name starts hidden. The panel listener can show
        // it again when the panel changes state.
        if (DeviceUtils.isPlatformBuild()) {
            circleNameView.setVisibility(View.GONE);
        } else {
            circleNameView.setVisibility(View.VISIBLE);
        }

        bgImageView = (ImageView) findViewById(R.id.iv_community_bg);
        logoImageView = (ImageView) findViewById(R.id.iv_community_logo);
        redDot = (TextView) findViewById(R.id.cicle_red_point);
        nameView = (TextView) findViewById(R.id.tv_community_name);
        postCountView = (TextView) findViewById(R.id.tv_post_num);
        slidingTabParent = (LinearLayout) findViewById(R.id.ll_slidingtab_parent);
        eliteView = (TextView) findViewById(R.id.tv_elite);
    }

    public android.widget.ProgressBar getRefresh_progressbar() {
        return refreshProgressBar;
    }

    public void setRefresh_progressbar(
            android.widget.ProgressBar refresh_progressbar) {
        this.refreshProgressBar = refresh_progressbar;
    }

    public DragTopLayout getCommunity_content() {
        return communityContent;
    }

    public void setCommunity_content(DragTopLayout community_content) {
        this.communityContent = community_content;
    }

    public boolean isPageSelected() {
        return pageSelected;
    }

    public void setPageSelected(boolean pageSelected) {
        this.pageSelected = pageSelected;
    }

    public CustomViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(CustomViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Uses communityContent's window token, so initUI must already have run.
        hideKeyboard();
        registerFragmentCallback();
        // Both extras are read again on every resume. interestId falls back to 0 when its extra is
        // missing.
        srpId = getIntent().getStringExtra("srp_id");
        interestId = getIntent().getLongExtra("interest_id", 0);
        if (circleMenuInfo != null) {
            // The red dot needs unread @-mentions plus new followers above zero, a member role,
            // and a user type other than "0". For example, 3 mentions and 0 followers with role 2
            // show it, while the same counts with role 0 hide it.
            if (circleMenuInfo.getAtCount() + circleMenuInfo.getFollowMyCount() > 0 && userRole > 0
                    && !UserManager.getInstance().getUserType().equals("0")) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }
        }
        // The first resume after onCreate skips this, because loadData has already set resumed. A
        // resume after onPause re-requests the menu, so returning from another screen fetches role
        // and counts again.
        if (!resumed) {
            requestMenu();
        }
    }

    private void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(communityContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Set when the user picks a tab, and cleared when the panel reports a state other than
     * expanded or collapsed. While it is set, searchResultSuccess does not re-register the
     * fragment callback.
     */
    private boolean pageSelected = false;

    /**
     * Called from each CommunityFragment's attach-top callback. The header panel may be dragged
     * only while that tab's list is at its top.
     */
    public void onEvent(boolean isAttach) {
        communityContent.setDragEnabled(isAttach);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag makes the next onResume call requestMenu.
        resumed = false;
    }

    public void initData() {
        navs = new ArrayList<NavigationBar>();
        subscribeStore = new SubscribeManagerImpl();
        srpId = getIntent().getStringExtra("srp_id");
        keyword = getIntent().getStringExtra("keyword");
        if (StringUtils.isNotEmpty(keyword)) {
            keyword = keyword.replaceAll("\u00a0", " ");
        } else {
            keyword = "";
        }

        interestName = getIntent().getStringExtra("interest_name");
        from = getIntent().getStringExtra("from");
        title = getIntent().getStringExtra("title");
        md5 = getIntent().getStringExtra("md5");
        interestId = getIntent().getLongExtra("interest_id", 0);

        // Nothing to load when keyword, srpId, interestName and from are all empty.
        if (isParamsEmpty()) {// 页面所有数据都带不过来如何处理？
            gotoMainAndFinish();
            return;
        }

        // 当前没有运行的时候，打开的快捷方式
        if ("shortcut".equals(from) && openShortcut()) {
            // Stops here when openShortcut has redirected to the main screen or found no login
            // token. No data request is sent in either case.
            return;
        }

        // The circle name prefers interestName and falls back to the keyword. getCircleMenuSuccess
        // may later replace it with the server's name.
        if (null != interestName) {
            circleNameView.setText(interestName);
        } else if (null != keyword) {
            circleNameView.setText(keyword);
        }
        loadData();

    }

    private void loadData() {
        // Sends the info request (19002) and the index request. Setting resumed afterwards lets
        // the index reply start the tab search, and keeps the first onResume from requesting the
        // menu again.
        CircleInfoRequest
                .send(19002, this, srpId, UserManager.getInstance().getToken());
        CircleIndexRequest.send(this, UserManager.getInstance().getToken(), srpId);
        resumed = true;
    }

    public void bindEvent() {
        backButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        postButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        logoImageView.setOnClickListener(this);
        eliteView.setOnClickListener(this);
        // The retry button on the failure view repeats the first load, including the tab search.
        loadingHelper.setLoadingListener(new LoadingView.LoadingStateListener() {
            @Override
            public void clickRefresh() {
                loadData();
            }
        });
        communityContent.setPanelListener(new DragTopLayout.OnPanelListener() {
            @Override
            public void onPanelStateChanged(DragTopLayout.PanelState panelState) {
                // Expanded: dragging is allowed and the flags are updated. Whether the title-bar
                // name shows depends on the device setting.
                if (panelState == DragTopLayout.PanelState.EXPANDED) {
                    communityContent.setDragEnabled(true);
                    expanded = true;
                    collapsed = false;
                    if (DeviceUtils.isTitleHiddenOnExpand()) {
                        circleNameView.setVisibility(View.GONE);
                    } else {
                        circleNameView.setVisibility(View.VISIBLE);
                    }
                } else if (panelState == DragTopLayout.PanelState.COLLAPSED) {
                    expanded = false;
                    collapsed = true;
                } else {
                    setPageSelected(false);
                    expanded = false;
                    collapsed = true;
                    circleNameView.setVisibility(View.VISIBLE);
                }
                // Re-binds the attach-top listener to whichever tab is current, so drag permission
                // follows the visible list.
                if (null != fragments & fragments.size() > 0) {
                    registerFragmentCallback();
                }
            }

            @Override
            public void onSliding(float ratio) {
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh acts only when the current tab is a CommunityFragment. Before
                // any pages exist, getCurrentFragment returns null and nothing happens.
                SRPFragment fragment = getCurrentFragment();
                if (null == fragment)
                    return;
                if (fragment instanceof CommunityFragment) {
                    CommunityFragment communitFragment = (CommunityFragment) fragment;
                    refreshProgressBar.setVisibility(View.VISIBLE);
                    // Online: the menu is re-requested (10024 plus the info request) and the
                    // fragment reloads. The index request is not resent, so the tabs are not
                    // rebuilt.
                    if (HttpRequestManager.getInstance().isNetworkAvailable(InCommunityActivity.this)) {
                        if (communitFragment != null) {
                            requestMenu();
                            communitFragment.loadData(true);
                            communityContent.setRefreshing(true);
                            communitFragment.reloadData();
                        }
                    } else {
                        // Offline: the spinner and the panel's refresh state are cleared at once,
                        // so the pull does not stay open.
                        refreshProgressBar.setVisibility(View.GONE);
                        communityContent.setRefreshing(false);
                        ToastHelper.makeText(InCommunityActivity.this, "网络不可用", 500).show();
                        return;
                    }
                }
                if (null != fragments & fragments.size() > 0) {
                    registerFragmentCallback();
                }
            }
        });

        slidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks that the user has chosen a tab, which stops searchResultSuccess from
                // re-registering the callback.
                setPageSelected(true);
                viewPager.setCurrentItem(position);
                SRPFragment fragment = pagerAdapter.getFragment(position);

                boolean isAttached = false;
                if (fragment instanceof CommunityFragment) {
                    CommunityFragment fm = (CommunityFragment) fragment;

                    isAttached = AttachStateHelper.isAttachTop(fm.getListView());
                }

                // With the header expanded the panel may always be dragged. With it collapsed, it
                // may be dragged only when the new tab's list sits at its top. When both tests
                // pass, the collapsed test runs second and its result stands.
                if (expanded || communityContent.getState() == DragTopLayout.PanelState.EXPANDED) {
                    communityContent.setDragEnabled(true);
                }

                if (collapsed || communityContent.getState() == DragTopLayout.PanelState.COLLAPSED) {
                    communityContent.setDragEnabled(isAttached);
                }

                registerFragmentCallback();
            }
        });

        viewPager.setOnBeginListener(new ViewPagerWithTips.OnBeginListener() {
            @Override
            public void onBegin() {
                // The pager's begin event closes the page the same way as the back button, with
                // the same slide-out animation.
                onBackPressClick(null);
            }
        });

        viewPager.setOnEndListener(new ViewPagerWithTips.OnEndListener() {
            @Override
            public void onEnd() {
                // With a single tab the end event is silent. With two or more tabs it shows a
                // last-page toast.
                if (pagerAdapter.getCount() > 1) {
                    ToastHelper.makeText(InCommunityActivity.this, "已经到最后一页", 500).show();
                }
            }
        });
    }

    private void requestMenu() {
        // Refreshes role and counts without rebuilding the tabs. The 10024 reply goes to
        // handleMenuResponse, which has no search step, and the info request goes out again as
        // 19002.
        CircleIndexRequest request = new CircleIndexRequest(10024, this);
        request.setParams(UserManager.getInstance().getToken(), srpId);
        HttpRequestManager.getInstance().addRequest(request);
        CircleInfoRequest.send(19002, this, srpId, UserManager.getInstance().getToken());
    }

    private void registerFragmentCallback() {

        // Each call overwrites the attach-top listener on the current tab only. A null page and
        // pages that are not CommunityFragments are skipped.
        SRPFragment fragment = getCurrentFragment();

        if (fragment != null && fragment instanceof CommunityFragment) {
            CommunityFragment communitFragment = (CommunityFragment) fragment;
            communitFragment.setTopListener(new CommunityFragment.OnAttachTopListener() {
                @Override
                public void onAttachTopChanged(boolean isAttach) {
                    onEvent(isAttach);
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        onBackPressClick(null);
    }

    @Override
    public void onBackPressClick(View view) {
        finish();
        // overridePendingTransition must come right after finish so the right-slide animation
        // applies to this close.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    public SRPFragment getCurrentFragment() {

        SRPFragment fragment = null;
        // Returns null instead of throwing when the adapter has no list yet or the pager index
        // lies outside it, so callers need only a null check.
        try {
            fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_community_logo:
                // Does nothing before the first reply. An empty logo URL still opens the image
                // browser, but with an empty list.
                if (circleMenuInfo == null) {
                    break;
                }
                List<String> imageUrls = new ArrayList<>();
                String image = circleMenuInfo.getInterestLogo();
                if (!StringUtils.isEmpty(image)) {
                    imageUrls.add(image);
                }
                LoginUtils.showImageBrowser(this, imageUrls);
                break;
            case R.id.circle_index_back_imgBtn:
                onBackPressed();
                break;

            case R.id.circle_index_menu_imgBtn:
                showMenuPopup();
                break;

            case R.id.tv_elite:
                // navType is still -1 here if the search reply has not arrived.
                EssenceActivity.invoke(this, srpId, navType, interestId);
                break;

            case R.id.ib_detail_join:
                // The button stays disabled until a response re-enables it. That happens on the
                // 10005 success path, in the quit reply, or in onHttpError for 10005 and
                // 19015.
                joinButton.setClickable(false);
                if (subscribed) {
                    // circleMenuInfo is used without a null check because subscribed becomes true
                    // only after a reply or a join has filled it.
                    QuitCircleRequest.send(19015, this, circleMenuInfo.getInterestId(), UserManager.getInstance().getToken(), "circleindex.subscribe.group");
                } else {
                    if (circleMenuInfo != null) {
                        subscribeGroup(UserManager.getInstance().getToken(), circleMenuInfo.getInterestId() + "");
                    } else {
                        // With no menu info nothing is sent, so the button is re-enabled here.
                        joinButton.setClickable(true);
                    }
                }
                break;
            // 圈内发布
            case R.id.ib_detail_post:
                checkRoleAndShowDetailPost();
                break;

        }
    }

    public void checkRoleAndShowDetailPost() {

        // Both branches check login, membership and the ban, in that order. Only the non-platform
        // branch also applies postedRight.
        if (DeviceUtils.isPlatformBuild()) {
            if (!LoginUtils.isLoggedIn()) {
                // Request code 900 returns to onActivityResult. On a successful login it resets
                // userRole to -1 until the next menu reply.
                LoginUtils.toLogin(this, 900);
                return;
            }

            if (userRole == 0) {
                this.showJoinDialog();
                return;
            }

            if (1 == banTalkState) { // 禁言状态
                ToastHelper.makeText(this, "您已被禁言", 0).show();
                return;
            }

            if (circleMenuInfo != null) {
                CircleNavigator.toPublishPost(this, null,
                        circleMenuInfo.getInterestId(), srpId,
                        keyword, 1, nickName);
            } else {
                Toast.makeText(this, "服务器又贪玩了，您的个人信息还未返回，请稍等...",
                        Toast.LENGTH_SHORT).show();
            }

        } else {
            if (!LoginUtils.isLoggedIn()) {
                LoginUtils.toLogin(this, 900);
                return;
            }

            if (userRole == 0) {
                this.showJoinDialog();
                return;
            }

            if (1 == banTalkState) { // 禁言状态
                ToastHelper.makeText(this, "您已被禁言", 0).show();
                return;
            }

            if (circleMenuInfo == null) {
                Toast.makeText(this, "服务器又贪玩了，您的个人信息还未返回，请稍等...",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // postedRight 1 lets any member post, and 2 requires userRole 1. For example,
            // postedRight 2 with userRole 2 shows the admin-only dialog, while userRole 1 opens
            // the editor.
            if (postedRight == 1 || (postedRight == 2 && 1 == userRole)) {
                CircleNavigator.toPublishPost(this, null,
                        circleMenuInfo.getInterestId(), srpId,
                        keyword, 1, nickName);
            } else if ((postedRight == 2 && 1 != userRole) || (postedRight != 1 && postedRight != 2)) {
                showAdminOnlyDialog();
            }
        }

    }

    private void showJoinDialog() {
        new AlertDialog.Builder(InCommunityActivity.this)

            .setMessage("您还不是该圈的成员，是否立即加入？")
            .setCancelable(false)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // Private circles go through the private join flow. Public ones subscribe
                    // directly with request 10005, whose reply updates the button and the role.
                    if (isPrivate) {
                        LoginUtils.showPrivateCircleJoin(InCommunityActivity.this, circleMenuInfo.getInterestId(), -1, "23");
                    } else {
                        subscribeGroup(UserManager.getInstance().getToken(), circleMenuInfo.getInterestId() + "");
                    }

                }
            })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).create().show();

    }

    private void showAdminOnlyDialog() {

        // Shown when postedRight denies posting. The item callback is empty, so the dialog only
        // informs the user.
        CommonDialog ydyCommenDialog = new CommonDialog(this, R.layout.ydy_circleonlyadmin_dialog, new WheelDialogListener.OnItemSelectedListener() {

            @Override
            public void onItemSelected(Object selectItem) {
            }
        });
        ydyCommenDialog.show();
    }

    private void subscribeGroup(String userId, String interest_id) {
        // Both call sites pass the login token as the first argument. The reply id is 10005:
        // onHttpResponse handles success, and onHttpError re-enables the join button.
        SubscribeRequest request = new SubscribeRequest(
                10005, this);
        request.setParams(userId, interest_id,
                "circleindex.subscribe.group");
        HttpRequestManager.getInstance().addRequest(request);
    }

    /**
     * 显示菜单popup窗口
     */
    private void showMenuPopup() {

        // While userRole is still -1 only the wait toast shows, but the click is still counted by
        // the stats event at the end.
        if (userRole == -1) {
            Toast.makeText(this, "服务器又贪玩了，您的个人信息还未返回，请稍等...", Toast.LENGTH_SHORT)
                    .show();
        }

        if (userRole > -1) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                // menuPopup is created by updateMenuPopup on each index or menu reply. Before
                // that, a logged-in user gets the wait toast.
                if (menuPopup == null) {
                    Toast.makeText(this, "服务器又贪玩了，您的个人信息还未返回，请稍等...",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                menuPopup.setRole(userRole);
                menuPopup.setPageType(1);
                int state_bar_height = ActivityUtils.getStatusBarHeight(this);
                // The drop offset is a 48 dp bar plus the status bar, minus space_10. For example,
                // 48 dp at density 3 is 144 px, and a 72 px status bar makes 216 px before the
                // subtraction.
                int offset = DensityUtils.dip2px(this, 48.0F) + state_bar_height;

                menuPopup.show(menuButton, offset - getResources().getDimensionPixelOffset(R.dimen.space_10));
                menuButton.setImageResource(R.drawable.title_bar_menu_selector);
            } else {
                // 调用统一登录
                LoginUtils.toLogin(this, 900);
            }
        }
        StatsAgent.onEvent(this, "circle_menu_click");
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        super.onHttpResponse(request);
        switch (request.getRequestId()) {
            case 19001: // 圈顶部菜单
                // Index reply: fills circleMenuInfo and the user fields, then starts the tab
                // search (10020) only while resumed is still set. Reloads sent after a join or a
                // role change clear the flag, so they keep the existing tabs.
                getCircleMenuSuccess((HttpResponse) request.getResponse());
                if (circleMenuInfo != null && resumed) {
                    SearchRequest.send(10020, this, keyword, srpId, null, "1", 2);
                }
                break;
            case 19015:// 退出圈
                // Quit and join both ask listeners to refresh from cache and store 1 as this
                // user's last community refresh time. Long.parseLong needs the user id to be
                // numeric text, or it throws.
                Intent intentGotoBall = new Intent();
                intentGotoBall.setAction("refresh_ball_from_cache");
                localBroadcastManager.sendBroadcast(intentGotoBall);
                CacheUtil.getInstance().putLong(Long.parseLong(UserManager.getInstance().getUserId()),
                        "community_last_refresh_time", 1L);
                updateQuitCricleSuccess((HttpResponse) request.getResponse());

                break;
            case 10005:
                Intent intentGotoBall1 = new Intent();
                intentGotoBall1.setAction("refresh_ball_from_cache");
                localBroadcastManager.sendBroadcast(intentGotoBall1);
                CacheUtil.getInstance().putLong(Long.parseLong(UserManager.getInstance().getUserId()),
                        "community_last_refresh_time", 1L);
                saveRecomentCirclesSuccess((HttpResponse) request.getResponse());
                break;
            case 19002: {
                HttpResponse response = ((HttpResponse) request.getResponse());
                response.getBody().get("group_count").getAsInt();
                break;
            }
            case 10020: // 圈主页导航
                // The search reply carries the navigation list that becomes the tabs.
                searchResultSuccess((CWidgetSecondList) request.getResponse());
                break;
            case 10024:
                // The menu reply from requestMenu. Unlike 19001, it does not start a search.
                handleMenuResponse((HttpResponse) request.getResponse());
                break;
            default:
                break;
        }
    }

    public void searchResultSuccess(CWidgetSecondList list) {
        // A null reply or an empty navigation list shows the load-failed view and leaves the tabs
        // as they were.
        if (list == null || list.getNav() == null || list.getNav().size() <= 0) {
            loadingHelper.showLoadFailed();

        } else {
            // The server can hide the tab strip. The tabs themselves are still built.
            if (!list.isShowMenu()) {
                try {
                    slidingTabParent.setVisibility(View.GONE);
                } catch (Exception e) {
                    // 忽略
                }
            }
            widgetList = list;
            // The reply's interest id replaces the one from the intent before any fragment is
            // made, so createFragment puts it into each fragment's arguments.
            interestId = list.getInterestId();
            ActivityHelper.onPageLoaded(this);

            List<NavigationBar> navList = list.getNav();
            for (NavigationBar n : navList) {
                n.setInterest_id(interestId);
            }
            if (null != navList && navList.size() > 0) {
                navType = 1;
            } else {
                navType = 2;
            }
            setNavs(navList);
            loadingHelper.goneLoading();
            contentViewLayout.setVisibility(View.VISIBLE);
            // The callback is registered here only while no tab has been picked. After a pick,
            // onPageSelected keeps it current.
            if (!isPageSelected()) {
                registerFragmentCallback();
            }
            // The tracking label is the id and the name joined by a dot; for example, 42 and Cats
            // give 42.Cats.
            CircleEventTracker.onCircleEnter(this, interestId + "." + interestName, "");
        }

    }

    private void setNavs(List<NavigationBar> navs) {
        this.navs = navs;

        // No navigation entries: the network-error view shows and the join button hides.
        if (ListUtils.isEmpty(navs)) {
            // 展示资讯页面
            loadingHelper.showNetError();
            joinButton.setVisibility(View.GONE);
        } else {
            // 展示频道
            fragments.clear();
            fragments2 .clear();
            for (int i = 0; i < navs.size(); i++) {
                SRPFragment fg = createFragment(navs.get(i));
                fragments.add(fg);
                fragments2.add(navs.get(i).title());
            }
            if (fragments.size() > 0) {
                pagerAdapter.setFragments(fragments);
                pagerAdapter.setTitles(fragments2);
                pagerAdapter.notifyDataSetChanged();
                // The adapter is attached only after its lists are set, since the pager reads
                // getCount as soon as it is attached.
                viewPager.setAdapter(pagerAdapter);
                slidingTabStrip.setViewPager(viewPager);
                viewPager.setCurrentItem(0);
            }

            // After tab 0 is selected, any entry whose md5 equals the extra becomes current. With
            // several matches the last one wins, and with no md5 extra tab 0 stays.
            for (int i = 0; i < navs.size(); i++) {
                if (navs.get(i).md5().equals(md5)) {//跳转到指定的频道
                    viewPager.setCurrentItem(i);
                }
            }
            if (DeviceUtils.isPlatformBuild()) {
                joinButton.setVisibility(View.GONE);
            } else {
                joinButton.setVisibility(View.VISIBLE);
            }

        }

    }

    private SRPFragment createFragment(NavigationBar bar) {

        // Each call makes a new CommunityFragment and overwrites this field, so the field ends up
        // holding the last tab's fragment. The arguments carry srpId, interestId, the entry's tag
        // id, keyword and nickName as they are now; nickName is still null if the index reply has
        // not arrived yet.
        communityFragment = new CommunityFragment(this);
        Bundle data = new Bundle();
        data.putString("srp_id", srpId);
        data.putLong("interest_id", interestId);
        data.putString("tag_id", bar.getTag_id());
        data.putString("keyword", keyword);
        data.putString("nickName", nickName);
        communityFragment.setArguments(data);
        // When a fragment reports a role change, the page treats the user as a member (2) and
        // re-sends the index request. Clearing resumed keeps that reply from starting another tab
        // search.
        communityFragment
                .setRoleChangeListener(new ActionCallback() {
                    @Override
                    public void onCallback(Object obj) {
                        userRole = 2;
                        CircleIndexRequest.send(InCommunityActivity.this,
                                UserManager.getInstance().getToken(), srpId);
                        resumed = false;
                    }
                });
        return communityFragment;
    }

    @Override
    public void onHttpError(HttpRequest request) {
        switch (request.getRequestId()) {
            // Failures of 10021 and 19011 are ignored.
            case 10021:
                break;
            case 10005:
                joinButton.setClickable(true);
                HttpError error = request.getError();
                // Error type 0 shows the save-failed text. Every other type is reported as a
                // network error.
                if (error.getErrorType() == 0) {
                    CircleNavigator.showToast(this,
                            R.string.cricle_manage_save_circle_failed);
                } else {
                    CircleNavigator.showToast(this, R.string.networkerror);
                }
                break;
            case 19015:
                joinButton.setClickable(true);
                CircleNavigator.showToast(this,
                        R.string.cricle_manage_upload_quit_failed);
                break;
            case 19011:
                break;
            default:
                // Any other failed request, including the info, index, menu and search requests,
                // replaces the page with the network-error view and hides the join button.
                loadingHelper.showNetError();
                joinButton.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 订阅圈子成功
     *
     * @param response 返回结果
     */

    public void saveRecomentCirclesSuccess(HttpResponse response) {
        // Re-enabled on every reply, even when the state is not 1.
        joinButton.setClickable(true);
        // Only state 1 counts as joined. Any other value changes nothing apart from the button.
        if (response.getBody().get("state").getAsInt() == 1) {
            PreferenceHelper.getInstance().putBoolean("update", true);
            PreferenceHelper.getInstance().saveSubscribedSrpId(srpId);
            Toast.makeText(InCommunityActivity.this, "订阅成功", Toast.LENGTH_SHORT)
                    .show();
            joinButton
                    .setImageResource(R.drawable.srp_no_subscribe_selector);
            subscribed = true;
            StatsAgent.onEvent(this, "subscribe_add_circle_click");
            AnonymityUtils.saveCircleImage(image, interestId + "");
            menuButton.setImageResource(R.drawable.title_bar_menu_selector);
            // Role 2 marks the user as a member until the re-sent index reply supplies the real
            // role. resumed is cleared so that reply does not start a new tab search.
            userRole = 2;
            // 重新加载数据
            CircleIndexRequest.send(InCommunityActivity.this,
                    UserManager.getInstance().getToken(), srpId);
            resumed = false;
            // The local subscription store receives a public (type "0") interest entry. Then a
            // change notice "3" and the join broadcast go out.
            SuberedItemInfo info = new SuberedItemInfo();
            info.setId(interestId);
            info.setTitle(keyword);
            info.setCategory("interest");
            info.setSrpId(srpId);
            info.setImage(circleMenuInfo.getInterestLogo());
            info.setKeyword(keyword);
            info.setType("0");
            subscribeStore.addSubscribe(info);
            HttpRequestManager.getInstance().notifyChange("3");
            sendSubscribeStatus(1, interestId, srpId);

        }
    }

    /**
     * 取消关注，退出圈
     */
    public void updateQuitCricleSuccess(HttpResponse response) {
        int code = response.getBody().get("result").getAsInt();
        joinButton.setClickable(true);
        // Result 500 means the delete failed, and 501 means an admin may not quit. Any other value
        // is taken as success.
        if (code == 500) {
            ToastHelper.makeTextFromRes(this, R.string.subscibe_delete_fail,
                    1).show();
        } else if (code == 501) {
            ToastHelper
                    .makeTextFromRes(this,
                            R.string.cricle_admin_no_quit_setting_text,
                            1).show();

        } else {
            HttpRequestManager.getInstance().notifyChange("16");
            joinButton.setClickable(true);
            joinButton.setImageResource(R.drawable.srp_subscribe_selector);
            subscribed = false;
            CircleEventTracker.onCircleQuit(this, interestId + "." + interestName, "");
            CircleNavigator.showToast(this,
                    R.string.cricle_manage_upload_quit_success);
            PreferenceHelper.getInstance().putBoolean("update", true);
            AnonymityUtils.saveCircleImage(UserManager.getInstance().getUserImage(), interestId + "");
            userRole = 0;
            redDot.setVisibility(View.GONE);
            // Leaving a private circle closes the page, and its store entry is deleted with type
            // "1". Code after finish still runs, so the result and the broadcast are still sent.
            if (isPrivate) {
                finish();

                SuberedItemInfo info = new SuberedItemInfo();
                info.setTitle(keyword);
                info.setCategory("interest");
                info.setSrpId(srpId);
                info.setKeyword(keyword);
                info.setType("1");
                subscribeStore.deleteSubscribe(info);
            } else {
                SuberedItemInfo info = new SuberedItemInfo();
                info.setTitle(keyword);
                info.setCategory("interest");
                info.setSrpId(srpId);
                info.setKeyword(keyword);
                info.setType("0");
                subscribeStore.deleteSubscribe(info);
            }

            sendSubscribeStatus(2, interestId, srpId);
        }

    }

    /**
     * 订阅或者是取消会给订阅列表发广播
     *
     * @param mark       1 订阅，2 取消订阅
     * @param interestId
     * @param srpId
     */
    private void sendSubscribeStatus(int mark, long interestId, String srpId) {
        // The result intent (code 901) keeps mark as given, 1 or 2, with the interest id as a
        // string. The broadcast maps 2 to 0, so a quit sends result 0 and a join sends 1.
        // broadcastManager is assigned here.
        Intent intent = new Intent();
        intent.putExtra("result", mark);
        intent.putExtra("interest_id", String.valueOf(interestId));
        setResult(901, intent);
        // 取消订阅时广播 0
        int resultMark = mark == 2 ? 0 : mark;

        broadcastManager = LocalBroadcastManager.getInstance(this);
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.veldania.priritor.sub.status");
        broadcastIntent.putExtra("result", resultMark);
        broadcastIntent.putExtra("srp_id", srpId);
        broadcastManager.sendBroadcast(broadcastIntent);

    }


    /**
     * Handles the 10024 reply. Unlike getCircleMenuSuccess, it does not set srpId or keyword on
     * the parsed info or refresh the name, logo and background. It only rebuilds the popup and
     * reapplies the role fields.
     */
    private void handleMenuResponse(HttpResponse response) {

        JsonObject jsonObject = response.getBody();
        circleMenuInfo = new Gson().fromJson(jsonObject,
                new TypeToken<CircleIndexMenuInfo>() {
                }.getType());

        updateMenuPopup();
        applyMenuInfo(circleMenuInfo);

    }

    /**
     * 获取菜单信息成功
     *
     * @param response
     */
    public void getCircleMenuSuccess(HttpResponse response) {

        JsonObject jsonObject = response.getBody();
        circleMenuInfo = new Gson().fromJson(jsonObject,
                new TypeToken<CircleIndexMenuInfo>() {
                }.getType());
        // srpId and keyword are copied onto the info before the popup is built from it.
        circleMenuInfo.setSrpId(srpId);
        circleMenuInfo.setKeyword(keyword);
        // The server's circle name is used when either the name or the keyword from the intent is
        // empty.
        if (StringUtils.isEmpty(interestName) || StringUtils.isEmpty(keyword)) {
            interestName = circleMenuInfo.getInterestName();
            circleNameView.setText(interestName);
        }
        nameView.setText(getString(R.string.community_name, interestName));
        logoUrl = circleMenuInfo.getInterestLogo();
        String bgUrl = circleMenuInfo.getBgImage();
        // Without a background image, the logo URL is loaded in its place.
        if (TextUtils.isEmpty(bgUrl)) {
            bgUrl = logoUrl;
        }
        loadImages(logoUrl, bgUrl);
        updateMenuPopup();
        applyMenuInfo(circleMenuInfo);

    }

    /**
     * 更新菜单popup
     */
    private void updateMenuPopup() {
        // A new popup is built on every reply, so it reflects the latest info. Its dismiss
        // listener resets the menu icon.
        menuPopup = new CircleMenuPopup(this, circleMenuInfo, this, 1);
        menuPopup.setBackgroundDrawable(getResources().getDrawable(
                android.R.color.transparent));
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                menuButton
                        .setImageResource(R.drawable.title_bar_menu_selector);
            }
        });

        // 如果存在@我 或 关注未读更新
        long updateCount = circleMenuInfo.getAtCount()
                + circleMenuInfo.getFollowMyCount();
        // The badge caps at 99; for example, 5 mentions and 120 new followers make 125, shown as
        // 99. Unlike onResume, this test does not look at userRole.
        if (updateCount > 0 && !UserManager.getInstance().getUserType().equals("0")) {
            redDot.setVisibility(View.VISIBLE);
            redDot.setText(String.valueOf(updateCount));
            if (updateCount > 99) {
                redDot.setText("99");
            }
        } else {
            redDot.setVisibility(View.GONE);
        }

        if (circleMenuInfo.getMemberCount() > 10000.0) {
            double memberWan = circleMenuInfo.getMemberCount() / 10000.0;
            DecimalFormat df = new DecimalFormat("0.0");
        }

        if (circleMenuInfo.getEssenceCount() > 10000.0) {
            double eliteWan = circleMenuInfo.getEssenceCount() / 10000.0;
            DecimalFormat df = new DecimalFormat("0.0");
        }

        // Post counts above 10000 are shown in units of ten thousand with one decimal. For
        // example, 25000 becomes 2.5万 and 12345 becomes 1.2万, while exactly 10000 stays 10000.
        if (circleMenuInfo.getPostCount() > 10000.0) {
            double postCount = circleMenuInfo.getPostCount() / 10000.0;
            DecimalFormat df = new DecimalFormat("0.0");
            postCountView.setText(df.format(postCount) + "万");
        } else {
            postCountView.setText(circleMenuInfo.getPostCount() + "");
        }
    }

    private void loadImages(String logoUrl, String bgUrl) {

        // The background URL is only preloaded into the image cache, with no target view. The logo
        // is preloaded as well and then shown in the header logo view.
        if (bgUrl != null) {
            ImageLoader.getInstance().loadImage(bgUrl, options, null);
        }
        ImageLoader.getInstance().loadImage(logoUrl, options, null);
        ImageHelper.loader.displayImage(logoUrl, logoImageView,
                ImageHelper.defaultOptions);
    }

    /**
     * 将圈菜单信息应用，清算出用户身份等
     *
     * @param menuInfo
     */
    private void applyMenuInfo(CircleIndexMenuInfo menuInfo) {
        nickName = menuInfo.getNickname();
        if (menuPopup != null) {
            menuPopup.setNickname(nickName);
        }
        // Role, ban, privacy and posting right all come from this reply. They replace earlier
        // values, including the temporary role 2 set after joining.
        userRole = menuInfo.getRole();
        banTalkState = menuInfo.getIs_bantalk();
        isPrivate = menuInfo.is_private();
        postedRight = menuInfo.getPostedRight();
        image = menuInfo.getImage();
        AnonymityUtils.saveCircleImage(image, interestId + "");
        // The shared holder is updated before the private-circle exit below, so adapters see role
        // 0 even when the page closes.
        updateSubAdapterRole();
        // A non-member of a private circle gets the page closed and the private join flow opened.
        // That path skips the fragment and button updates below.
        if (userRole == 0) {
            if (isPrivate) {
                finish();
                LoginUtils.showPrivateCircleJoin(this, menuInfo.getInterestId(), 0, "23");
                return;
            } else {
                redDot.setVisibility(View.GONE);
                subscribed = false;
                // 设置订阅图标
                joinButton.setImageResource(R.drawable.srp_subscribe_selector);
            }
        } else {
            joinButton.setImageResource(R.drawable.srp_no_subscribe_selector);
            subscribed = true;
        }

        refreshFragmentRole();
        if (DeviceUtils.isPlatformBuild()) {
            joinButton.setVisibility(View.GONE);
        } else {
            joinButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新fragment的禁言状态
     */
    private void refreshFragmentRole() {
        // Only the tab on screen: the pager makes a later tab's list when it comes near.
        SRPFragment fragment = getCurrentFragment();
        if (fragment instanceof CommunityFragment) {
            ((CommunityFragment) fragment).setBanTalk(banTalkState);
        }
    }

    public void updateSubAdapterRole() {
        // Writes static fields shared by every adapter in the process, so the last page to call
        // this sets the role the adapters use.
        AdapterRoleHolder.role = userRole;
        AdapterRoleHolder.banTalk = banTalkState;
        AdapterRoleHolder.isPrivate = isPrivate;
        AdapterRoleHolder.postedRight = postedRight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are skipped only when the device is offline and there are no tabs. Otherwise
        // every tab fragment receives them, whatever the result code.
        if (!ConnectionUtil.isConnected() && fragments.size() == 0) {
            return;
        }
        for (SRPFragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 退出公开圈
        if (requestCode == 1001 && null != data) {
            // Request 1001 returning isQuit true marks the user as a non-member. With interestType
            // 1, the page also closes.
            boolean isQuit = data.getBooleanExtra("isQuit", false);
            int interestType = data.getIntExtra("interestType", 0);
            if (isQuit && interestType == 1) {
                finish();
            }
            if (isQuit) {
                userRole = 0;
                updateSubAdapterRole();
                redDot.setVisibility(View.GONE);
            }
        }

        // 统一登录返回
        if (requestCode == 900) {
            // After a login return the role is unknown until the next menu reply. The following
            // onResume requests that reply, because onPause cleared resumed.
            userRole = -1;
        }
    }

    /**
     * 入参为空判断
     *
     * @return
     */
    private boolean isParamsEmpty() {
        // True only when all four values are empty. Any one of them present, even just from, lets
        // the page try to load.
        return StringUtils.isEmpty(keyword) && StringUtils.isEmpty(srpId)
                && StringUtils.isEmpty(interestName) && StringUtils.isEmpty(from);
    }

    /**
     * 参数都为空时，已登录则跳转到首页，然后关闭当前页
     */
    private void gotoMainAndFinish() {
        // Without a login token the page simply closes, leaving whatever screen lay below it.
        if (StringUtils.isNotEmpty(UserManager.getInstance().getToken())) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 打开快捷方式
     *
     * @return 未登录或已从快捷方式打开首页时返回true
     */
    private boolean openShortcut() {
        // Three outcomes. Logged in with the app not running: starts the main screen with a
        // ShortcutInfo for this circle, closes, and returns true. Logged in with the app running:
        // returns false, so initData loads normally. No token: returns true, so initData stops
        // without loading or closing.
        if (StringUtils
                .isNotEmpty(UserManager.getInstance().getToken())) {
            if (!MainApplication.getInstance().isRunning()) {
                Intent intent = new Intent(this, ActivityRouter.getMainClass());
                intent.putExtra("from", "shortcut");
                ShortcutInfo info = new ShortcutInfo();
                info.setSrpId(srpId);
                info.setKeyword(keyword);
                info.setInterestName(interestName);
                info.setType("interestmain");
                intent.putExtra("shortcut_info", info);
                startActivity(intent);
                finish();
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
