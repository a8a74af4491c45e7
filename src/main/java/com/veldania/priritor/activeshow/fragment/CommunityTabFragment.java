/*
 * Hosts the community tab: a header of banner carousel, hot-recommend and my-community shortcut
 * rows above a paged list, wrapped in a pull-to-refresh layout inside a frame that can also
 * overlay loading, no-data and network-error views. Loading is handed to a CommunityDataSource
 * created in loadData; it calls back into the public setters and show/hide methods here to fill
 * adapters, the banner and overlays. Pull-to-refresh, returning to the tab after more than ten
 * minutes, and scrolling to the bottom of the list all lead to dataSource calls. Item read state
 * is written to HomepageDbHelper on a background thread and applied to list items using keys built
 * from tabType and the item id.
 */
package com.veldania.priritor.activeshow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.MyCircleListActivity;
import com.veldania.priritor.live.activity.LiveListActivity;
import com.veldania.priritor.module.CommunityBean;
import com.veldania.priritor.view.CustomLoading;
import com.veldania.priritor.activeshow.view.EasyRefreshHeaderView;
import com.veldania.priritor.activeshow.view.ListViewForScrollView;
import com.veldania.priritor.view.NetworkErrorView;
import com.veldania.priritor.view.NoDataView;
import com.veldania.priritor.ui.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.ui.autoscrollviewpager.BannerPager;
import com.veldania.priritor.activeshow.view.CommunityShortcutAdapter;
import com.veldania.priritor.adapter.baselistadapter.BaseListAdapter;
import com.veldania.priritor.common.utils.CacheUtil;
import com.veldania.priritor.common.utils.EmptyUtils;
import com.veldania.priritor.db.homepage.HomepageReadRecord;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.HotRecommendItemBean;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.InvokeUtils;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;
import com.veldania.priritor.ydypt.utils.TitleBarStyler;

import datasource.CommunityDataSource;

import config.AppInfo;

import readstatus.HomepageDbHelper;

import http.HttpRequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区Tab首页
 */
public class CommunityTabFragment extends BaseTabFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        BannerPager.BannerListener,
        UserManager.UserChangeListener {
    /**
     * Besides logging, the simple class name is the prefix of the keys in the refresh-time map.
     */
    private final static String logTag = CommunityTabFragment.class.getSimpleName();
    // 刷新时间表
    private static Map<String, String> refreshTimeMap = new HashMap<String, String>();
    /**
     * Read from the fragment arguments in onCreate; initViews uses it to show or hide the back
     * button.
     */
    private boolean showBack=false;
    /**
     * Factory that passes showBack through the arguments bundle under "SHOWBACK", so the value is
     * restored if the system recreates the fragment.
     */
    public static CommunityTabFragment newInstance(boolean showBack) {
        CommunityTabFragment fragment = new CommunityTabFragment();
        Bundle args1 = new Bundle();
        args1.putBoolean("SHOWBACK", showBack);
        fragment.setArguments(args1);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showBack = getArguments().getBoolean("SHOWBACK");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs here, before onViewCreated, so every view field exists by the time
        // loadData hands this fragment to the data source.
        View view = inflater.inflate(R.layout.fragment_community_tab, null);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data loading starts only once the view hierarchy is in place.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (dataSource != null) {
            // dataSource is created in loadData, which runs after onViewCreated, so the null check
            // covers any onResume that comes before it.
            dataSource.resume();
        }
        refreshOnShow();
    }

    /**
     * Called when the fragment is hidden or shown through a FragmentTransaction rather than
     * paused; the flag gates refreshOnShow.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        if (!hidden) {
            refreshOnShow();
        }
    }

    // refresh if needed
    private void refreshOnShow() {
        // no refresh while fragment is not visible
        if (!hidden) {
            // May set forceRefresh when the last recorded refresh is old, so it must run before
            // the check on the next line.
            checkRefreshTimeout();
            // Only tab type 0 has a refreshable list here; the layout animates a refresh and the
            // list jumps back to its first row. forceRefresh is not cleared in this method, so it
            // stays set until something calls setForceRefresh(false).
            if (forceRefresh && tabType == 0) {
                refreshLayout.autoRefresh();
                listView.setSelection(0);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-scroll of the banner is started in onStart and stopped in onPause.
        if (bannerPager != null) {
            bannerPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        // Matches the addUserChangeListener call in loadData.
        UserManager.getInstance().removeUserChangeListener(this);
        super.onDestroy();
    }

    //----------- initial -----------
    private FrameLayout containerLayout;
    /**
     * Builds the view tree in a set order: refreshLayout must be inflated before initListHeader,
     * which looks up listView inside it, and listView listeners can only be attached after that.
     */
    private void initViews(View view) {
        containerLayout = (FrameLayout) view.findViewById(R.id.community_container);
        view.findViewById(R.id.community_live).setOnClickListener(this);
        if (showBack) {
            view.findViewById(R.id.goBack).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.goBack).setVisibility(View.GONE);
        }
        TextView title = (TextView) view.findViewById(R.id.community_tab_mine);
        title.setText("社群");
        title.setTextColor(getResources().getColor(R.color.bar_center_title_color));
        if (title != null) {
            TitleBarStyler.styleTitle(title);
        }
        // For configured apps, a tab name from the config replaces the default title, and the
        // default returns when no community tab name is found.
        if (AppInfo.isCloudingApp()) {
            // 初始化标题栏
            String configTitle=getTabNameFromConfig();
            if (TextUtils.isEmpty(configTitle)) {
                configTitle="社群";
            }
            title.setText(configTitle);
        }

		RelativeLayout titlebar_discover = (RelativeLayout) view.findViewById(R.id.titlebar_discover);
		TitleBarStyler.styleTitleBar(titlebar_discover);

        // The loading view fills the container and is centred; being added after refreshLayout, it
        // is drawn above the list in the FrameLayout.
        loadingView = new CustomLoading(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity=Gravity.CENTER;
        loadingView.setLayoutParams(layoutParams);

        refreshLayout = (EasyRefreshLayout) LayoutInflater.from(getActivity()).inflate(R.layout.comm_pull_list2, null);
        headerView = new EasyRefreshHeaderView(getContext());
        refreshLayout.setRefreshHeadView(headerView);
        containerLayout.addView(refreshLayout);
        containerLayout.addView(loadingView);
        networkErrorView = new NetworkErrorView(getActivity());
        noDataView = new NoDataView(getActivity());
        // Set the listHeaderView
        initListHeader();
        // footView
        footView = (CFootView) getActivity().getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
        footView.init();
        // onLoadMore only shows a toast; actual paging is driven by the scroll listener through
        // loadMoreIfNeeded.
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                Toast.makeText(getContext(), "加载更多...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRefreshing() {
                // Without network the spinner is stopped at once and no request or timestamp is
                // recorded.
                if (!HttpRequestManager.getInstance().isNetworkAvailable(getActivity())) {
                    ToastHelper.makeText(getActivity(), getActivity().getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT)
                            .show();
                    refreshLayout.refreshComplete();
                    return;
                }
                // Marks this as a forced load before requestData passes forceRefresh to
                // dataSource.load.
                forceRefresh = true;
                // 记录刷新时间
                recordRefreshTime(tabType);
                requestData();
            }
        });
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // Retry after a network error: show the spinner, remove the error overlay and reload with
        // load(false).
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.show();
                hideNetworkError();
                dataSource.load(false);
            }
        });
        // Retry from the empty page uses load(true), the same argument as the first load in
        // loadData.
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.show();
                hideNoData();
                dataSource.load(true);
            }
        });
        // Shown until the data source calls hideLoading.
        loadingView.show();
    }

    /**
     * Returns the name of the first configured tab whose type is "community", or an empty string
     * if none matches, which the caller replaces with the default title.
     */
    private String getTabNameFromConfig() {
        ArrayList<CloudingConfigBean.CloudingTab> tabBarConfigList=
                CloudingConfigBean.getInstance(getActivity()).getTabBarTabs();
        for (CloudingConfigBean.CloudingTab tabInfo : tabBarConfigList) {
            if (TextUtils.equals(tabInfo.getTabType(),"community")) {
                return tabInfo.getTabName();
            }
        }
        return "";
    }

    private void checkRefreshTimeout() {
        // Reads the last refresh time for the current user from CacheUtil, keyed by the parsed
        // user id; 0 means none stored and nothing is forced.
        long lastRefreshTime = CacheUtil.getInstance().getLong(Long.parseLong(UserManager.getInstance().getUserId()),
                "community_last_refresh_time", 0L);
        if (lastRefreshTime > 0) {
            long currentTime = System.currentTimeMillis();
            // Whole minutes since the last refresh, truncated by integer division; for example 10
            // min 59 s gives 10, which does not pass the > 10 test, while 11 min does.
            int gapTime = (int) ((currentTime - lastRefreshTime) / 60000);
            if (gapTime > 10) {
                forceRefresh = true;
                refreshDue = true;
            }
        }
    }

    /**
     * 初始化listHeader View
     */
    private void initListHeader() {
        // Vertical container for banner and shortcut rows, added as a single list header so it
        // scrolls with the list.
        LinearLayout mListHeadView = new LinearLayout(getActivity());
        mListHeadView.setOrientation(LinearLayout.VERTICAL);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mListHeadView.setLayoutParams(params);

        // Initial banner view
        bannerView = View.inflate(getActivity(), R.layout.community_banner, null);
        bannerPager = (AutoScrollViewPager) bannerView.findViewById(R.id.community_scroll_viewpager);
        bannerTitle = (TextView) bannerView.findViewById(R.id.community_banner_title);
        indicatorLayout = (LinearLayout) bannerView.findViewById(R.id.community_banner_ll_indicator);

        // Hot-recommend row (mode 2) is added under the banner, then the my-community row (mode 1)
        // under it; the header order follows the addToHeader calls.
        hotRecommendAdapter = new CommunityShortcutAdapter(getActivity(),2);
        mListHeadView.addView(bannerView);

        hotRecommendAdapter.addToHeader(mListHeadView);

        myCommunityAdapter = new CommunityShortcutAdapter(getActivity(),1);
        myCommunityAdapter.addToHeader(mListHeadView);

        listView = (ListViewForScrollView) refreshLayout.findViewById(R.id.com_list_view);
        // Adding the header means adapter positions are offset by getHeaderViewsCount, which
        // updateLastItemIndex subtracts.
        listView.addHeaderView(mListHeadView);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages can be selected before banner data arrives, so an empty list is ignored.
                if (bannerItems == null || bannerItems.size() == 0)
                    return;
                // Maps a cycling pager page back to a data index; with 3 items, page 7 gives 7 % 3
                // = 1, so the title and dot of the second item are shown.
                position = position % bannerItems.size();
                bannerTitle.setText(bannerItems.get(position).getTitle());
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        myCommunityAdapter.setOnShortcutClickListener(new CommunityShortcutAdapter.ShortcutItemClickListener() {

            @Override
            public void onShortcutClick(CommunityBean.MyCommunityListBean item) {
                if (item == null) return;
                // Items with a nonzero local type open the circle list in add mode instead of
                // invoking a target.
                if (item.getLocalType() != 0) {
                    startActivity(new Intent(getContext(), MyCircleListActivity.class)
                            .putExtra("target", MyCircleListActivity.TARGET_ADD));
                    return;
                }
                BaseInvoke baseInvoke = new BaseInvoke();
                baseInvoke.setType(item.getInvokeType());
                baseInvoke.setSrpId(item.getSrpId());
                baseInvoke.setKeyword(item.getKeyword());

                InvokeUtils.invoke(getActivity(), baseInvoke);
                // Clears the item's mutual count once it has been opened; the object is changed in
                // place.
                item.setMutuallyCount(0);// 置位有未读消息
            }
        });
        hotRecommendAdapter.setOnShortcutClickListener(new CommunityShortcutAdapter.ShortcutItemClickListener() {

            @Override
            public void onShortcutClick(CommunityBean.MyCommunityListBean item) {
                if (item == null) return;
                // Unlike the my-community row, nonzero local types are ignored here.
                if (item.getLocalType() != 0) return;
                BaseInvoke baseInvoke = new BaseInvoke();
                baseInvoke.setType(item.getInvokeType());
                baseInvoke.setSrpId(item.getSrpId());
                baseInvoke.setKeyword(item.getKeyword());

                InvokeUtils.invoke(getActivity(), baseInvoke);
                item.setMutuallyCount(0);// 置位有未读消息
            }
        });
    }

    //----------- data -----------

    private boolean hidden;// 当前页面是否被剥离前台
    /**
     * Set to true before loadMore so repeated idle scroll events at the bottom do not start a
     * second page; reset through setLoadingMore.
     */
    private boolean loadingMore;// 新数据正在获取
    private boolean refreshDue;// 刷新是否到期
    private int tabType;// 当前状态的Tab类型
    private boolean forceRefresh;// 是否需要刷新

    /**
     * The loading and paging flags have public setters so the data source can change them from
     * outside.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    /**
     * Starts true so the first bottom scroll may request a page; loadMoreIfNeeded stops asking
     * once setHasMore(false) is called.
     */
    private boolean hasMore = true;// 当前分类是否有更多数据
    private int lastItemIndex = 0;// last item index being displayed

    // 数据源对象
    private CommunityDataSource dataSource;

    public boolean initialized = false;
    public boolean dirty = false;

    //----------- views -----------
    // 社群首页轮播图视图
    private View bannerView;
    // 社群首页列表
    private ListView listView;
    // 社群首页轮播图
    private AutoScrollViewPager bannerPager;
    // 社群首页轮播图说明信息
    private TextView bannerTitle;
    // 社群首页轮播图点
    private LinearLayout indicatorLayout;
    // 社群首页轮播图数据
    private List<CommunityBean.CarouselImageListBean> bannerItems;
    /**
     * One dot per banner item; after buildIndicators, entries stay null when there is a single
     * item.
     */
    private ImageView[] indicatorDots;
    // 我的社群
    private CommunityShortcutAdapter myCommunityAdapter;
    private CommunityShortcutAdapter hotRecommendAdapter;
    // 列表FooterView
    private CFootView footView;
    private NetworkErrorView networkErrorView;
    private NoDataView noDataView;
    private CustomLoading loadingView;
    // 页面刷新View
    private EasyRefreshLayout refreshLayout;
    private EasyRefreshHeaderView headerView;

    /**
     * Assigned in loadData and used by markReadStatus and recordItemRead.
     */
    HomepageDbHelper readStatusManager;

    private void loadData() {
        // The data source receives this fragment and reports back through its public methods.
        dataSource = new CommunityDataSource(this);
        dataSource.load(true);

        // Both tab types get a starting timestamp; type 0 also updates the refresh header text.
        recordRefreshTime(0);
        recordRefreshTime(1);

        UserManager.getInstance().addUserChangeListener(this);

        readStatusManager = HomepageDbHelper.getInstance();
    }

    /**
     * Sets the banner pager's adapter and registers this fragment for item clicks through
     * onBannerItemClick.
     */
    public void setBannerAdapter(BannerPager scrollAdapter) {
        bannerPager.setAdapter(scrollAdapter);
        scrollAdapter.setBannerListener(this);
    }

    /**
     * 配置轮播图
     */
    public void configureBanner(int bannerSize) {
        // Auto-scroll uses a 4000 ms interval with cycling, then refreshBanner loads titles and
        // dots.
        bannerPager.startAutoScroll(4000);
        bannerPager.setInterval(4000L); // change auto scroll interval to 4s
        bannerPager.setCycle(true);
        refreshBanner();
    }

    /**
     * 更新轮播图
     */
    public void refreshBanner() {
        // Takes the carousel list from the data source; the title is set only when there is at
        // least one item.
        bannerItems = dataSource.getCarouselImageList();
        if (bannerItems != null && bannerItems.size() > 0) {
            bannerTitle.setText(bannerItems.get(0).getTitle());
        }
        // Dots are rebuilt before one is selected, so index 0 refers to the new array.
        buildIndicators();
        selectIndicator(0);
    }

    /**
     * 配置轮播图指示器
     */
    public void buildIndicators() {
        // With no items the previous dots and array are left unchanged.
        if (bannerItems == null || bannerItems.size() <= 0)
            return;

        int ivSize = bannerItems.size();

        // The array is sized to the item count even when no dots will be shown; a single item
        // leaves one null slot that selectIndicator skips.
        indicatorDots = new ImageView[ivSize];
        indicatorLayout.removeAllViews();
        // 只有一张图时不显示指示器
        if (indicatorDots.length <= 1) {
            return;
        } else {
            for (int i = 0; i < indicatorDots.length; i++) {
                ImageView dot = new ImageView(getActivity());
                // Each dot is 20 x 3 dp, with a left margin of 10 raw pixels (not converted from
                // dp).
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DensityUtils.dip2px(getActivity(), 20.0F), DensityUtils.dip2px(getActivity(), 3.0F));
                params.leftMargin = 10;
                indicatorDots[i] = dot;
                indicatorDots[i].setLayoutParams(params);
                indicatorLayout.addView(dot);
            }
        }
    }

    /**
     * 更新指示器
     *
     * @param selectedPosition
     */
    public void selectIndicator(int selectedPosition) {
        // Called before any banner data has arrived, the array is still null.
        if (indicatorDots == null) return;
        int dotCount = indicatorDots.length;
        for (int i = 0; (dotCount > 0) && (i < indicatorDots.length); i++) {
            ImageView checkImageView = indicatorDots[i];
            if (checkImageView != null) {
                // The dot at selectedPosition gets one drawable and every other dot gets the
                // other; a position outside the array leaves all dots on the second drawable.
                if (i == selectedPosition) {
                    checkImageView
                            .setBackgroundResource(R.drawable.banner_indication_unfocus);
                } else {
                    checkImageView
                            .setBackgroundResource(R.drawable.banner_indication_focus);
                }
            }
        }
    }

    @Override
    public void onBannerItemClick(CommunityBean.CarouselImageListBean item, int position) {
        // Copies the banner item's target fields into a BaseInvoke and hands it to InvokeUtils.
        if (item == null) return;

        BaseInvoke baseInvoke = new BaseInvoke();
        baseInvoke.setType(item.getInvokeType());
        baseInvoke.setSrpId(item.getSrpId());
        baseInvoke.setKeyword(item.getKeyword());
        baseInvoke.setBlogId(item.getBlogId());
        baseInvoke.setCategory(item.getCategory());
        baseInvoke.setTitle(item.getTitle());
        baseInvoke.setUrl(item.getUrl());

        InvokeUtils.invoke(getActivity(), baseInvoke);
    }

    /**
     * Accepts hot blogs, an ad banner and recommended circles but does nothing with them.
     */
    public void showHotBlogs(List<CommunityBean.HotBlogListBean> blogListBeads,
                             CommunityBean.BannerAdBean mAdBannerBean,
                             List<HotRecommendItemBean.RecommendListBean> mRecommendCircleLists) {
    }
    /**
     * 填充我的社群
     * @param item       我的社群数据
     */
    public void setMyCommunityList(List<CommunityBean.MyCommunityListBean> item) {
        // Lists of up to 10 items, and null, go to the adapter as given; longer lists are cut to
        // their first 10, so 15 items show items 0 to 9.
        if (item == null || item.size() <= 10) {
            myCommunityAdapter.setData(item);
        } else {
            List<CommunityBean.MyCommunityListBean> list = new ArrayList<CommunityBean.MyCommunityListBean>();
            for (int i = 0; i < 10; i++) {
                list.add(item.get(i));// 首页只显示前十个
            }
            myCommunityAdapter.setData(list);
        }
    }
    /**
     * RecommendListBean转成MyCommunityListBean
     */
    public void setHotRecommendList(List<HotRecommendItemBean.RecommendListBean> recommendListBeans) {
        // A null list is passed on as null so the adapter can clear its data.
        if (recommendListBeans==null){
            hotRecommendAdapter.setRecommendData(null);
        }
        else{
            List<CommunityBean.MyCommunityListBean> myCommunityListBeen=new ArrayList<CommunityBean.MyCommunityListBean>();
            // At most 8 recommendations are shown; each is copied into a MyCommunityListBean so
            // both shortcut rows share one item type.
            int size=recommendListBeans.size()>8?8:recommendListBeans.size();
            for (int i = 0; i < size; i++) {
                HotRecommendItemBean.RecommendListBean recommendListBeen = recommendListBeans.get(i);
                CommunityBean.MyCommunityListBean myCommunityListBean=new CommunityBean.MyCommunityListBean();
                myCommunityListBean.setLogo(recommendListBeen.getLogo());
                myCommunityListBean.setKeyword(recommendListBeen.getKeyword());
                myCommunityListBean.setCategory(recommendListBeen.getCategory());
                myCommunityListBean.setMutuallyCount(recommendListBeen.getMutuallyCount());
                myCommunityListBean.setSrpId(recommendListBeen.getSrpId());
                myCommunityListBean.setInvokeType(recommendListBeen.getInvokeType());
                myCommunityListBeen.add(myCommunityListBean);
            }
            hotRecommendAdapter.setRecommendData(myCommunityListBeen);
        }
    }

    /**
     * 填充社群首页Tab页
     */
    public void setListAdapter(BaseListAdapter adapter) {
        // The adapter is supplied by the data source.
        listView.setAdapter(adapter);
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Stops the pull-to-refresh spinner; left to the data source to call once a refresh request
     * finishes.
     */
    public void finishRefresh() {
        refreshLayout.refreshComplete();
    }

    /**
     * The no-data overlay is removed first, then shown again only when all three lists are null or
     * empty; an empty banner list alone just hides the banner.
     */
    public void onDataLoaded(List banner, List categoryList, List communityList) {
        // 隐藏无数据页面
        hideNoData();

        if ((banner == null || banner.size()==0)) {
            bannerView.setVisibility(View.GONE);
        }else{
            bannerView.setVisibility(View.VISIBLE);
        }
        if (( banner == null || banner.size()==0)
                && (categoryList == null || categoryList.size() == 0)
                && (communityList == null || communityList.size() == 0)
                ) {
            showNoData();
        }
    }

    /**
     * The footer is added to the list once and later only shown or hidden; getFooterViewsCount
     * guards against adding it twice.
     */
    private void showFooter() {
        ListView listInUse = null;
        // Only tab type 0 selects a list.
        if (tabType == 0) {
            if (refreshLayout == null) return;
            listInUse = listView;
        }
        footView.showLoading();
        footView.setVisibility(View.VISIBLE);

        // 增加底部视图
        if (listInUse.getFooterViewsCount() == 0) {
            // Adding a footer changes getFooterViewsCount, which changes the index arithmetic in
            // updateLastItemIndex.
            listInUse.addFooterView(footView);
        }
    }

    public void hideFooter() {
        ListView listInUse = null;
        if (tabType == 0) {
            if (refreshLayout == null) return;
            listInUse = listView;
        }
        // Hides the footer but keeps it in the list.
        footView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The live button opens the live list with the current user's id, name and image.
        if (v.getId() == R.id.community_live) {
            LiveListActivity.start(getActivity(), UserManager.getInstance().getUserId(),
                    UserManager.getInstance().getUserName(), UserManager.getInstance().getUserImage());
        }
    }

    //-------- over scroll -------------
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging only applies to tab type 0.
        switch (tabType) {
            case 0:
                loadMoreIfNeeded(scrollState);
                break;
            default:
                break;
        }
    }

    private void loadMoreIfNeeded(int scrollState) {
        // Each guard returns early: a page already loading, no views or data source yet, or a
        // scroll that has not come to rest.
        if (loadingMore) return;
        if (refreshLayout == null || dataSource == null) return;
        int contentListNum = dataSource.getContentListCount();
        if (SCROLL_STATE_IDLE != scrollState) return;
        // Loads more only when the last visible data row equals the content count; with 20 items
        // and one header, first 14 plus 7 visible minus 1 gives 20 and a page is requested.
        if ((lastItemIndex == contentListNum) && (contentListNum > 0) && !loadingMore
                && hasMore){

            // Without network only a toast is shown and loadingMore stays false, so the next idle
            // scroll tries again.
            if( ! HttpRequestManager.getInstance().isNetworkAvailable(getActivity())){
                ToastHelper.makeText(getActivity(), getActivity().getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT)
                        .show();
                refreshLayout.refreshComplete();
                return;
            }

            // Set before the footer and request so any further idle event returns at the first
            // check.
            loadingMore = true;

            showFooter();
            if (dataSource != null) {
                dataSource.loadMore();// 加载下一页
            }
        }
    }

    //-------- to display network error -------------
    public void showNetworkError() {
        // The view is removed before adding because a view that already has a parent cannot be
        // added again; being added last also puts it above the list and loading views.
        containerLayout.removeView(networkErrorView);
        containerLayout.addView(networkErrorView);
    }

    /**
     * Removing a view that is not in the container has no effect, so hiding is safe to repeat.
     */
    public void hideNetworkError() {
        containerLayout.removeView(networkErrorView);
    }

    //-------- to display no data -------------
    public void showNoData() {
        // Same remove-then-add pattern as showNetworkError, so repeated calls keep one copy on
        // top.
        containerLayout.removeView(noDataView);
        containerLayout.addView(noDataView);
    }

    public void hideNoData() {
        containerLayout.removeView(noDataView);
    }

    //-------- record last refresh time -------------
    public void recordRefreshTime(int type) {
        // Keys are the class name plus type, such as "CommunityTabFragment0"; the map is static,
        // so values are shared by all instances and outlive this fragment.
        String key = logTag + type;
        long time = System.currentTimeMillis();
        refreshTimeMap.put(key, "" + time);

        // Only type 0 updates the visible "last refreshed" text in the pull header.
        if (type == 0) {
            headerView.setRefreshTime(EmptyUtils.formatTime("" + time));
        }
    }

    //----------- read status in the list -----------

    public void markReadStatus(List<BaseListData> notReadBeans) {
        // Without a user id the items keep whatever read flags they already had.
        String userid = UserManager.getInstance().getUserId();
        if (userid == null) {
            Log.e(getClass().getName(), "userid is null");
            return;
        }
        // Read records for this user are loaded once and then looked up for each item.
        HashMap<String, HomepageReadRecord> map =
                readStatusManager.getReadRecords(userid);
        String idAndTypeAndTime = null;
        if (notReadBeans != null) {
            for ( int i = 0 ; i< notReadBeans.size(); i++) {
                BaseListData temp = notReadBeans.get(i);
                if (temp == null) continue;

                // Lookup key is tabType, "_communityList_" and the item id, for example
                // "0_communityList_123".
                idAndTypeAndTime = tabType + "_communityList_"
                        + temp.getId();
                HomepageReadRecord lis = map.get(idAndTypeAndTime);
                if (lis != null) {
                    // Only a read state of exactly "1" counts as read; a record with null or any
                    // other state marks the item unread.
                    if (lis.getReadState() != null && lis.getReadState().equals("1")) {
                        temp.setHasRead(true);
                    } else {
                        temp.setHasRead(false);
                    }
                } else {
                    temp.setHasRead(false);
                }
            }
        }
    }

    private void recordItemRead(final BaseListData item) {
        final String userid = UserManager.getInstance().getUserId();
        if (userid == null) return;

        // The id is captured as a string before the thread starts, along with the user id.
        final String dataid = "" + item.getId();

        // The database write runs on a new thread so the click handler does not wait for it;
        // tabType is read when the thread runs.
        new Thread(new Runnable() {
            public void run() {
                readStatusManager
                        .saveReadRecord(userid, "" + tabType, "communityList", dataid);
            }
        }).start();
    }

    /**
     * Keeps lastItemIndex up to date for paging, only for tab type 0.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        switch (tabType) {
            case 0:
                updateLastItemIndex(firstVisibleItem, visibleItemCount);
                break;
            default:
                break;
        }
    }

    private void updateLastItemIndex(int firstVisibleItem, int visibleItemCount) {
        if (null != refreshLayout) {
            // Headers are always subtracted and the footer only once it has been added; with first
            // 3, 5 visible, one header and no footer the index is 7, and 6 once the footer exists.
            if (listView.getFooterViewsCount() == 0) {
                lastItemIndex = firstVisibleItem + visibleItemCount
                        - listView.getHeaderViewsCount();
            } else {
                lastItemIndex = firstVisibleItem + visibleItemCount
                        - listView.getFooterViewsCount()
                        - listView.getHeaderViewsCount();
            }
        }
    }

    //----------- loading view -----------
    public void hideLoading() {
        // Called by the data source when the first load ends.
        loadingView.hide();
    }

    //----------- data management -----------
    private void requestData() {
        if (dataSource == null) return;
        // Only type 0 issues a request; forceRefresh is passed on, and the type 1 branch does
        // nothing.
        if (tabType == 0) {
            dataSource.load(forceRefresh);
        } else if (tabType == 1) {
        }
    }

    //-------------- enter app detail -----------------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the header-aware adapter, so taps on the header block or
        // footer return null and are ignored.
        BaseListData item = (BaseListData) parent.getItemAtPosition(position);
        if (item == null) return;

        BaseInvoke invokeadapterdata = item.getInvoke();
        if ( invokeadapterdata == null ) return;
        // Source tag for the invoke: "bbsmine" by default and for type 0, "bbsrecommend" for type
        // 1.
        String from = "bbsmine";
        if (tabType == 0) {
            from = "bbsmine";
        }else if (tabType == 1) {
            from = "bbsrecommend";
        }
        invokeadapterdata.setClickFrom(from);

        InvokeUtils.invoke(getActivity(), invokeadapterdata);
        // The read state is saved in the background and also set on the item right away, so the
        // list can show it without reloading.
        recordItemRead(item);
        item.setHasRead(true);

        invokeadapterdata.getType();
    }
}
