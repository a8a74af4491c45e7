/*
 * Shows one circle's home tab: a collapsible header with logo, post count and join, post and menu
 * buttons, above a tab strip and pager holding one CommunityFragment per navigation entry.
 * initData takes the circle's srpId and keyword from the app's tab-bar config for MainActivity's
 * current tab, then sends the circle info and menu requests. Every reply comes back through
 * onHttpResponse or onHttpError and is routed by its numeric request id. The full menu reply fills
 * menuInfo and the role, ban and privacy state, and can start a search whose navigation list
 * builds the tabs. dataRequested links these steps: it is set when loading starts and cleared on
 * pause and after role changes, and it decides whether onResume reloads and whether a menu reply
 * rebuilds the tabs.
 */
package com.veldania.priritor.activeshow.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.veldania.priritor.activeshow.activity.EssenceActivity;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.activeshow.view.AttachStateHelper;
import com.veldania.priritor.activeshow.view.DragTopLayout;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.circle.model.CircleIndexMenuInfo;
import com.veldania.priritor.circle.view.CircleMenuPopup;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.common.utils.CacheUtil;
import com.veldania.priritor.fragment.BaseTabFragment;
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
import com.veldania.priritor.ui.ViewPagerWithTips;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.CacheHelper;
import com.veldania.priritor.utils.ImageUtils;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.AnonymityUtils;
import com.veldania.priritor.utils.ListUtils;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.view.CommonDialog;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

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
 * 圈子首页 Tab：圈子头部信息、标签页、订阅与发帖
 */
public class CircleTabFragment extends BaseTabFragment implements View.OnClickListener {

    /**
     * The value is the simple name of InCommunityActivity, not of this class.
     */
    public static final String TAG = InCommunityActivity.class.getSimpleName();

    // 标题栏
    private ImageButton backButton;
    private CustomViewPager viewPager;
    private ImageButton joinButton;
    /**
     * Stays -1 until searchResultSuccess sets it. It is passed unchanged to EssenceActivity when
     * the elite entry is tapped.
     */
    private int navState = -1;
    // 菜单数据
    private CircleIndexMenuInfo menuInfo;
    private DragTopLayout dragTopLayout;
    private String logoUrl;
    private PagerSlidingTabStrip tabStrip;
    private String keyword;
    /**
     * Selects what the join button does: true sends a quit request, false sends a subscribe
     * request. applyMenuInfo sets it from the role, and the subscribe and quit replies flip it.
     */
    private boolean subscribedFlag = false;
    private LinearLayout slidingTabParent;
    // 管理菜单
    private ImageButton menuButton;
    /**
     * The adapter gets this same list object. setupTabs clears and refills it in place, so the
     * adapter sees the new pages without being handed a new list.
     */
    private ArrayList<SRPFragment> fragments = new ArrayList<SRPFragment>();
    private List<String> titles = new ArrayList<String>();
    private LinearLayout contentLayout;
    /**
     * Points only at the most recently created tab, so updateCommunityMode reaches that one tab
     * and no other.
     */
    private CommunityFragment communityFragment;
    /**
     * Rebuilt on every menu reply. showMenu refuses to open while it is still null.
     */
    private CircleMenuPopup menuPopup;
    private ImageButton postButton;// 发帖
    private TextView redDot;//红点
    /**
     * -1 means not yet known: before the first menu reply, or after a login result with request
     * code 900. 0 means the user has not joined the circle. Subscribing sets it to 2 locally. When
     * posting is limited (postedRight 2), only role 1 may post.
     */
    private int userRole = -1;
    /**
     * A value of 1 blocks posting and shows a toast instead.
     */
    private int banTalkState = 0;
    private boolean isPrivate;
    /**
     * 1 lets any member post. 2 lets only role 1 post. Any other value shows the admin-only
     * dialog.
     */
    private int postedRight;
    private CWidgetSecondList widgetList;
    private String srpId;
    private String nickName;
    private long interestId;
    private String interestTitle;// 圈子的名称
    private String imageUrl;
    private RelativeLayout titleBar;
    private SubscribeBase subscribeManager;
    /**
     * True from loadCircleData until onPause or a role change. onResume reloads while it is false.
     * A menu reply starts the tab search while it is true.
     */
    private boolean dataRequested;
    private TextView circleNameView;// 标题栏中的圈子名称
    private ProgressBar refreshProgressBar;// 下拉刷新加载进度
    // 头部展开/收起状态
    private boolean headerExpanded = true;
    private boolean headerCollapsed = false;
    /**
     * Set when a tab is selected and cleared when the panel reaches a state that is neither
     * expanded nor collapsed. searchResultSuccess attaches the list listener only while it is
     * false.
     */
    private boolean pageSelected = false;
    private TabPagerAdapter pagerAdapter;
    private String fromSource;// 从哪个路口进入订阅圈子页面 。取值： shortcut从快捷方式进入
    private String intentTitle;// intent中的Title
    private String intentMd5;// intent 传过来的md5
    // 圈子首页信息
    private ImageView bgImageView;
    private TextView eliteView;
    private TextView nameView;
    private TextView postNumView;
    private ImageView logoView;// 圈子的logo
    private LoadingView loadingView;
    private LinearLayout dataLoadingLayout;// 加载view
    private LinearLayout contentView;
    private LinearLayout topLayout;


    private LocalBroadcastManager localBroadcastManager;

    /**
     * Shared image options for the header: images are cached on disk but not in memory.
     */
    public static DisplayOptions imageOptions = new DisplayOptions.DisplayOptionsBuilder()
            .cacheOnDisk(true).cacheInMemory(false).build();
    private List<NavigationBar> navigationBars;

    /**
     * Inflates the layout without a parent, then looks up every view. onViewCreated relies on
     * these views being found before initData runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_in_community, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initData writes to circleNameView and the loading view, so it must run after
        // onCreateView has called initViews. Listeners are attached only after the first requests
        // have been sent.
        super.onViewCreated(view, savedInstanceState);
        initData();
        initListeners();
    }

    public void initViews(View rootView) {
        // 顶部圈子的头部信息
        initTopViews(rootView);
        dataLoadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_data_loading);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        contentView = (LinearLayout) rootView.findViewById(R.id.ll_content_view);
        refreshProgressBar = (ProgressBar) rootView.findViewById(R.id.refresh_progressbar);
        refreshProgressBar.setVisibility(View.GONE);

        dragTopLayout = (DragTopLayout) rootView.findViewById(R.id.community_content);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.community_slidingtabstrip);
        titleBar = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        viewPager = (CustomViewPager) rootView.findViewById(R.id.view_pager);
        // 滑动条的初始化 设置颜色
        tabStrip.setTextColorResource(R.color.pstrip_text__normal_color);
        tabStrip.setIndicatorColorResource(R.color.pstrip_text_selected_color_red);
        // A fully transparent divider colour, together with an underline height of 0, leaves only
        // the indicator under the selected tab.
        tabStrip.setDividerColor(0x00000000);
        tabStrip.setTextSelectedColorResource(R.color.pstrip_text_selected_color_red);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_16));
        tabStrip.setUnderlineHeight(0);

        // Wraps dataLoadingLayout and switches between the loading, no-data and network-error
        // states. Its retry button calls loadCircleData.
        loadingView = new LoadingView(getActivity(), dataLoadingLayout);

        // The child fragment manager is used, so the tab fragments belong to this fragment
        // rather than to the activity.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // 等待获取搜索结果的时候 内容视图不显示
        contentView.setVisibility(View.GONE);
    }
    // 初始化顶部信息View
    private void initTopViews(View view) {
        backButton = (ImageButton) view.findViewById(R.id.circle_index_back_imgBtn);
        backButton.setVisibility(View.GONE);
        joinButton = (ImageButton) view
                .findViewById(R.id.ib_detail_join);
        menuButton = (ImageButton) view.findViewById(R.id.circle_index_menu_imgBtn);
        postButton = (ImageButton) view
                .findViewById(R.id.ib_detail_post);

        topLayout = (LinearLayout) view.findViewById(R.id.ll_top_view);
        circleNameView = (TextView) view.findViewById(R.id.circle_index_circlename_tv);
        // Hidden while the header is expanded. onPanelStateChanged shows it only for a panel state
        // other than expanded or collapsed.
        circleNameView.setVisibility(View.GONE);

        bgImageView = (ImageView) view.findViewById(R.id.iv_community_bg);
        logoView = (ImageView) view.findViewById(R.id.iv_community_logo);

        redDot = (TextView) view.findViewById(R.id.cicle_red_point);
        nameView = (TextView) view.findViewById(R.id.tv_community_name);
        postNumView = (TextView) view.findViewById(R.id.tv_post_num);
        slidingTabParent = (LinearLayout) view.findViewById(R.id.ll_slidingtab_parent);
        eliteView = (TextView) view.findViewById(R.id.tv_elite);
    }

    public ProgressBar getRefreshProgressBar() {
        return refreshProgressBar;
    }

    public DragTopLayout getDragTopLayout() {
        return dragTopLayout;
    }

    public boolean isPageSelected() {
        return pageSelected;
    }

    public void setPageSelected(boolean pageSelected) {
        this.pageSelected = pageSelected;
    }

    /**
     * Re-installs the attach listener and refreshes the red dot from the last menu reply. The dot
     * shows only when the combined @ and follow counts are above 0, the user has a role above 0,
     * and the user type is not "0". For example, counts 2 and 1 with role 2 give a visible dot;
     * role 0 hides it. The very first onResume finds dataRequested already true from initData, so
     * the requests are not sent twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard();
        refreshCommunityAttach();
        if (menuInfo != null) {
            if (menuInfo.getAtCount() + menuInfo.getFollowMyCount() > 0 &&
                    userRole > 0 && !UserManager.getInstance().getUserType().equals("0")) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }
        }

        if (!dataRequested) {
            refreshCircleData();
        }
    }

    /**
     * Uses the window token of dragTopLayout, which exists only after the view has been created.
     */
    private void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(dragTopLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setDragTopAttach(boolean isAttach) {
        dragTopLayout.setAttachTop(isAttach);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes the next onResume re-request the circle info and menu, so the
        // page refreshes every time it comes back to the foreground.
        dataRequested = false;
    }

    /**
     * The cast assumes the hosting activity is MainActivity. keyword and interestTitle both come
     * from the tab's interest keyword, but only keyword is normalised. The "from", "title", "md5"
     * and "interest_id" extras are read from the host activity's intent. Exactly one of three
     * paths runs: an empty launch returns to main, a shortcut launch may redirect, and otherwise
     * the name is shown and data loads.
     */
    public void initData() {
        navigationBars = new ArrayList<NavigationBar>();
        subscribeManager = new SubscribeManagerImpl();
        MainActivity main = (MainActivity) getActivity();
        CloudingConfigBean.CloudingTab tab = MainApplication.getInstance().getTabBarConfigList().get(main.getCurrentTab());
        srpId = tab.getInterest_srpId();
        keyword = tab.getInterest_keyword();

        // Replaces each U+00A0 with a plain space and turns a null or empty value into "". From
        // here on keyword is never null.
        keyword = StringUtils.isNotEmpty(keyword)?keyword.replaceAll("\u00a0"," "):"";// 替换不换行空格
        interestTitle = tab.getInterest_keyword();
        // 从快捷方式进入
        fromSource = getActivity().getIntent().getStringExtra("from");
        intentTitle = getActivity().getIntent().getStringExtra("title");
        intentMd5 = getActivity().getIntent().getStringExtra("md5");
        interestId = getActivity().getIntent().getLongExtra("interest_id", 0);
        // Counts as empty only when keyword, srpId, interestTitle and fromSource are all empty.
        if (isEmptyLaunch()) {
            // 如果关键字和srpid为空
            returnToMain();
        } else if ("shortcut".equals(fromSource) && handleShortcutLaunch()) {
            return;
        } else {
            // interestTitle is the raw keyword and can be null even though keyword has become "".
            if (interestTitle != null) {
                circleNameView.setText(interestTitle);
            } else if (keyword != null) {
                circleNameView.setText(keyword);
            }
            loadCircleData();
        }
    }

    /**
     * Sends the circle info request (id 19002) and the menu request. Setting dataRequested makes
     * the menu reply continue on to the tab search.
     */
    private void loadCircleData() {
        CircleInfoRequest.send(19002, this, srpId, UserManager.getInstance().getToken());
        // 获取圈子菜单
        CircleIndexRequest.send(this, UserManager.getInstance().getToken(), srpId);
        dataRequested = true;
    }

    public void initListeners() {
        backButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        postButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        logoView.setOnClickListener(this);
        eliteView.setOnClickListener(this);
        loadingView.setLoadingListener(new LoadingView.LoadingStateListener() {

            @Override
            public void clickRefresh() {
                // Retry after an error repeats the same two requests and sets dataRequested again.
                loadCircleData();
            }
        });
        dragTopLayout.setPanelListener(new DragTopLayout.OnPanelListener() {
            // Pull-to-refresh acts only when the current tab is a CommunityFragment. Without a
            // network it hides the progress bar, stops the refresh state and shows a toast.
            // Otherwise it re-requests the header data through refreshCircleData, reloads the
            // tab's list and keeps the refresh indicator running.
            @Override
            public void onRefresh() {
                // 下拉刷新，重新获取数据
                SRPFragment currentFragment = getCurrentFragment();
                if (currentFragment == null) {
                    return;
                }
                if (currentFragment instanceof CommunityFragment) {
                    CommunityFragment fragment = (CommunityFragment) currentFragment;
                    refreshProgressBar.setVisibility(View.VISIBLE);
                    if (HttpRequestManager.getInstance().isNetworkAvailable(getContext()) == false) {
                        refreshProgressBar.setVisibility(View.GONE);
                        dragTopLayout.setRefreshing(false);
                        ToastHelper.makeText(getContext(), "网络不可用", 500).show();
                        return;
                    }
                    if (fragment != null) {
                        refreshCircleData();
                        fragment.loadData(true);
                        dragTopLayout.setRefreshing(true);
                        fragment.reloadData();
                    }
                }

                // Re-registers the attach-top listener on whichever tab is now current.
                if (fragments != null & fragments.size() > 0) {
                    refreshCommunityAttach();
                }
            }

            @Override
            public void onSliding(float slideOffset) {
            }

            // EXPANDED pins the layout to the top and hides the title-bar name. COLLAPSED only
            // updates the flags. Any other state clears pageSelected and shows the name in the
            // title bar.
            @Override
            public void onPanelStateChanged(DragTopLayout.PanelState state) {
                if (state == DragTopLayout.PanelState.EXPANDED) {
                    dragTopLayout.setAttachTop(true);
                    headerExpanded = true;
                    headerCollapsed = false;
                    circleNameView.setVisibility(View.GONE);
                } else if (state == DragTopLayout.PanelState.COLLAPSED) {
                    headerExpanded = false;
                    headerCollapsed = true;
                } else {
                    setPageSelected(false);
                    headerExpanded = false;
                    headerCollapsed = true;
                    circleNameView.setVisibility(View.VISIBLE);
                }

                if (fragments != null & fragments.size() > 0) {
                    refreshCommunityAttach();
                }
            }
        });

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The tab strip drives the pager here. If the header is expanded, the layout is
            // attached to the top. If it is collapsed, the layout follows whether the tab's list
            // is scrolled to its top. When both conditions are true, the collapsed branch runs
            // second and its value is the one that stays. A tab that is not a CommunityFragment
            // gives attach = false.
            @Override
            public void onPageSelected(int position) {
                setPageSelected(true);
                viewPager.setCurrentItem(position);
                SRPFragment fragment = pagerAdapter.getFragment(position);
                boolean attach = false;
                if (fragment instanceof CommunityFragment) {
                    CommunityFragment currentFragment = (CommunityFragment) fragment;
                    attach = AttachStateHelper.isAttachTop(currentFragment.getListView());
                }

                if (headerExpanded || dragTopLayout.getState() == DragTopLayout.PanelState.EXPANDED) {
                    dragTopLayout.setAttachTop(true);
                }
                if (headerCollapsed ||
                        dragTopLayout.getState() == DragTopLayout.PanelState.COLLAPSED) {
                    dragTopLayout.setAttachTop(attach);
                }
                refreshCommunityAttach();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setOnBeginListener(new ViewPagerWithTips.OnBeginListener() {

            // Swiping back past the first page closes the host activity.
            @Override
            public void onBegin() {
                onBackPressClick(null);
            }
        });
        viewPager.setOnEndListener(new ViewPagerWithTips.OnEndListener() {

            @Override
            public void onEnd() {
                // The last-page toast is skipped when there is only one page.
                if (pagerAdapter.getCount() > 1) {
                    ToastHelper.makeText(getContext(), "已经到最后一页", 500).show();
                }
            }
        });
    }

    /**
     * The menu request goes out with id 10024, so handleCircleIndexResponse handles it. That path
     * updates the popup, counts and role but never the header images or the tabs. dataRequested is
     * left unchanged.
     */
    private void refreshCircleData() {
        // 获取圈子菜单
        CircleIndexRequest request = new CircleIndexRequest(10024, this);
        request.setParams(UserManager.getInstance().getToken(), srpId);
        HttpRequestManager.getInstance().addRequest(request);
        CircleInfoRequest.send(19002, this, srpId, UserManager.getInstance().getToken());

    }

    /**
     * Replaces the current tab's top listener with one that forwards its attach-top changes to the
     * DragTopLayout. It is called on resume, on refresh, on page change and on panel change, so
     * the visible tab always has the listener.
     */
    private void refreshCommunityAttach() {
        SRPFragment currentFragment = getCurrentFragment();
        if (currentFragment == null) {
            return;
        } else if (currentFragment instanceof CommunityFragment) {
            CommunityFragment fragment = (CommunityFragment) currentFragment;
            fragment.setTopListener(new CommunityFragment.OnAttachTopListener() {
                @Override
                public void onAttachTopChanged(boolean isAttach) {
                    setDragTopAttach(isAttach);
                }
            });
        }

    }

    // 返回按钮
    public void onBackPressClick(View view) {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Before setupTabs gives the adapter its list, the lookup throws. The exception is caught and
     * null is returned, so callers treat "tabs not built yet" the same as "no current tab".
     */
    public SRPFragment getCurrentFragment() {
        SRPFragment item = null;
        try {
            item = pagerAdapter.getFragment(viewPager.getCurrentItem());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return item;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_community_logo:
                // 点击的logo查看大图
                List<String> list = new ArrayList<>();
                String logoURL = menuInfo.getInterestLogo();
                // An empty logo URL opens the image browser with an empty list.
                if (!StringUtils.isEmpty(logoURL))
                    list.add(logoURL);
                LoginUtils.openImageBrowser(getContext(), list);
                break;
            case R.id.circle_index_back_imgBtn:// 返回按钮
                getActivity().onBackPressed();
                break;
            case R.id.circle_index_menu_imgBtn:// 圈子右上角菜单
                showMenu();
                break;
            case R.id.tv_elite:
                EssenceActivity.invoke(getContext(), srpId, navState, interestId);
                break;
            // The button stays unclickable until the reply or the error handler enables it again.
            // When menuInfo has not arrived, no request can be built, so the button is enabled
            // again at once.
            case R.id.ib_detail_join:// 圈子加入的按钮
                // 这里触发订阅圈子功能
                joinButton.setClickable(false);
                if (subscribedFlag) {// 已订阅，点击退出圈子
                    QuitCircleRequest.send(19015, this, interestId, UserManager.getInstance().getToken(), "circleindex.subscribe.group");
                } else {// 未订阅，点击订阅
                    if (menuInfo != null) {
                        subscribeCircle(UserManager.getInstance().getToken(), "" + menuInfo.getInterestId());
                    } else {
                        joinButton.setClickable(true);
                    }
                }
                break;
            // Login uses request code 900, and onActivityResult resets userRole to -1 for that
            // code. The checks run in order: not joined, then banned, then menu not loaded, then
            // posting rights.
            case R.id.ib_detail_post:// 发帖子
                if (!LoginUtils.isLogin()) {
                    LoginUtils.toLogin(getActivity(), 900);
                    break;
                }
                if (userRole == 0) {// 没有加入该圈子的
                    showJoinDialog();
                } else {
                    if (1 == banTalkState) { // 被禁言
                        ToastHelper.makeText(getContext(), "您已被禁言", 0).show();
                        break;
                    }
                    if (menuInfo == null) {
                        Toast.makeText(getContext(), "服务器又贪玩了，您的个人信息还未返回，请稍等...", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // With postedRight 1 any member posts. With postedRight 2, role 1 posts but
                    // role 2 gets the admin-only dialog. With postedRight 0 or 3, everyone gets
                    // the dialog.
                    if (postedRight == 1 || (postedRight == 2 && 1 == userRole)) {
                        CircleNavigator.toPost(getActivity(), null, menuInfo.getInterestId(),
                                srpId, keyword, 1, nickName);
                    } else if (postedRight == 2 && 1 != userRole || (postedRight != 1 && postedRight != 2)) {
                        showAdminOnlyDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Confirming on a private circle opens
     * the circle's intro page instead of subscribing.
     */
    private void showJoinDialog() {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("您还不是该圈的成员，是否立即加入？").setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (isPrivate) { // 如果此订阅是私密订阅
                            LoginUtils.openCircleIntro(getContext(), menuInfo.getInterestId());
                        } else {
                            subscribeCircle(UserManager.getInstance().getToken(), ""
                                    + menuInfo.getInterestId());
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showAdminOnlyDialog() {
        // The dialog shows only its layout; the item listener does nothing.
        CommonDialog ydyCommenDialog = new CommonDialog(getContext(), R.layout.ydy_circleonlyadmin_dialog, new WheelDialogListener.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object item) {

            }
        });
        ydyCommenDialog.show();
    }

    /**
     * Id 10005 sends the reply to saveRecomentCirclesSuccess and a failure to the 10005 case in
     * onHttpError. The third parameter tags where the subscribe action came from.
     */
    private void subscribeCircle(String token, String interest_id) {
        SubscribeRequest req = new SubscribeRequest(10005, this);
        req.setParams(token, interest_id, "circleindex.subscribe.group");
        HttpRequestManager.getInstance().addRequest(req);
    }

    /**
     * A role of -1 only shows a toast. A role of 0 or more opens the popup when a user and a popup
     * both exist, and sends the user to login when there is no user. The click is recorded as a
     * stats event in every case.
     */
    private void showMenu() {
        if (userRole == -1) {
            Toast.makeText(getContext(), "服务器又贪玩了，您的个人信息还未返回，请稍等...", Toast.LENGTH_SHORT).show();
        }

        if (userRole > -1) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                if (menuPopup == null) {
                    Toast.makeText(getContext(), "服务器又贪玩了，您的个人信息还未返回，请稍等...", Toast.LENGTH_SHORT).show();
                    return;
                }
                menuPopup.setRole(userRole);
                menuPopup.setFrom(1);
                // Offset = 48dp title bar + status bar height − space_10. For example, at density
                // 3 with a 72px status bar the sum is 144 + 72 = 216px before the subtraction.
                int topHeight = DensityUtils.dip2px(getContext(), 48F) + DeviceUtils.getStatusBarHeight(getActivity());
                menuPopup.show(menuButton, topHeight - getResources().getDimensionPixelOffset(R.dimen.space_10));
                menuButton.setImageResource(R.drawable.title_bar_menu_selector);
            } else {
                LoginUtils.toLogin(getActivity(), 900);
            }
        }
        StatsAgent.onEvent(getContext(), "circle_menu_click");
    }

    /**
     * Replies are routed by the id they were sent with. 10005 is subscribe, 19015 is quit, 10024
     * is the menu refresh, 19001 is the full menu, 10020 is the tab search and 19002 is the circle
     * info.
     */
    @Override
    public void onHttpResponse(HttpRequest _request) {
        super.onHttpResponse(_request);
        switch (_request.getRequestId()) {
            case 10005:
                // 发送广播，从缓存刷新数据
                Intent intentGotoBall1 = new Intent();
                intentGotoBall1.setAction("refresh_ball_from_cache");
                // The subscribe and quit cases send a system-wide broadcast, not a local one. They
                // then store 1 as the community's last refresh time under the user id, which must
                // parse as a long.
                getContext().sendBroadcast(intentGotoBall1);
                // 更新圈子刷新时间
                CacheUtil.getInstance().put(Long.parseLong(UserManager.getInstance().getUserId()), "community_last_refresh_time", 1L);
                saveRecomentCirclesSuccess((HttpResponse) _request.getResponse());
                break;
            case 10020:
                searchResultSuccess((CWidgetSecondList) _request.getResponse());
                break;
            case 19015:
                Intent intentGotoBall = new Intent();
                intentGotoBall.setAction("refresh_ball_from_cache");
                getContext().sendBroadcast(intentGotoBall);
                // 更新圈子刷新时间
                CacheUtil.getInstance().put(Long.parseLong(UserManager.getInstance().getUserId()), "community_last_refresh_time", 1L);
                updateQuitCricleSuccess((HttpResponse) _request.getResponse());
                break;
            case 10024:
                handleCircleIndexResponse((HttpResponse) _request.getResponse());
                break;
            case 19001:
                // After parsing, the tab search runs while dataRequested is true or no tab list has
                // loaded yet. Paths that clear the flag right after re-requesting the menu get the
                // menu refreshed without the tabs being rebuilt once the tabs exist.
                getCircleMenuSuccess((HttpResponse) _request.getResponse());
                // 获取搜索结果
                if (menuInfo != null && (dataRequested || widgetList == null))
                    SearchRequest.send(10020, this, keyword, srpId, null, "1", 2);
                break;
            case 19002:// 获取圈子数量
                HttpResponse response = (HttpResponse) _request.getResponse();
                JsonObject json = response.getBody();
                int getmembercount = json.get("group_count").getAsInt();
                break;
            default:
        }
    }

    /**
     * A null result, or one with no navigation entries, shows the no-data view and changes nothing
     * else. Otherwise the result is stored, and a stored widgetList stops later menu replies from
     * searching again while dataRequested is false. interestId is replaced by the result's id and
     * stamped onto every NavigationBar before the tabs are built. The view event is tracked as
     * "interestId.title".
     */
    public void searchResultSuccess(CWidgetSecondList widgetList) {
        if (widgetList == null || widgetList.getNav() == null || widgetList.getNav().size() <= 0) {
            loadingView.showNoData();
        } else {
            if (!widgetList.isShowMenu()) {
                // Hides the tab strip when the result turns its menu off; any exception here is
                // swallowed.
                try {
                    slidingTabParent.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
            this.widgetList = widgetList;
            interestId = widgetList.getInterestId();
            CacheHelper.refresh(getContext());
            List<NavigationBar> nav = widgetList.getNav();
            for (NavigationBar n : nav) {
                n.setInterest_id(interestId);
            }
            if (nav != null && nav.size() > 0) {
                navState = 1;
            } else {
                navState =2;
            }

            setupTabs(nav);
            loadingView.goneLoading();
            contentView.setVisibility(View.VISIBLE);

            if (!isPageSelected()) {
                refreshCommunityAttach();
            }

            CircleEventTracker.onCircleView(getContext(), interestId + "." + interestTitle, "");
        }
    }

    // 更新tab选项卡的
    private void setupTabs(List<NavigationBar> navs) {
        navigationBars = navs;
        if (ListUtils.isEmpty(navs)) {
            loadingView.showNetError();
            joinButton.setVisibility(View.GONE);
        } else {
            fragments.clear();
            titles.clear();
            for (int i = 0; i < navs.size(); i++) {
                SRPFragment fragment = createTabFragment(navs.get(i));
                fragments.add(fragment);
                titles.add(navs.get(i).title());
            }
            if (fragments.size() > 0) {
                pagerAdapter.setFragments(fragments);
                pagerAdapter.setTitles(titles);
                // The adapter returns POSITION_NONE for every item, so notifyDataSetChanged makes
                // the pager treat all old pages as gone.
                pagerAdapter.notifyDataSetChanged();
                viewPager.setAdapter(pagerAdapter);
                tabStrip.setViewPager(viewPager);
                viewPager.setCurrentItem(0);
            }
            for (int i = 0; i < navs.size(); i++) {
                if (navs.get(i).md5().equals(intentMd5)) {
                    viewPager.setCurrentItem(i);
                }
            }
            joinButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each page gets the srpId, the interestId from the search result, its own tag id, the keyword
     * and the nickname that the menu reply had set by then. When a page reports a role change, the
     * callback sets role 2 at once and re-requests the menu with dataRequested cleared.
     */
    private SRPFragment createTabFragment(NavigationBar nav) {
        communityFragment = new CommunityFragment(this);
        Bundle bundle = new Bundle();
        bundle.putString("srp_id", srpId);
        bundle.putLong("interest_id", interestId);
        bundle.putString("tag_id", nav.getTag_id());
        bundle.putString("keyword", keyword);
        bundle.putString("nickName", nickName);
        communityFragment.setArguments(bundle);
        communityFragment.setRoleChangeListener(new ActionCallback() {
            @Override
            public void onAction(Object result) {
                userRole = 2;
                CircleIndexRequest.send(CircleTabFragment.this, UserManager.getInstance().getToken(), srpId);
                dataRequested = false;
            }
        });

        return communityFragment;
    }

    /**
     * Subscribe and quit failures enable the join button again and show a toast. Subscribe picks
     * the save-failed message for error type 0 and the network message otherwise. Ids 10021 and
     * 19011 are ignored. Any other id, including the menu, info and search requests, shows the
     * network-error view and hides the join button.
     */
    @Override
    public void onHttpError(HttpRequest _request) {
        switch (_request.getRequestId()) {
            case 10005:
                joinButton.setClickable(true);
                HttpError httpErrorSubscribe = _request.getHttpError();
                if (httpErrorSubscribe.getErrorType() == 0) {
                    CircleNavigator.showToast(getContext(), R.string.cricle_manage_save_circle_failed);
                } else {
                    CircleNavigator.showToast(getContext(), R.string.networkerror);
                }
                break;
            case 10021:
            case 19011:
                break;
            case 19015:
                joinButton.setClickable(true);
                CircleNavigator.showToast(getContext(), R.string.cricle_manage_upload_quit_failed);
                break;
            default:
                loadingView.showNetError();
                joinButton.setVisibility(View.GONE);
                break;
        }
    }

    // 订阅圈子成功失败回调
    public void saveRecomentCirclesSuccess(HttpResponse res) {
        joinButton.setClickable(true);
        int result = res.getBody().get("state").getAsInt();
        if (result == 1) {
            PreferenceHelper.getInstance().putBoolean("update", true);
            PreferenceHelper.getInstance().saveSrpId(srpId);
            Toast.makeText(getContext(), "订阅成功", Toast.LENGTH_SHORT).show();
            joinButton.setImageResource(R.drawable.srp_no_subscribe_selector);
            subscribedFlag = true;
            StatsAgent.onEvent(getContext(), "subscribe_add_circle_click");
            AnonymityUtils.saveImage(imageUrl, "" + interestId);
            menuButton.setImageResource(R.drawable.title_bar_menu_selector);
            userRole = 2;
            // 重新获取圈子菜单信息
            CircleIndexRequest.send(this, UserManager.getInstance().getToken(), srpId);
            dataRequested = false;
            // 添加数据到订阅列表里面去
            SuberedItemInfo info = new SuberedItemInfo();
            info.setId(interestId);
            info.setTitle(keyword);
            info.setCategory("interest");
            info.setSrpId(srpId);
            info.setImage(menuInfo.getInterestLogo());
            info.setKeyword(keyword);
            info.setType("0");
            subscribeManager.addSubscribe(info);

            sendSubscribeStatus(1, interestId, srpId);
        }
    }

    /**
     * 500 and 501 each show a failure toast and leave the state unchanged. Any other result counts
     * as a successful quit: the role becomes 0, the dot is hidden and the circle is removed from
     * the subscription list. The removal uses type "1" for a private circle, which also closes the
     * screen, and type "0" otherwise. Status 2 is sent out.
     */
    public void updateQuitCricleSuccess(HttpResponse res) {
        int result = res.getBody().get("result").getAsInt();
        joinButton.setClickable(true);
        if (result == 500) { // 服务器没保存成功
            ToastHelper.makeText(getContext(), R.string.subscibe_delete_fail, 1).show();
        } else if (result == 501) {//该圈子的创建者不允许退出
            ToastHelper.makeText(getContext(), R.string.cricle_admin_no_quit_setting_text, 1).show();
        } else {
            joinButton.setClickable(true);
            joinButton.setImageResource(R.drawable.srp_subscribe_selector);
            subscribedFlag = false;
            CircleEventTracker.onCircleQuit(getContext(), interestId + "." + interestTitle, "");
            CircleNavigator.showToast(getContext(), R.string.cricle_manage_upload_quit_success);
            PreferenceHelper.getInstance().putBoolean("update", true);
            AnonymityUtils.saveImage(UserManager.getInstance().getUserImage(), "" + interestId);
            userRole = 0; // 用户退出了圈子，user是普通身份
            redDot.setVisibility(View.GONE); // 隐藏被@的红点
            if (isPrivate) { // 如果是私密
                getActivity().finish(); // 关掉界面
                SuberedItemInfo info = new SuberedItemInfo();
                info.setTitle(keyword);
                info.setCategory("interest");
                info.setSrpId(srpId);
                info.setKeyword(keyword);
                info.setType("1");
                subscribeManager.removeSubscribe(info);
            } else {
                SuberedItemInfo info = new SuberedItemInfo();
                info.setTitle(keyword);
                info.setCategory("interest");
                info.setSrpId(srpId);
                info.setKeyword(keyword);
                info.setType("0");
                subscribeManager.removeSubscribe(info);
            }
            sendSubscribeStatus(2, interestId, srpId);
        }
    }

    /**
     * 通知订阅状态变化
     */
    private void sendSubscribeStatus(int result, long interestId, String srpId) {
        Intent backIntent = new Intent();
        backIntent.putExtra("result", result);
        backIntent.putExtra("interest_id", String.valueOf(interestId));
        getActivity().setResult(901, backIntent);

        if (result == 2) {
            result = 0;
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        Intent intent = new Intent();
        intent.setAction("com.veldania.priritor.sub.status");
        intent.putExtra("result", result);
        intent.putExtra("srp_id", srpId);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Handles the 10024 refresh. Unlike getCircleMenuSuccess, it does not set srpId or keyword on
     * menuInfo, does not touch the title or header images, and never starts a search.
     */
    private void handleCircleIndexResponse(HttpResponse response) {
        JsonObject json = response.getBody();
        menuInfo = new Gson().fromJson(json,
                new TypeToken<CircleIndexMenuInfo>() {
                }.getType());
        updatePopupAndCounts();
        applyMenuInfo(menuInfo);
    }

    public void getCircleMenuSuccess(HttpResponse response) {
        JsonObject json = response.getBody();
        menuInfo = new Gson().fromJson(json,
                new TypeToken<CircleIndexMenuInfo>() {
                }.getType());
        menuInfo.setSrpId(srpId);
        menuInfo.setKeyword(keyword);
        // 更新圈子名字
        if (StringUtils.isEmpty(interestTitle) || StringUtils.isEmpty(keyword)) {
            interestTitle = menuInfo.getInterestName();
            circleNameView.setText(interestTitle);
        }

        nameView.setText(getString(R.string.community_name, interestTitle));

        logoUrl = menuInfo.getInterestLogo();
        String bgImage = menuInfo.getBgImage();
        // With no background image, the logo URL is used in its place.
        if (TextUtils.isEmpty(bgImage)) {
            bgImage = logoUrl;
        }
        loadHeaderImages(logoUrl, bgImage);
        updatePopupAndCounts();
        applyMenuInfo(menuInfo);
    }

    /**
     * A new popup is built on every call, so it always holds the latest menuInfo. The dot ignores
     * the role here, unlike onResume. Counts above 99 show as "99": for example, 80 @ plus 40
     * follows gives 120, shown as "99".
     */
    private void updatePopupAndCounts() {
        menuPopup = new CircleMenuPopup(getContext(), menuInfo, this, 1);
        menuPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuButton.setImageResource(R.drawable.title_bar_menu_selector);
            }
        });
        long totalCount = menuInfo.getAtCount() + menuInfo.getFollowMyCount();
        if (totalCount > 0 && !UserManager.getInstance().getUserType().equals("0")) {
            redDot.setVisibility(View.VISIBLE);
            redDot.setText(String.valueOf(totalCount));
            if (totalCount > 99) {
                redDot.setText("99");
            }
        } else {
            redDot.setVisibility(View.GONE);
        }
        if (menuInfo.getMemberCount() > 10000) {
            double num = menuInfo.getMemberCount() / 10000.0;
            DecimalFormat df = new DecimalFormat("0.0");
        }

        if (menuInfo.getEssenceCount() > 10000) {
            double num = menuInfo.getEssenceCount() / 10000.0;
            DecimalFormat df = new DecimalFormat("0.0");
        }

        // Post counts above 10000 are shown in units of 10000 with one decimal: 123456 becomes
        // 12.3456 and is shown as "12.3万". A count of exactly 10000 is shown as "10000".
        if (menuInfo.getPostCount() > 10000) {
            double num = menuInfo.getPostCount() / 10000.0;
            DecimalFormat df = new DecimalFormat("0.0");
            postNumView.setText(df.format(num) + "万");
        } else {
            postNumView.setText("" + menuInfo.getPostCount());
        }
    }

    /**
     * The background is only loaded into the image cache, with no listener; it is not set on
     * bgImageView here. The logo is both cached and displayed in logoView.
     */
    private void loadHeaderImages(String interestLogo, String bgImage) {
        if (bgImage != null) {
            ImageLoader.getInstance().loadImage(bgImage, imageOptions, null);
        }

        ImageLoader.getInstance().loadImage(interestLogo, imageOptions, null);
        ImageUtils.loader.displayImage(interestLogo, logoView, ImageUtils.options);
    }

    /**
     * Copies nickname, role, ban state, privacy, posting rights and image from the reply, saves
     * the image under interestId, then publishes the state to AdapterRoleHolder. A non-member of a
     * private circle is sent to the intro page, and the method returns before the join button is
     * updated.
     */
    private void applyMenuInfo(CircleIndexMenuInfo menuInfo) {
        nickName = menuInfo.getNickname();
        if (menuPopup != null) {
            menuPopup.setNickname(nickName);
        }

        userRole = menuInfo.getRole();
        banTalkState = menuInfo.getIs_bantalk();
        isPrivate = menuInfo.is_private();
        postedRight = menuInfo.getPostedRight();

        imageUrl = menuInfo.getImage();
        AnonymityUtils.saveImage(imageUrl, "" + interestId);

        syncGlobalState();

        if (userRole == 0) {
            if (isPrivate) { // 如果是私密
                getActivity().finish(); // 关掉界面
                LoginUtils.openCircleIntro(getContext(), menuInfo.getInterestId(), 0);
                return;
            }
            redDot.setVisibility(View.GONE);
            subscribedFlag = false;
            joinButton.setImageResource(R.drawable.srp_subscribe_selector);
        } else {
            joinButton.setImageResource(R.drawable.srp_no_subscribe_selector);
            subscribedFlag = true;
        }
        joinButton.setVisibility(View.VISIBLE);

        updateCommunityMode();
    }

    /**
     * Only the last tab created receives the ban state.
     */
    private void updateCommunityMode() {
        if (communityFragment != null) {
            communityFragment.setBanTalk(banTalkState);
        }
    }

    /**
     * fragment和acitiviity共享的用户状态
     */
    public void syncGlobalState() {
        AdapterRoleHolder.role = userRole;
        AdapterRoleHolder.banTalk = banTalkState;
        AdapterRoleHolder.isPrivate = isPrivate;
        AdapterRoleHolder.postedRight = postedRight;
    }




    /**
     * Each tab receives every result. For request 1001, a quit closes the screen when interestType
     * is 1, and in every quit case the role is reset to 0 and published. For request 900, after
     * login, the role goes back to -1 so the menu and post buttons wait for a fresh menu reply.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ConnectionUtil.isConnected() || this.fragments.size() != 0) {

            for (SRPFragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
            Activity ctx = getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 1001 && data != null) {
                    boolean isQuit = data.getBooleanExtra("isQuit", false);
                    int interestType = data.getIntExtra("interestType", 0);
                    if (isQuit && interestType == 1) {
                        getActivity().finish();
                    }

                    if (isQuit) {
                        userRole = 0; // 用户退出了圈子，user是普通身份
                        this.syncGlobalState();
                        redDot.setVisibility(View.GONE);
                    }
                }

                if (requestCode == 900) {
                    userRole = -1;
                }
            }
        }
    }

    /**
     * 启动参数为空
     */
    private boolean isEmptyLaunch() {
        return StringUtils.isEmpty(keyword) && StringUtils.isEmpty(srpId) && StringUtils.isEmpty(interestTitle)
                && StringUtils.isEmpty(fromSource);
    }

    // 返回主界面
    private void returnToMain() {
        if (StringUtils.isNotEmpty(UserManager.getInstance().getToken())) {
            Intent mainIntent = new Intent(getContext(), MainActivity.class);
            startActivity(mainIntent);
        }
        getActivity().finish();
    }

    /**
     * 从快捷方式进入：应用未启动时带上快捷方式信息进入主页面并关闭当前页面；应用已启动时返回false
     */
    private boolean handleShortcutLaunch() {
        if (StringUtils.isNotEmpty(UserManager.getInstance().getToken())) {
            if (MainApplication.getInstance().isRunning() == false) {
                Intent mainIntent = new Intent(getContext(), ActivityRouter.getMainClass());
                mainIntent.putExtra("from", "shortcut");
                ShortcutInfo info = new ShortcutInfo();
                info.setSrpId(srpId);
                info.setKeyword(keyword);
                info.setTitle(interestTitle);
                info.setType("interestmain");
                mainIntent.putExtra("shortcut_info", info);
                startActivity(mainIntent);
                getActivity().finish();
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the list objects it is given, not copies. getCount, getFragment and getPageTitle throw
     * until setFragments and setTitles have been called; getCurrentFragment relies on catching
     * that.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private List<SRPFragment> fragments;
        private List<String> titles;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return getFragment(i);
        }

        public void setFragments(List<SRPFragment> fragments) {
            this.fragments = fragments;
        }

        public void setTitles(List<String> titles) {
            this.titles = titles;
        }

        public SRPFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every item as POSITION_NONE makes notifyDataSetChanged treat each page as
            // removed, so the rebuilt tab list is shown.
            return PagerAdapter.POSITION_NONE;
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
