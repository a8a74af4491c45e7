/*
 * Shows the community tab as two switchable lists stacked in one frame. Tab 0 ("mine") is a list
 * inside an EasyRefreshLayout whose header holds a banner carousel, a my-circles view and hot
 * content; tab 1 ("recommend") is a pull-to-refresh list. A CommunityTabPresenter, built with this
 * fragment in onViewCreated, and CommunityRecommendRequest do the loading, and the public final
 * methods let outside code fill adapters, banner data and empty or error states. Per-tab
 * need-refresh flags drive reloads; pulls, user changes and a ten-minute staleness check set them,
 * and resetMineRefresh and resetRecommendRefresh clear them. For paging, onScroll tracks the last
 * visible data row, onScrollStateChanged requests more when the list settles at the end, and
 * isLoadingMore blocks repeat requests until resetLoadingMore.
 */
package com.veldania.priritor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MyCircleListActivity;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.common.utils.PreferenceHelper;
import com.veldania.priritor.common.utils.TimeFormatter;
import com.veldania.priritor.db.homepage.ReadRecord;
import com.veldania.priritor.live.activity.LiveListActivity;
import com.veldania.priritor.module.CommunityBean.BannerAdBean;
import com.veldania.priritor.module.CommunityBean.CarouselImageListBean;
import com.veldania.priritor.module.CommunityBean.HotBlogListBean;
import com.veldania.priritor.module.CommunityBean.MyCommunityListBean;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.HotRecommendItemBean.RecommendListBean;
import com.veldania.priritor.ui.EasyRefreshHeaderView;
import com.veldania.priritor.ui.HotContentView;
import com.veldania.priritor.ui.MyCommunityView;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.ui.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.ui.autoscrollviewpager.BannerPager;
import com.veldania.priritor.ui.community.ListViewForScrollView;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.InvokeUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.view.CustomLoading;
import com.veldania.priritor.view.NetworkErrorView;
import com.veldania.priritor.view.NoDataView;

import tracker.AnalyticsTracker;
import tracker.EventTracker;
import readhistory.ReadRecordManager;
import http.RequestManager;
import app.feed.CommunityRecommendRequest;
import app.profile.CommunityTabPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click, scroll and item-click listener for both lists, as the banner adapter's
 * click callback, and as a user-session listener registered in onViewCreated and removed in
 * onDestroy.
 */
public class CommunityTabFragment extends BaseTabFragment implements OnClickListener, OnScrollListener, OnItemClickListener, BannerPager.BannerListener, UserManager.UserSessionListener {
    static final String TAG = CommunityTabFragment.class.getSimpleName();
    /**
     * Last refresh time per tab as epoch-millisecond strings, keyed by TAG plus the tab index, for
     * example "CommunityTabFragment0"; being static, it is shared by every instance of the
     * fragment.
     */
    static Map<String, String> refreshTimes = new HashMap<>();
    /**
     * Set by a pull on tab 0, by a user change or by the staleness check, and cleared by
     * resetMineRefresh; switchTab and refreshIfStale act on it only while tab 0 is current.
     */
    boolean mineNeedRefresh;
    boolean recommendNeedRefresh;
    /**
     * Read by switchTab on entering the matching tab: when set, it shows the network error view if
     * the network is down and the no-data view otherwise.
     */
    public boolean minePendingNetwork = false;
    public boolean recommendPendingNetwork = false;
    ListViewForScrollView scrollListView;
    CFootView footView;

    private View bannerView;
    AutoScrollViewPager bannerViewPager;
    TextView bannerTitleView;
    private LinearLayout indicatorLayout;
    /**
     * One dot per carousel image, built by setupBanner only when there are at least two images;
     * with a single image the one slot stays null and selectIndicator skips it.
     */
    ImageView[] indicators;
    private HotContentView bannerAdHelper;
    private MyCommunityView myCommunityView;

    private FrameLayout containerLayout;
    CustomLoading loadingView;
    NetworkErrorView networkErrorView;
    NoDataView noDataView;

    EasyRefreshLayout easyRefreshLayout;
    private EasyRefreshHeaderView headerView;
    PullToRefreshListView pullToRefreshListView;

    CommunityTabPresenter dataLoader;

    /**
     * Position, counted in data rows, just past the last visible row as computed by onScroll;
     * onScrollStateChanged compares it with the loaded count to detect the end of the list.
     */
    private int lastVisibleIndex = 0;
    /**
     * 0 for the mine tab, 1 for the recommend tab; chooses which list, loader call and
     * refresh-time key the shared handlers use.
     */
    int currentTab;

    List<CarouselImageListBean> carouselImageList;

    /**
     * Mirrors onHiddenChanged so refreshIfStale does nothing while the fragment is hidden.
     */
    private boolean hidden;
    /**
     * True from the moment a load-more request starts until resetLoadingMore clears it; it blocks
     * a second request for either tab meanwhile.
     */
    private boolean isLoadingMore;
    /**
     * Set from outside through setListHasMore and setRecommendHasMore; when false, the end-of-list
     * check for that tab requests nothing.
     */
    private boolean listHasMore = true;
    private boolean recommendHasMore = true;
    ReadRecordManager cacheManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's layout attributes from XML are not applied;
        // the fragment manager attaches the returned view.
        View content = inflater.inflate(R.layout.fragment_community_tab, null);
        RadioGroup titleTab = (RadioGroup) content.findViewById(R.id.community_title_tab);
        content.findViewById(R.id.community_tab_mine);
        content.findViewById(R.id.community_tab_recommend);
        View communityLive = content.findViewById(R.id.community_live);

        containerLayout = (FrameLayout) content.findViewById(R.id.community_container);

        // The loading overlay fills the frame and is added last, so it draws above both lists
        // until hideLoading hides it.
        loadingView = new CustomLoading(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(params);
        View refreshLayout = LayoutInflater.from(getActivity()).inflate(R.layout.comm_pull_list2, null);
        easyRefreshLayout = (EasyRefreshLayout) refreshLayout;
        headerView = new EasyRefreshHeaderView(getContext());
        easyRefreshLayout.setRefreshHeadView(headerView);
        View list = LayoutInflater.from(getActivity()).inflate(R.layout.comm_pull_list, null);
        pullToRefreshListView = (PullToRefreshListView) list;
        // The recommend list starts invisible because tab 0 is shown first; switchTab swaps
        // visibility instead of adding or removing the lists, so both keep their adapters and
        // state.
        pullToRefreshListView.setVisibility(View.INVISIBLE);

        containerLayout.addView(easyRefreshLayout);
        containerLayout.addView(pullToRefreshListView);
        containerLayout.addView(loadingView);

        networkErrorView = new NetworkErrorView(getActivity());
        noDataView = new NoDataView(getActivity());

        // Header block placed above the mine list's rows, holding the banner, the my-circles view
        // and the hot content in that order; list layout params give it full width and its own
        // content height.
        LinearLayout contentLayout = new LinearLayout(getActivity());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        bannerView = View.inflate(getActivity(), R.layout.community_banner, null);
        bannerViewPager = (AutoScrollViewPager) bannerView.findViewById(R.id.community_scroll_viewpager);
        bannerTitleView = (TextView) bannerView.findViewById(R.id.community_banner_title);
        indicatorLayout = (LinearLayout) bannerView.findViewById(R.id.community_banner_ll_indicator);
        bannerAdHelper = new HotContentView(getActivity());
        myCommunityView = new MyCommunityView(getActivity());
        contentLayout.addView(bannerView);
        myCommunityView.addTo(contentLayout);
        bannerAdHelper.addTo(contentLayout);

        scrollListView = (ListViewForScrollView) easyRefreshLayout.findViewById(R.id.com_list_view);
        // Because this header is a list row, scrollListView positions are offset by the header
        // count; onScroll subtracts it so lastVisibleIndex counts data rows only.
        scrollListView.addHeaderView(contentLayout);
        scrollListView.setHeaderDividersEnabled(false);
        scrollListView.setFooterDividersEnabled(false);

        bannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Guards against page events arriving before setupBanner has loaded the list, and
                // avoids a modulo by zero.
                if (carouselImageList == null || carouselImageList.size() == 0) {
                    return;
                }
                // The cycling pager may report positions past the list size, so the position is
                // wrapped: with 3 images, position 7 gives index 1, whose title and dot are shown.
                int index = position % carouselImageList.size();
                bannerTitleView.setText(carouselImageList.get(index).getTitle());
                selectIndicator(index);
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        myCommunityView.setOnCommunityClickListener(new MyCommunityView.MyCommunityClickListener() {
            @Override
            public void onItemClick(MyCommunityListBean item) {
                if (item == null) {
                    return;
                }
                // Local type 0 opens the circle through InvokeUtils and logs the click with its
                // srpid and keyword to both trackers; any other local type opens
                // MyCircleListActivity with "TARGET_ADD".
                if (item.getLocalType() == 0) {
                    BaseInvoke invoke = new BaseInvoke();
                    invoke.setType(item.getInvokeType());
                    invoke.setSrpId(item.getSrpId());
                    invoke.setKeyword(item.getKeyword());
                    InvokeUtils.open(getActivity(), invoke);
                    item.setMutuallyCount(0);
                    Context mContext = getContext();
                    String tag = "bbs.my.circle";
                    String srpId = item.getSrpId();
                    String keyword = item.getKeyword();
                    HashMap<String, String> extras = new HashMap<>();
                    extras.put("srpid", srpId);
                    extras.put("keyword", keyword);
                    AnalyticsTracker.onEvent(mContext, tag, extras);
                    EventTracker.onEvent(mContext, tag, extras);
                } else {
                    MyCircleListActivity.launch(getContext(), "TARGET_ADD");
                }
            }
        });


        // One footer view shared by both lists; showFooterView attaches it to whichever list is
        // current.
        footView = new CFootView(content.getContext());
        footView.init();

        titleTab.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's checked id rather than the checkedId argument; each switch is
                // logged as bbs.mine or bbs.recommend to both trackers.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.community_tab_mine:
                        switchTab(0);
                        FragmentActivity mineActivity = getActivity();
                        AnalyticsTracker.onEvent(mineActivity, "bbs.mine", null);
                        EventTracker.onEvent(mineActivity, "bbs.mine");
                        break;
                    case R.id.community_tab_recommend:
                        switchTab(1);
                        FragmentActivity recommendActivity = getActivity();
                        AnalyticsTracker.onEvent(recommendActivity, "bbs.recommend", null);
                        EventTracker.onEvent(recommendActivity, "bbs.recommend");
                        break;
                }
            }
        });

        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // This gesture only shows a toast; actual paging for tab 0 is started from
                // onScrollStateChanged.
                Toast.makeText(getContext(), "加载更多...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRefreshing() {
                // When offline the refresh indicator is stopped at once, and neither a request nor
                // a refresh time is recorded.
                if (!RequestManager.getInstance().isNetworkAvailable(getActivity())) {
                    ToastUtil.makeText(getActivity(), getActivity().getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT);
                    ToastUtil.show();
                    easyRefreshLayout.refreshComplete();
                    return;
                }
                // Setting the flag before requestData makes it pass true to dataLoader.refresh
                // when tab 0 is current; the flag stays set until resetMineRefresh.
                mineNeedRefresh = true;
                recordRefreshTime(currentTab);
                requestData();
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!RequestManager.getInstance().isNetworkAvailable(getActivity())) {
                    ToastUtil.makeText(getActivity(), getActivity().getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT);
                    ToastUtil.show();
                    pullToRefreshListView.onRefreshComplete();
                    return;
                }
                // Setting the flag first makes requestData call CommunityRecommendRequest.fetch
                // with true when tab 1 is current; it stays set until resetRecommendRefresh.
                recommendNeedRefresh = true;
                recordRefreshTime(currentTab);
                requestData();
            }
        });

        pullToRefreshListView.setOnLoadMoreListener(new PullToRefreshBase.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only updates the label: looks up the stored time for the current tab, falls back
                // to an empty string when none was recorded, and shows it as relative text.
                String str = TAG + currentTab;
                String lastRefreshTimeStr = refreshTimes.containsKey(str) ? refreshTimes.get(str) : "";
                String formatRelativeTime = TimeFormatter.formatRelativeTime(lastRefreshTimeStr);
                pullToRefreshListView.setLastUpdatedLabel(formatRelativeTime);
            }
        });

        // Both lists share this fragment's item and scroll callbacks, which branch on currentTab
        // rather than on the view that fired.
        scrollListView.setOnItemClickListener(this);
        scrollListView.setOnScrollListener(this);
        pullToRefreshListView.setOnItemClickListener((OnItemClickListener) this);
        pullToRefreshListView.setOnScrollListener((OnScrollListener) this);
        networkErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after a network error: shows the loader, removes the error view, and
                // reloads both the presenter and the recommend feed with false.
                loadingView.setVisibility(View.VISIBLE);
                hideNetworkError();
                dataLoader.refresh(false);
                CommunityRecommendRequest.fetch(dataLoader, false);
            }
        });
        noDataView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the no-data view: same steps as the error retry, but both reloads get
                // true.
                loadingView.setVisibility(View.VISIBLE);
                hideNoData();
                dataLoader.refresh(true);
                CommunityRecommendRequest.fetch(dataLoader, true);
            }
        });
        communityLive.setOnClickListener(this);
        // Loading is visible from the start and stays so until hideLoading is called.
        loadingView.setVisibility(View.VISIBLE);
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created here, after onCreateView, and given this fragment; the first
        // load refreshes it with true and fetches the recommend feed with false.
        dataLoader = new CommunityTabPresenter(this);
        dataLoader.refresh(true);
        CommunityRecommendRequest.fetch(dataLoader, false);

        // Both tabs start with a recorded refresh time; tab 0's call also writes the header label,
        // which needs headerView from onCreateView.
        recordRefreshTime(0);
        recordRefreshTime(1);
        // Registered here and removed in onDestroy; onUserChanged only flags the mine tab for
        // reload.
        UserManager.getInstance().addUserListener(this);
        cacheManager = ReadRecordManager.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dataLoader != null) {
            dataLoader.notifyAdapters();
        }
        refreshIfStale();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;

        // Only becoming visible triggers the check; refreshIfStale also returns early while
        // hidden, which covers the call from onResume.
        if (!hidden) {
            refreshIfStale();
        }
    }

    private void refreshIfStale() {
        if (hidden) {
            return;
        }
        // The last refresh time is stored per user under "community_last_refresh_time"; the user
        // id must parse as a long or Long.parseLong throws. The default 0 means nothing stored and
        // skips the age test.
        long lastRealTime = PreferenceHelper.getInstance().getLong2(Long.parseLong(UserManager.getInstance().getUserId()), "community_last_refresh_time", 0L);
        if (lastRealTime > 0) {
            long now = System.currentTimeMillis();
            // Age in whole minutes, truncated: 10 minutes 59 seconds gives 10, which does not
            // pass, while 11 minutes does and flags both tabs.
            int record = (int) ((now - lastRealTime) / (1000 * 60));
            if (record > 10) {
                //刷新我的圈子和推荐的圈子
                mineNeedRefresh = true;
                recommendNeedRefresh = true;
            }
        }
        // Only the visible tab refreshes now; the other keeps its flag and refreshes in switchTab
        // when it is selected. Tab 0 is also scrolled to its first row.
        if (mineNeedRefresh && currentTab == 0) {
            easyRefreshLayout.autoRefresh();
            scrollListView.setSelection(0);
        }
        if (recommendNeedRefresh && currentTab == 1) {
            pullToRefreshListView.setRefreshing();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-scroll runs between onStart and onPause; the null check covers a call before
        // onCreateView has built the pager.
        if (bannerViewPager != null) {
            bannerViewPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerViewPager != null) {
            bannerViewPager.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onViewCreated before the fragment is destroyed.
        UserManager.getInstance().removeUserListener(this);
        super.onDestroy();
    }

    /**
     * Reads the carousel list from the presenter, shows the first title, rebuilds the dots and
     * marks dot 0. Dots are 20 by 3 dp with a 10 px left margin and are created only for two or
     * more images; scroll duration and interval are both 4000.
     */
    public final void setupBanner(int size) {
        bannerViewPager.setScrollDuration(4000);
        bannerViewPager.setInterval(4000L);
        bannerViewPager.setCycle(true);
        carouselImageList = dataLoader.getCarouselList();
        if (carouselImageList != null && carouselImageList.size() > 0) {
            bannerTitleView.setText(carouselImageList.get(0).getTitle());
        }
        // 初始化小圆点指示器
        if (carouselImageList != null && carouselImageList.size() > 0) {
            indicators = new ImageView[carouselImageList.size()];
            // Old dots are removed before rebuilding, so repeated calls do not stack them.
            indicatorLayout.removeAllViews();
            if (indicators.length > 1) {
                LinearLayout.LayoutParams layoutParams = null;
                for (int i = 0; i < indicators.length; i++) {
                    ImageView imageView = new ImageView(getActivity());
                    layoutParams = new LinearLayout.LayoutParams(
                            DensityUtils.dip2px(getActivity(), 20.0F), DensityUtils.dip2px(getActivity(), 3.0F));
                    layoutParams.leftMargin = 10;
                    indicators[i] = imageView;
                    imageView.setLayoutParams(layoutParams);
                    indicatorLayout.addView(imageView);
                }
            }
        }
        selectIndicator(0);
    }

    /**
     * Registers this fragment as the adapter's click listener, so taps arrive in
     * onBannerItemClick.
     */
    public final void setBannerAdapter(BannerPager adapter) {
        bannerViewPager.setAdapter(adapter);
        adapter.setBannerListener(this);
    }

    /**
     * The dot at position gets banner_indication_unfocus and all others banner_indication_focus. A
     * null or empty array and null slots are skipped; a position outside the array leaves every
     * dot in the second style.
     */
    public final void selectIndicator(int position) {
        for (int i = 0; indicators != null && indicators.length > 0 && i < indicators.length; i++) {
            ImageView imageView = indicators[i];
            if (imageView == null) {
                continue;
            }
            if (i == position) {
                imageView.setBackgroundResource(R.drawable.banner_indication_unfocus);
            } else {
                imageView.setBackgroundResource(R.drawable.banner_indication_focus);
            }
        }
    }

    @Override
    public final void onBannerItemClick(CarouselImageListBean item, int position) {
        if (item == null) {
            return;
        }

        // Copies every routing field of the carousel item into a BaseInvoke for InvokeUtils, then
        // logs a plain bbs.carousel event and a bbs.carousel.frame event carrying title, srpId and
        // invoke type.
        BaseInvoke invoke = new BaseInvoke();
        invoke.setType(item.getInvokeType());
        invoke.setSrpId(item.getSrpId());
        invoke.setKeyword(item.getKeyword());
        invoke.setBlogId(item.getBlogId());
        invoke.setCategory(item.getCategory());
        invoke.setTitle(item.getTitle());
        invoke.setUrl(item.getUrl());
        InvokeUtils.open(getActivity(), invoke);

        FragmentActivity mContext = getActivity();
        String tag = "bbs.carousel";
        AnalyticsTracker.onEvent(mContext, tag, null);
        EventTracker.onEvent(mContext, tag);

        FragmentActivity mContext3 = getActivity();
        String tag3 = "bbs.carousel.frame";
        String title = item.getTitle();
        String srpId = item.getSrpId();
        String invokeType = String.valueOf(item.getInvokeType());
        HashMap<String, String> extras = new HashMap<>();
        extras.put("title", title);
        extras.put("srpId", srpId);
        extras.put("invokeType", invokeType);
        AnalyticsTracker.onEvent(mContext3, tag3, extras);
        EventTracker.onEvent(mContext3, tag3, extras);
    }

    public final void setHotContent(List<HotBlogListBean> hotBlogListBeans, BannerAdBean bannerAdBean, List<RecommendListBean> recommendCircleBeans) {
        bannerAdHelper.setData(hotBlogListBeans, bannerAdBean, recommendCircleBeans);
    }

    public final void setMyCommunityList(List<MyCommunityListBean> list) {
        myCommunityView.setData(list);
    }

    public final void setMainAdapter(ListDataAdapter adapter) {
        scrollListView.setAdapter(adapter);
    }

    public final void setRecommendAdapter(ListDataAdapter adapter) {
        pullToRefreshListView.setAdapter(adapter);
    }

    public final ListView getListView() {
        return scrollListView;
    }

    public final ListView getRecommendListView() {
        return pullToRefreshListView.getRefreshableView();
    }

    public final void finishMineRefresh() {
        easyRefreshLayout.refreshComplete();
    }

    public final void finishRecommendRefresh() {
        pullToRefreshListView.onRefreshComplete();
    }

    /**
     * The banner is hidden when there is no carousel data; the no-data view appears only when all
     * three lists are null or empty. It is removed first, so a non-empty result clears an earlier
     * no-data state.
     */
    public final void updateEmptyState(List carouselData, List myCircleData, List contentData) {
        hideNoData();
        if (carouselData == null || carouselData.size() == 0) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
        }
        if ((carouselData == null || carouselData.size() == 0)
                && (myCircleData == null || myCircleData.size() == 0)
                && (contentData == null || contentData.size() == 0)) {
            showNoData();
        }
    }

    /**
     * Picks the current tab's inner ListView, puts the shared footer in its loading state, and
     * attaches it only if that list has no footer yet, so repeated calls add it once.
     */
    private void showFooterView() {
        ListView recommendedListView = null;
        if (currentTab == 0) {
            if (easyRefreshLayout == null) {
                return;
            }
            recommendedListView = scrollListView;
        } else {
            if (pullToRefreshListView == null) {
                return;
            }
            recommendedListView = pullToRefreshListView.getRefreshableView();
        }
        footView.showLoading();
        footView.setVisibility(View.VISIBLE);
        if (recommendedListView.getFooterViewsCount() == 0) {
            recommendedListView.addFooterView(footView);
        }
    }

    /**
     * Only hides the shared footer; it stays attached to its list, so onScroll still subtracts it
     * when computing lastVisibleIndex.
     */
    public final void hideFooterView() {
        ListView recommendedListView = null;
        if (currentTab == 0) {
            if (easyRefreshLayout == null) {
                return;
            }
        } else {
            if (pullToRefreshListView == null) {
                return;
            }
            recommendedListView = pullToRefreshListView.getRefreshableView();
        }
        footView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.community_live:
                // Opens the live list with the current user's id, name and token, then logs
                // bbs.live to both trackers.
                LiveListActivity.goBackView(getActivity(), UserManager.getInstance().getUserId(), UserManager.getInstance().getUserName(), UserManager.getInstance().getToken());
                FragmentActivity mContext2 = getActivity();
                String tag2 = "bbs.live";
                AnalyticsTracker.onEvent(mContext2, tag2, null);
                EventTracker.onEvent(mContext2, tag2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The header and footer were added without data, so tapping them yields null from
        // getItemAtPosition and the method returns here.
        BaseListData data = (BaseListData) parent.getItemAtPosition(position);
        if (data == null) {
            return;
        }

        final BaseInvoke invoke = data.getInvoke();
        if (invoke == null) {
            return;
        }

        // Records which tab the click came from: bbsmine for tab 0 and by default, bbsrecommend
        // for tab 1.
        String clickFrom = "bbsmine";
        if (currentTab == 0) {
            clickFrom = "bbsmine";
        } else if (currentTab == 1) {
            clickFrom = "bbsrecommend";
        }
        invoke.setClickFrom(clickFrom);
        InvokeUtils.open(getActivity(), invoke);

        // save last read content id
        final String userId = UserManager.getInstance().getUserId();
        // The read record is written on a new thread, off the calling thread, and only when a user
        // id exists; the thread reads currentTab when it runs, not when the tap happened.
        if (userId != null) {
            final String id_type_time = "" + data.getId();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    cacheManager.saveReadRecord(userId, currentTab + "", "communityList", id_type_time);

                }
            }).start();
        }

        // Marks the row read in memory right away, independent of the background save.
        data.setHasRead(true);
        int type = invoke.getType();

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load more fires only when scrolling stops, the last visible data row equals the loaded
        // count, the count is positive, no load is running and more pages exist. For tab 0, a
        // content count of 10 and lastVisibleIndex 10 start loadMoreContent.
        if (currentTab == 0) {
            if (isLoadingMore || easyRefreshLayout == null) {
                return;
            }
            if (dataLoader == null) {
                return;
            }
            int count = dataLoader.getContentCount();

            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                    && lastVisibleIndex == count && count > 0 && !isLoadingMore) {
                if (listHasMore) {
                    // 查看当前网络是否可用，  是，加载更多; 否， 提示没网络
                    if (!RequestManager.getInstance().isNetworkAvailable(getActivity())) {
                        ToastUtil.makeText(getActivity(), getActivity().getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT);
                        ToastUtil.show();
                        // Offline: warns and ends any pull in progress without setting
                        // isLoadingMore, so the next idle scroll can try again.
                        easyRefreshLayout.refreshComplete();
                    } else {
                        // Set before the request so the scroll events that follow cannot start
                        // another; only resetLoadingMore clears it.
                        isLoadingMore = true;
                        showFooterView();
                        if (dataLoader != null) {
                            dataLoader.loadMoreContent();
                        }
                    }
                }
            }
        } else {
            if (pullToRefreshListView == null) {
                return;
            }

            if (dataLoader == null) {
                return;
            }
            int count = dataLoader.getBottomCount();

            // onScroll does not subtract headers for this list, so the header count is added here:
            // with 20 bottom items and 1 header, lastVisibleIndex must be 21.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                    && lastVisibleIndex == count + pullToRefreshListView.getRefreshableView().getHeaderViewsCount() && count > 0 && !isLoadingMore) {
                if (recommendHasMore) {
                    // 查看当前网络是否可用，  是，加载更多; 否， 提示没网络
                    if (!RequestManager.getInstance().isNetworkAvailable(getActivity())) {
                        ToastUtil.makeText(getActivity(), getActivity().getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT);
                        ToastUtil.show();
                        pullToRefreshListView.onRefreshComplete();
                    } else {
                        isLoadingMore = true;
                        showFooterView();
                        if (dataLoader != null) {
                            dataLoader.loadMoreBottom();
                        }
                    }
                }

            }
        }
    }

    public final void showNetworkError() {
        // Remove, then add, so the view ends on top of the frame and is never added twice, which
        // would throw because it already has a parent.
        containerLayout.removeView(networkErrorView);
        containerLayout.addView(networkErrorView);
    }

    public final void hideNetworkError() {
        containerLayout.removeView(networkErrorView);
    }

    final void showNoData() {
        containerLayout.removeView(noDataView);
        containerLayout.addView(noDataView);
    }

    public final void hideNoData() {
        containerLayout.removeView(noDataView);
    }

    /**
     * currentTab is set first because refreshCurrentTab and the visibility swap depend on it; any
     * index other than 0 or 1 keeps the current tab.
     */
    private void switchTab(int tabIndex) {
        if (tabIndex == 0) {
            currentTab = 0;
        } else if (tabIndex == 1) {
            currentTab = 1;
        }
        if (currentTab == 0) {
            if (mineNeedRefresh) {
                refreshCurrentTab();
            }
            easyRefreshLayout.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.INVISIBLE);
            // The pending flag shows the error view when offline and the no-data view otherwise;
            // the flags are not cleared here, so each entry into the tab shows the view again.
            if (minePendingNetwork) {
                if (!RequestManager.getInstance().isNetworkAvailable(getContext())) {
                    showNetworkError();
                } else {
                    showNoData();
                }
            }
        } else {
            if (recommendNeedRefresh) {
                refreshCurrentTab();
            }
            pullToRefreshListView.setVisibility(View.VISIBLE);
            easyRefreshLayout.setVisibility(View.INVISIBLE);
            if (recommendPendingNetwork) {
                if (!RequestManager.getInstance().isNetworkAvailable(getContext())) {
                    showNetworkError();
                } else {
                    showNoData();
                }
            }
        }
    }

    /**
     * Loads only the current tab: tab 0 through dataLoader.refresh with mineNeedRefresh, tab 1
     * through CommunityRecommendRequest.fetch with recommendNeedRefresh. Does nothing before
     * onViewCreated creates the presenter.
     */
    private void requestData() {
        if (dataLoader == null) {
            return;
        }
        if (currentTab == 0) {

            dataLoader.refresh(mineNeedRefresh);
        } else if (currentTab == 1) {
            CommunityRecommendRequest.fetch(dataLoader, recommendNeedRefresh);
        }
    }

    /**
     * Stores the current time as an epoch-millisecond string under TAG plus index; for tab 0 it
     * also updates the refresh header's label, while tab 1's label is set from the map in the
     * load-more listener.
     */
    public final void recordRefreshTime(int index) {
        String id = TAG + index;
        long t = System.currentTimeMillis();
        refreshTimes.put(id, String.valueOf(t));
        if (index == 0) {
            headerView.setRefreshTime(TimeFormatter.formatRelativeTime(String.valueOf(t)));
        }
    }

    /**
     * Sets each item's read flag from the user's stored records, keyed as tab, "_communityList_"
     * and item id, for example "1_communityList_42" on tab 1. Only a record whose state is "1"
     * counts, and every other item is set unread; nothing changes without a user id or list.
     */
    public final void markReadItems(List<BaseListData> data) {
        final String userId = UserManager.getInstance().getUserId();
        if (userId == null) {
            getClass().getName();
            return;
        }
        HashMap<String, ReadRecord> map = cacheManager.getReadRecords(userId);
        if (data == null)
            return;
        for (int i = 0; i < data.size(); i++) {
            BaseListData temp = data.get(i);
            if (temp == null)
                continue;
            String id_type_time = currentTab + "_communityList_" + temp.getId();
            ReadRecord lis = map.get(id_type_time);
            if (lis != null && lis.getReadState() != null && lis.getReadState().equals("1")) {
                temp.setHasRead(true);
            } else {
                temp.setHasRead(false);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (currentTab == 0) {
            if (easyRefreshLayout == null) {
                return;
            }

            // For the mine list, header and footer rows are subtracted so the value counts data
            // rows: first 5, 6 visible, 1 header and 1 footer give 5 + 6 - 1 - 1 = 9.
            if (scrollListView.getFooterViewsCount() == 0) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount - scrollListView.getHeaderViewsCount();
            } else {
                lastVisibleIndex = firstVisibleItem + visibleItemCount - scrollListView.getFooterViewsCount() - scrollListView.getHeaderViewsCount();
            }
        } else {
            if (pullToRefreshListView == null) {
                return;
            }
            // For the recommend list only footers are subtracted; onScrollStateChanged adds the
            // header count when comparing.
            if (pullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
            } else {
                lastVisibleIndex = firstVisibleItem + visibleItemCount - pullToRefreshListView.getRefreshableView().getFooterViewsCount();
            }
        }

    }

    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Starts the current tab's refresh programmatically; tab 0 is also scrolled to its first row.
     */
    public final void refreshCurrentTab() {
        if (currentTab == 0) {
            easyRefreshLayout.autoRefresh();
            scrollListView.setSelection(0);
        } else if (currentTab == 1) {
            pullToRefreshListView.setRefreshing();
        }
    }

    /**
     * Clears the flag so later resumes and tab switches do not reload tab 0 until it is set again.
     */
    public final void resetMineRefresh(boolean hasMore) {
        mineNeedRefresh = false;
    }

    public final void resetRecommendRefresh(boolean hasMore) {
        recommendNeedRefresh = false;
    }

    /**
     * A user change only flags tab 0; the reload happens on the next resume, unhide or switch to
     * that tab.
     */
    @Override
    public final void onUserChanged() {
        mineNeedRefresh = true;
    }

    /**
     * Ends the load-more guard for both tabs; until it is called, onScrollStateChanged requests
     * nothing.
     */
    public final void resetLoadingMore(boolean has) {
        isLoadingMore = false;
    }

    /**
     * Read by onScrollStateChanged for tab 1; false stops further paging until it is set true
     * again.
     */
    public final void setRecommendHasMore(boolean has) {
        recommendHasMore = has;
    }

    /**
     * Read by onScrollStateChanged for tab 0; false stops further paging until it is set true
     * again.
     */
    public final void setListHasMore(boolean has) {
        listHasMore = has;
    }
}
