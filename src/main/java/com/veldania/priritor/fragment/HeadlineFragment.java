/*
 * Shows a pull-to-refresh news list for one channel, described by a HomeBallBean and fixed to a
 * headline channel in onViewCreated. bindHomeBall stores the channel identity and rebuilds the
 * list through initList, which makes a fresh adapter and a countdown helper and then runs
 * loadInitial. loadInitial either sends the first request at once (non-paged channels) or first
 * shows up to 20 cached rows from the local database. Requests go through HttpRequestManager with
 * this fragment as listener; onHttpResponse and onHttpError drop results whose "id"/"type" keys
 * belong to another channel, and handleResponse merges top, focus and news lists into the adapter.
 * Scrolling to the end asks for more items over the network, or pages from the database when that
 * path is not taken. The flags canLoadMore, hasNextPage, loadingMore, tipShowing and refreshing
 * are shared by the scroll, refresh, tip and response code to keep requests from overlapping.
 */
package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.adapter.baselistadapter.HomeListManager;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.db.homepage.HomepageItemRecord;
import com.veldania.priritor.db.homepage.HomepageReadRecord;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.net.AsyncTask;
import com.veldania.priritor.net.NetUtils;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.DialogUtils;
import com.veldania.priritor.utils.DensityUtils;

import readstatus.HomepageDbHelper;

import homelist.HomeListRequest;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

import imageloader.ImageLoader;

import config.AppInfo;
import stats.StatsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to its own list's scrolling, to the LoadingView retry button and to HTTP callbacks, so
 * one instance drives both the UI and the network flow for its channel.
 */
@SuppressLint("NewApi")
public class HeadlineFragment extends BaseTabFragment implements AbsListView.OnScrollListener,
        LoadingView.LoadingStateListener, HttpResponseListener
{

    /**
     * Channel currently shown; set only by bindHomeBall, and read for category, title, keyword and
     * invoke type in every request.
     */
    private HomeBallBean homeBall;
    private String wifiFlag = PreferenceHelper.getInstance().isWifiOnly(getContext()) ? "0" : "1";
    private String networkFlag = NetUtils.isNetworkConnected(getContext()) ? "1" : "0";

    private PullToRefreshListView refreshList;

    /**
     * Countdown built in initList with a count of 2, matching its two countDown callers: refresh
     * and the cache callback in loadInitial. Its onFinish listener starts the first refresh.
     * loadInitial resets it to 0 for non-paged channels.
     */
    protected DialogUtils loadMoreHelper;
    private ListDataAdapter listAdapter;
    /**
     * One past the last visible row position, written by onScroll and reset to 0 on pull refresh;
     * onScrollStateChanged compares it with the adapter count to detect the end of the list.
     */
    private int lastVisibleIndex = 0;
    private View rootView;
    private TextView titleView;
    private CFootView footerView;
    /**
     * Footer mode: 0 loading, 1 no more items, 2 error. A click on the footer triggers a forced
     * refresh only in mode 1.
     */
    private int footerState;
    protected TextView tipView;
    private Animation slideInAnimation;
    protected Animation slideOutAnimation;
    /**
     * Number of new-item tips in flight. It rises when the tip slides in and falls when it is
     * hidden. onComplete re-enables pull-down only when it is 0 or less, so a pull cannot start
     * over a visible tip.
     */
    protected int tipCount;
    /**
     * When true, HTTP callbacks only finish the pull animation, and a pending tip is hidden
     * instead of sliding out; bindHomeBall resets it to false.
     */
    protected boolean dismissed;
    private HomeListManager listManager;
    private BroadcastReceiver listReceiver;
    protected LoadingView loadingHelper;
    protected boolean loading;
    /**
     * Guard used by refresh: while true, neither a forced nor a timed refresh starts. Error paths,
     * first-load handling, showNewCount and hideTip clear it.
     */
    private boolean tipShowing;
    /**
     * Server's hasMore flag from the last page; a load-more request is sent only while it is true.
     */
    private boolean hasNextPage;
    /**
     * Gate that lets only one load-more run at a time; cleared just before a 1004 request and set
     * again by its response, its error or the database fallback.
     */
    private boolean canLoadMore;
    private boolean loadingMore;
    /**
     * channelId and category together are the key that every request carries and every response
     * must match.
     */
    private long channelId;
    private String category;
    protected ImageLoader sharedStore;
    private HttpRequestManager requestManager;
    private PreferenceHelper sessionHelper = PreferenceHelper.getInstance();
    HomepageDbHelper homepageDb;
    /**
     * Channel id used in requests; falls back to the numeric id as text, so id 42 with no srpId
     * gives "42".
     */
    private String srpId;

    /**
     * Handler bound to the thread that creates the fragment; a message sent after cached rows are
     * shown makes the list visible and hides the loading view on that thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            refreshList.setVisibility(View.VISIBLE);
            if (loadingHelper != null)
            {
                loadingHelper.hideLoading();
            }
        }
    };

    /**
     * Reads showBack and needLoad from the arguments; without arguments they keep their field
     * defaults, true and false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            showBack = getArguments().getBoolean("showBack");
            needLoad = getArguments().getBoolean("needLoad");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent, so the root's layout params do not come from the container.
        View view = inflater.inflate(R.layout.ydy_headline_fragment, null);
        // initViews must run here, before onViewCreated, because bindHomeBall uses refreshList,
        // tipView and rootView that it sets up.
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        sharedStore = ImageLoader.getInstance();
        rootView = view;

        // Builds a fixed headline channel locally and binds it; needLoad then decides whether a
        // timed refresh is attempted right away.
        HomeBallBean channel = new HomeBallBean();
        channel.setCategory("headline");
        channel.setTitle("我的头条");
        channel.setIsStop(0);
        channel.setLastFixed(0);
        channel.setSy_channel("我的头条");
        channel.setImage("http://img.example/channel/headline.png");
        bindHomeBall(channel);
        if (needLoad)
            refresh(false);
    }

    /**
     * Order matters: srpId, channelId and category are set before initList, which reads category
     * and the title from homeBall. Calling it again, as the broadcast receiver does, throws away
     * the old adapter and starts a fresh load.
     */
    public void bindHomeBall(HomeBallBean homeball)
    {
        this.homeBall = homeball;
        // Existing srpId wins; otherwise the numeric id is turned into text.
        srpId = homeBall.getSrpId() == null ? homeBall.getId() + "" : homeBall.getSrpId();
        channelId = homeBall.getId();
        category = homeBall.getCategory();
        dismissed = false;
        // Header and tip state are reset before the list is rebuilt, so a tip from the previous
        // binding cannot stay on screen.
        refreshList.resetHeader();
        tipCount = 0;
        hideTip();
        initList();
        // Only one receiver is ever registered per fragment, however often the channel is rebound.
        if (listReceiver == null)
            registerListReceiver();

    }

    /**
     * Handles three broadcasts. The logout action and the push action both rebind, try a timed
     * refresh and clear DeviceUtils' refresh records. HOME_LIST_DELETE removes the row whose id
     * equals the "time" extra.
     */
    private void registerListReceiver()
    {
        listReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Log.v(getClass().getName(), "收到广播");
                String action = intent.getAction();
                // getAction() is dereferenced directly, so each intent that reaches this filter
                // carries one of the three registered actions.
                if (action.equals("ACTION_LOGOUT_TO_HOME"))
                {
                    bindHomeBall(homeBall);
                    refresh(false);
                    DeviceUtils.clearRefreshRecords();
                }
                else if (action.equals("com.tuita.sdk.action.priritor"))
                {
                    bindHomeBall(homeBall);
                    refresh(false);
                    DeviceUtils.clearRefreshRecords();
                }
                else if (action.equals("HOME_LIST_DELETE"))
                {
                    String time = intent.getStringExtra("time");
                    // Deletion is honoured only for the recommend and headline categories and only
                    // after the adapter exists.
                    if (listAdapter != null
                            && (category.equals(HomeBallBean.RECOMMEND) || category
                                    .equals(HomeBallBean.HEADLINE)))
                    {
                        long id = 0;
                        try
                        {
                            // If the extra is missing or not a number, id stays 0 and rows are
                            // matched against 0.
                            id = Long.valueOf(time);
                        }
                        catch (Exception e)
                        {
                        }
                        List<BaseListData> datas = listAdapter.getDatas();
                        BaseListData del = null;
                        // Only the first row with a matching id is removed; the list is redrawn
                        // whether or not anything matched.
                        for (BaseListData d : datas)
                        {
                            if (d.getId() == id)
                            {
                                del = d;
                                break;
                            }
                        }
                        if (del != null)
                        {
                            listAdapter.removeData(del);
                        }
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("HOME_LIST_DELETE");
        filter.addAction("ACTION_LOGOUT_TO_HOME");
        filter.addAction("com.tuita.sdk.action.priritor");
        // Registered on the fragment's context; onDestroy unregisters the same receiver.
        getContext().registerReceiver(listReceiver, filter);
    }

    /**
     * Sets the divider, builds the countdown, and wires a new adapter and HomeListManager to the
     * inner ListView. It then starts loadInitial, so each call replaces all earlier rows.
     */
    private void initList()
    {
        ListView lv = refreshList.getRefreshableView();
        refreshList.getRefreshableView().setDivider(getResources().getDrawable(
                R.drawable.listview_divider));
        lv.setDividerHeight(1);
        loadMoreHelper = new DialogUtils(2, new DialogUtils.LoadMoreListener()
        {
            @Override
            public void onFinish()
            {
                // With rows on screen, the first refresh runs through the pull-to-refresh
                // animation, which reaches onRefresh and a 1003 request. With an empty list, the
                // loading view is shown and the 1003 request is sent directly.
                if (refreshList != null && listAdapter.getCount() > 0)
                {
                    loadingHelper.hideLoading();
                    refreshList.startRefresh();
                }
                else
                {
                    loadingHelper.showLoading();
                    // Set before the request so refresh() cannot start a second round while this
                    // one is pending.
                    tipShowing = true;
                    requestList(1003, "0", getLastId(), true);
                }
            }
        });

        // The adapter starts with null data, which is why getLastId and getLastItemId check for
        // null.
        listAdapter = new ListDataAdapter(getContext(), null);
        listManager = new HomeListManager(getActivity());
        listManager.bindList(listAdapter, refreshList.getRefreshableView());
        listManager.setChannel(category);
        listManager.setBallTitle(homeBall.getTitle());
        listAdapter.setListManager(listManager);
        refreshList.setAdapter(listAdapter);
        loadInitial();
    }

    /**
     * Returns the id of the first row not marked as a local top item; that row is the newest
     * regular item and serves as the refresh index. Example: [carousel (local top), 900, 880]
     * gives "900". Empty or null data gives "0", and a list holding only local-top rows gives "".
     */
    public String getLastId()
    {
        String lastId = "";
        List<BaseListData> datas = listAdapter.getDatas();
        if (datas == null)
        {
            lastId = "0";
        }
        else
        {
            int count = datas.size();
            if (count == 0)
                lastId = "0";
            else
            {
                for (BaseListData data : datas)
                {
                    if (!data.isLocalTop())
                    {
                        lastId = data.getId() + "";
                        break;
                    }
                }
            }
        }
        return lastId;
    }

    /**
     * Returns the id of the last row, local-top rows included, as the paging cursor for load more;
     * [900, 880] gives "880", and an empty or null list gives "0".
     */
    public String getLastItemId()
    {
        String lastId;
        List<BaseListData> datas = listAdapter.getDatas();
        if (datas == null)
        {
            lastId = "0";
        }
        else
        {
            int count = datas.size();
            if (count == 0)
                lastId = "0";
            else
            {
                BaseListData data = datas.get(datas.size() - 1);
                lastId = data.getId() + "";
            }
        }
        return lastId;
    }

    /**
     * Non-paged channels send the first request at once and skip the cache. Paged channels show
     * cached rows first and leave the network request to the countdown's onFinish.
     */
    private void loadInitial()
    {
        loading = true;
        if (!supportsPaging(category))
        {
            loadMoreHelper.setCount(0);
            requestList(1002, "0", "0", false);
            canLoadMore = true;
            loadingMore = false;
            hasNextPage = true;
            // Footer shows "no more" until a response or scroll changes it.
            showFooterEnd();
        }
        else
        {
            // paged channels show the cached items from the database first
            loadFromDb("9223372036854775807", new ResultCallback<List<BaseListData>>()
            {

                @Override
                public void onResult(List<BaseListData> items)
                {
                    // A null result, which the cache task returns when the query throws, counts as
                    // empty.
                    int l = items == null ? 0 : items.size();
                    if (l == 0)
                    {
                        if (loadingHelper != null)
                        {
                            loadingHelper.showLoading();
                        }
                    }
                    else
                    {
                        showFooterEnd();
                        hasNextPage = true;
                        canLoadMore = true;
                        listAdapter.setDatas(items);
                        listAdapter.notifyDataSetChanged();
                        // Cached rows are on screen, so the handler reveals the list and hides the
                        // loading view.
                        handler.sendEmptyMessage(0);
                    }
                    // countDown runs in both branches, so the countdown advances whether or not
                    // the cache had rows.
                    loadMoreHelper.countDown();
                    loading = false;
                }

            });
        }
    }

    /**
     * Maps a pull type to an HTTP request: 1002 first load as request 150001, 1003 pull refresh as
     * 150002, 1004 load more as 150003. Every HomeListRequest carries "type" and "id" key values,
     * which the response and error handlers compare with the current channel.
     */
    private void requestList(int _pullType, String lastID, String indexId, boolean refresh)
    {
        switch (_pullType)
        {
        case 1002: {
            // 首次刷新：第一次加载
            HomeListRequest homeListReq = new HomeListRequest(150001, this);
            // The first load sends an empty lastID and only an index id.
            homeListReq.setParams(category, homeBall.getKeyword(), srpId, "", indexId, homeBall.getInvokeType());
            homeListReq.addKeyValue("type", category);
            homeListReq.addKeyValue("id", channelId);
            homeListReq.setForceRefresh(refresh);

            requestManager.addRequest(homeListReq);
        }
            break;
        case 1003: {
            // 刷新
            loadingMore = false;
            // 下拉请求统计
            if (category.equals("headline"))
                StatsAgent.onEvent(getContext(), "home_headline_pull_down_click");
            else
                StatsAgent.onEvent(getContext(), "home_pull_down_click");
            // refresh don't care indexId
            indexId = supportsPaging(category) ? indexId : "0";
            // The "masternews" category goes through requestMasterNews with the same request id
            // unless AppInfo reports a standard build.
            if (!category.equals("masternews") || AppInfo.isStandardBuild())
            {
                HomeListRequest homeListReq = new HomeListRequest(150002, this);
                homeListReq.setParams(category, homeBall.getKeyword(), srpId, lastID, indexId, homeBall.getInvokeType());
                homeListReq.addKeyValue("type", category);
                homeListReq.addKeyValue("id", channelId);
                homeListReq.setForceRefresh(refresh);
                requestManager.addRequest(homeListReq);
            }
            else
            {
                requestManager.requestMasterNews(150002, category, channelId, lastID, refresh,
                        this, indexId);
            }
        }
            break;
        case 1004:
            // 加载更多
            if (HttpRequestManager.getInstance().isNetworkAvailable(getContext()) && !loadingMore)
            {
                if (category.equals("headline"))
                    StatsAgent.onEvent(getContext(), "home_headline_pull_up_click");
                else
                    StatsAgent.onEvent(getContext(), "home_pull_up_click");
                showFooterLoading();
                if (!category.equals("masternews") || AppInfo.isStandardBuild())
                {
                    HomeListRequest homeListReq = new HomeListRequest(150003, this);
                    homeListReq.setParams(category, homeBall.getKeyword(), srpId, lastID, indexId, homeBall.getInvokeType());
                    homeListReq.addKeyValue("type", category);
                    homeListReq.addKeyValue("id", channelId);
                    homeListReq.setForceRefresh(refresh);
                    requestManager.addRequest(homeListReq);
                }
                else
                {
                    requestManager.requestMasterNews(150003, category, channelId, lastID,
                            refresh, this, indexId);
                }
            }
            else
            {
                // Non-paged channels have no cache to page from, so the footer shows an error and
                // canLoadMore is reopened for the next idle scroll.
                if (!supportsPaging(category))
                {
                    canLoadMore = true;
                    showFooterError();
                    break;
                }
                // loadingMore stays true after this until a 1003 refresh or a successful
                // first-load or refresh response resets it, so later load-mores keep using the
                // database.
                loadingMore = true;
                showFooterLoading();
                // Pages the cache from the last row's id; an empty page marks the end, otherwise
                // rows are appended.
                loadFromDb(lastID + "", new ResultCallback<List<BaseListData>>()
                {
                    @Override
                    public void onResult(List<BaseListData> data)
                    {
                        if (data == null || data.size() == 0)
                        {
                            showFooterEnd();
                        }
                        else
                        {
                            listAdapter.addMore(data);
                        }
                        canLoadMore = true;
                    }
                });
            }

            break;
        default:
            break;
        }

    }

    /**
     * Re-adds the footer if it was removed and switches it to its spinner.
     */
    private void showFooterLoading()
    {
        footerState = 0;
        if (refreshList != null)
        {
            footerView.showLoading();
            footerView.setVisibility(View.VISIBLE);
            ListView view = refreshList.getRefreshableView();
            if (view.getFooterViewsCount() == 0)
            {
                view.addFooterView(footerView);
            }
        }
    }

    /**
     * Changes the footer only when one is attached; in initViews it runs before addFooterView, so
     * there only footerState changes.
     */
    private void showFooterEnd()
    {
        footerState = 1;
        if (refreshList != null)
        {
            ListView view = refreshList.getRefreshableView();
            if (view.getFooterViewsCount() > 0)
            {
                footerView.setVisibility(View.VISIBLE);
                footerView.showNoMore();
            }
        }
    }

    /**
     * Same attachment check as showFooterEnd, but shows the error state, mode 2.
     */
    private void showFooterError()
    {
        footerState = 2;
        if (refreshList != null)
        {
            ListView view = refreshList.getRefreshableView();
            if (view.getFooterViewsCount() > 0)
            {
                footerView.setVisibility(View.VISIBLE);
                footerView.showError();
            }
        }
    }

    private boolean showBack = true;
    private boolean needLoad = false;

    /**
     * Finds the views and wires the list listeners. The list stays hidden behind the loading view
     * until data arrives.
     */
    private void initViews(View view)
    {

        rootView = view;
        requestManager = HttpRequestManager.getInstance();
        homepageDb = HomepageDbHelper.getInstance();

        refreshList = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_list);
        refreshList.setVisibility(View.GONE);

        loadingHelper = new LoadingView(getActivity(), view.findViewById(R.id.ll_data_loading));
        loadingHelper.setLoadingStateListener(this);
        loadingHelper.showLoading();

        titleView = (TextView) view.findViewById(R.id.activity_bar_title);
        titleView.setText("推荐");
        RelativeLayout mTitleBar = (RelativeLayout) view.findViewById(R.id.titlebar_tab_ac);
        setTitleBarStyle(mTitleBar);
        setTitleTextStyle(titleView);

        ImageButton goBack = (ImageButton) view.findViewById(R.id.goBack);

        if (!showBack)
            goBack.setVisibility(View.GONE);

        // 推荐按钮
        tipView = (TextView) view.findViewById(R.id.homepage_recommend);
        // The tip slides 35dp down into place. The slide-out moves the whole root view up by the
        // same 35dp, and is started on rootView, not tipView.
        slideInAnimation = new TranslateAnimation(0, 0, -DensityUtils.dip2px(getContext(), 35),
                0);
        slideOutAnimation = new TranslateAnimation(0, 0, 0, -DensityUtils.dip2px(getContext(), 35));
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                tipView.clearAnimation();
                // Deferred with post so hideTip runs after the animation callback returns; it
                // lowers tipCount and clears the tip.
                tipView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        tipCount--;
                        hideTip();
                    }
                });
            }
        });

        slideOutAnimation.setDuration(500);
        slideInAnimation.setDuration(500);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                tipView.clearAnimation();
            }
        });

        // 列表点击事件
        refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (position == 0)
                    return;
                // Positions above the adapter count are taken to be the footer; with 10 rows,
                // position 11 is the footer.
                if (position > listAdapter.getCount())
                {
                    // click load more
                    if (footerState == 1)
                    {
                        refresh(true);
                    }
                }
                else
                {
                    BaseListData item = (BaseListData) parent.getItemAtPosition(position);
                    // View type 61 is the end-marker row that handleResponse inserts for the
                    // recommend channel; tapping it forces a refresh.
                    if (item.getViewType() == 61)
                    {
                        refresh(true);
                    }
                    else
                    {
                        // Marks the row read in memory, opens it with the channel name set on its
                        // invoke, stores the read record in the background and redraws.
                        item.setHasRead(true);
                        item.getInvoke().setChan(homeBall.getSy_channel());
                        listManager.openItem(item);
                        saveReadRecord(item);
                        listAdapter.notifyDataSetChanged();
                        StatsAgent.onEvent(getContext(), "home_item_click");
                    }
                }
            }
        });

        // The footer starts in "no more" mode and is attached once here; the show* methods toggle
        // it afterwards.
        footerView = (CFootView) getActivity().getLayoutInflater().inflate(
                R.layout.list_refresh_footer, null);
        footerView.initView();
        showFooterEnd();
        refreshList.getRefreshableView().addFooterView(footerView);
        refreshList.setOnScrollListener(this);

        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Offline, shows a toast and ends the pull at once. Otherwise, unless a refresh is
                // already running, it disables further pulls, stores the refresh time and sends a
                // 1003 request with lastID "0" and the newest regular id as index.
                listManager.setRefreshing(true);
                if (listAdapter != null)
                {
                    lastVisibleIndex = 0;
                    tipShowing = true;

                    // 判断是否有网络
                    if (!HttpRequestManager.getInstance().isNetworkAvailable(getContext()))
                    {
                        CircleNavigator.showToast(getContext(),
                                R.string.cricle_manage_networkerror);
                        tipShowing = false;
                        refreshList.onRefreshComplete();
                    }
                    else
                    {
                        if (!refreshing)
                        {
                            refreshList.setCanPullDown(false);
                            refreshing = true;

                            String index = getLastId();

                            // Key is category and channel id joined without a separator, such as
                            // "headline5"; onTimeRefresh reads it back for the label.
                            String key = category + channelId;
                            saveRefreshTime(key);
                            requestList(1003, "" + 0, index, true);
                        }
                    }
                }

            }
        });
        refreshList.setOnTimeRefreshListener(new PullToRefreshBase.OnTimeRefreshListener()
        {

            // Formats the stored millisecond time for the header label; a channel never refreshed
            // passes "".
            @Override
            public void onTimeRefresh()
            {
                if (listAdapter != null)
                {
                    String key = category + channelId;
                    String orignTime = getRefreshTime(key);
                    String time = StringUtils.formatRefreshTime(orignTime);
                    refreshList.setTimeLabel(time);
                }
            }

        });

        refreshList.setOncompleteListener(new PullToRefreshBase.OnCompleteListener()
        {

            // Pull-down comes back only if no tip is pending; otherwise hideTip re-enables it
            // after the tip slides away.
            @Override
            public void onComplete()
            {
                if (tipCount <= 0)
                    refreshList.setCanPullDown(true);
                listManager.setRefreshing(false);
                refreshing = false;
            }
        });
    }

    /**
     * Static, so refresh times are shared by every instance of this fragment for the life of the
     * process; values are millisecond timestamps as text.
     */
    private static Map<String, String> refreshTimes = new HashMap<String, String>();

    private boolean refreshing;

    private String getRefreshTime(String key)
    {
        return !refreshTimes.containsKey(key) ? "" : refreshTimes.get(key);
    }

    private void saveRefreshTime(String key)
    {
        long time = System.currentTimeMillis();
        refreshTimes.put(key, time + "");
    }

    /**
     * force skips DeviceUtils' needRefresh throttle, but both paths require tipShowing to be
     * false. When the countdown has finished and rows exist, the pull animation starts a network
     * refresh; otherwise this call counts the helper down. Example: with needLoad set,
     * onViewCreated calls this before the cache task returns, which supplies one of the two
     * countDown calls.
     */
    public void refresh(boolean force)
    {
        if (!HomeBallBean.isEnable(homeBall.getCategory()))
        {
            // the result is not used; disabled categories are refreshed as well
        }

        // Tag has the form category_id, such as "headline_5", matching the tag handleResponse
        // passes to markRefreshed.
        String tag = homeBall.getCategory() + "_" + homeBall.getId();

        if (force ? !tipShowing : DeviceUtils.needRefresh(tag) && !tipShowing)
        {
            tipShowing = true;
            if (loadMoreHelper.isFinished() && refreshList != null && listAdapter.getCount() > 0)
            {
                refreshList.startRefresh();
            }
            else
            {
                loadMoreHelper.countDown();
            }
        }
    }

    /**
     * Clears every piece of tip state, including tipCount, and re-enables pull-down so the next
     * refresh can start.
     */
    public void hideTip()
    {
        tipShowing = false;
        refreshList.setCanPullDown(true);
        refreshList.resetHeader();
        tipView.setVisibility(View.GONE);
        tipView.clearAnimation();
        rootView.clearAnimation();

        tipCount = 0;
    }

    /**
     * Shows the new-item count for a refresh of a paged channel, then after 2 seconds slides the
     * root view away or hides the tip at once if dismissed. A count of 0 or less resets the header
     * offset and clears tipShowing.
     */
    private void showNewCount(int num, String type)
    {
        if (num > 0)
        {
            String showstr;
            if (type.equals(HomeBallBean.RECOMMEND))
                showstr = getString(R.string.homepage_recommend, num);
            else
                showstr = getString(R.string.homepage_update, num);

            tipView.setText(showstr);
            // The tip appears when no other tip is pending or the fragment's view is on screen,
            // and only while the refresh that produced it is still flagged.
            if (tipCount <= 0 || rootView.isShown())
            {
                if (tipShowing)
                {

                    if (type.equals(HomeBallBean.YAOWEN) && (num <= 0 || num >= 20))
                    {
                        tipShowing = false;
                    }
                    else
                    {
                        // Header space is shifted by the same 35dp the tip occupies.
                        refreshList.setSpaceTop(-DensityUtils.dip2px(getContext(), 35));
                        tipCount++;
                        tipView.setVisibility(View.VISIBLE);
                        tipView.startAnimation(slideInAnimation);
                        tipView.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (dismissed)
                                {
                                    tipCount--;
                                    hideTip();
                                }
                                else if (tipCount > 0)
                                {
                                    rootView.startAnimation(slideOutAnimation);
                                }
                            }
                        }, 2000);
                    }
                }
            }
        }
        else
        {
            // With nothing new, the header offset returns to 0 and tipShowing is cleared so the
            // next refresh may start.
            refreshList.setSpaceTop(0);
            tipShowing = false;
        }
    }

    /**
     * Retry from the loading view sends a forced first-load request with the newest regular id as
     * index.
     */
    @Override
    public void clickRefresh()
    {
        requestList(1002, "0", getLastId(), true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // When scrolling stops with the last visible row at or past the adapter count, a 1004
        // request is sent. canLoadMore is cleared first, so repeated idle events cannot stack
        // requests. Example: 20 rows and rows 15 through 21 visible gives 15 + 7 = 22, which is at
        // least 20, so a page is requested.
        if (listAdapter != null)
        {
            int itemsLastIndex = listAdapter.getCount();
            if (itemsLastIndex >= 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && lastVisibleIndex >= itemsLastIndex)
            {
                if (canLoadMore)
                {
                    String lastId = getLastItemId();
                    if (hasNextPage)
                    {
                        canLoadMore = false;
                        requestList(1004, lastId, "0", true);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // Failures while unregistering are printed rather than thrown, so super.onDestroy still
        // runs.
        try
        {
            if (listReceiver != null)
            {
                getContext().unregisterReceiver(listReceiver);
                listReceiver = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount)
    {
        // The sum is the position just past the last visible row, header and footer rows included.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

    /**
     * Saved-state holder with one tab index, built on a null parcel; toString prints the index.
     */
    class SavedState extends View.BaseSavedState
    {
        int tabIndex;

        @Override
        public String toString()
        {
            return "CPriritorTabInner SavedState{" + tabIndex + "}";
        }

        protected SavedState()
        {
            super((Parcel) null);
        }
    }

    /**
     * Single-method callback used to hand cached database rows back from HeadlineCacheTask.
     */
    public interface ResultCallback<T>
    {
        public void onResult(T result);
    }

    /**
     * Queries at most 20 cached rows for the current user, category and channel, starting from the
     * id in params[0], and hands them to the callback in onPostExecute.
     */
    class HeadlineCacheTask extends AsyncTask<String, Integer, List<BaseListData>>
    {
        ResultCallback<List<BaseListData>> callback;

        public HeadlineCacheTask(ResultCallback<List<BaseListData>> callback)
        {
            this.callback = callback;
        }

        @Override
        protected List<BaseListData> doInBackground(String... params)
        {
            String userid = UserManager.getInstance().getUserId();
            // With no user, an empty list is returned; if the query throws, null is returned, and
            // both callers treat null as empty.
            if (userid == null)
            {
                Log.e(getClass().getName(), "userid is null");
                return new ArrayList<BaseListData>();
            }
            else
            {
                List<BaseListData> list = null;
                try
                {
                    list = homepageDb.queryItems(userid, homeBall.getCategory(), channelId
                            + "", params[0], 20);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return list;
            }

        }

        @Override
        protected void onPostExecute(List<BaseListData> o)
        {
            super.onPostExecute(o);
            callback.onResult(o);
        }
    }

    @Override
    public void onHttpStart(HttpRequest _request)
    {
    }

    @Override
    public void onHttpResponse(HttpRequest _request)
    {
        // A dismissed fragment only stops the pull animation and ignores the payload.
        if (dismissed)
        {
            refreshList.onRefreshComplete();
        }
        else
        {
            int id = _request.getRequestId();
            switch (id)
            {
            // Pull-type ids are matched too, although the requests built here carry 1500xx ids.
            case 1002:
            case 1003:
            case 1004:
            case 150001:
            case 150002:
            case 150003: {
                long thisid = (Long) _request.getKeyValue("id");
                Object type = _request.getKeyValue("type");
                // Responses for another channel or category clear refreshing, so a stale reply
                // cannot block the next pull.
                if (thisid == channelId && category.equals(type))
                {
                    handleResponse(id, _request.getResponse());
                    // After merging, read flags are applied again to every row and the list is
                    // shown once it has content.
                    List<BaseListData> datas = listAdapter.getDatas();
                    if (datas.size() > 0)
                    {
                        refreshList.setVisibility(View.VISIBLE);
                    }
                    markReadStatus(datas);
                    listAdapter.notifyDataSetChanged();
                }
                else
                {
                    refreshing = false;
                }

            }
            default:
                break;
            }
        }

    }

    // response: [hasMore, topList, focusList, newsList]
    private void handleResponse(int id, Object response)
    {
        List result = (List) response;
        List<BaseListData> topList = (List<BaseListData>) result.get(1);
        List<BaseListData> focusList = (List<BaseListData>) result.get(2);
        List<BaseListData> newsList = (List<BaseListData>) result.get(3);
        // Same form as the tag in refresh(), for example "headline_5", so DeviceUtils' throttle
        // sees this channel as refreshed.
        String tag = category + "_" + channelId;

        if (supportsPaging(category))
        {
            // Records are built here before the recommend branch appends its marker row, so the
            // marker never reaches the cache.
            saveToDb(newsList);
        }
        switch (id)
        {
        case 150001:
        {

            applyTopAndNews(topList, focusList, newsList);
            if (listAdapter.getCount() == 0)
            {

                loadingHelper.showEmpty();
            }
            else
            {
                loadingHelper.hideLoading();
            }

            // hasMore decides whether scrolling can request more; without it the footer shows the
            // end.
            boolean hasm1 = (boolean) result.get(0);
            if (hasm1)
            {
                canLoadMore = true;
                loadingMore = false;
                hasNextPage = true;
            }
            else
            {
                canLoadMore = false;
                showFooterEnd();
            }

            // First load is done, so refresh() may start a pull again.
            tipShowing = false;
        }
            break;
        case 150002:
        {
            // The pull animation ends before the list changes.
            refreshList.onRefreshComplete();

            boolean hasm = (boolean) result.get(0);
            // Counted before any marker row is appended, so the tip shows only real new items.
            int count = newsList.size();

            // With more pages on the server, the list is replaced as on first load instead of
            // being merged.
            if (hasm)
            {
                applyTopAndNews(topList, focusList, newsList);
                canLoadMore = true;
                loadingMore = false;
                hasNextPage = true;
            }
            else if (!supportsPaging(category))
            {
                // Non-paged channels with no more pages replace the whole list.
                listAdapter.clearData();
                applyTopAndNewsPaged(topList, focusList, newsList, false);
                canLoadMore = false;
            }
            else if (category.equals(HomeBallBean.RECOMMEND))
            {
                // end line
                removeEndMarker();
                if (newsList.size() != 0)
                {
                    BaseListData click = new BaseListData();
                    click.setViewType(61);
                    newsList.add(click);
                }
                applyTopAndNewsPaged(topList, focusList, newsList, false);
            }
            else
            {
                applyTopAndNewsPaged(topList, focusList, newsList, false);
            }

            // Only paged channels show the new-item tip; the others just release tipShowing.
            if (supportsPaging(category))
            {
                showNewCount(count, category);
            }
            else
            {
                tipShowing = false;
            }

            if (listAdapter.getCount() == 0)
            {
                loadingHelper.showEmpty();
            }
            else
            {
                loadingHelper.hideLoading();
                // The throttle is updated only when the refresh left rows on screen.
                DeviceUtils.markRefreshed(tag);
            }
        }
            break;
        case 150003:
        {
            // Server's hasMore for this page decides whether the next idle scroll may request
            // again.
            hasNextPage = (boolean) result.get(0);
            if (newsList.size() > 0)
            {
                listAdapter.addMore(newsList);
            }
            if (!hasNextPage)
            {
                showFooterEnd();
                canLoadMore = false;
            }
            else
            {
                canLoadMore = true;
            }
        }
            break;
        default:
            break;
        }
    }

    /**
     * Replaces the list with the news rows and places the top rows in front. A non-empty focus
     * list becomes one carousel row, view type 20, inserted at index 0 of toplist; here it is not
     * marked as local top.
     */
    private void applyTopAndNews(List<BaseListData> toplist, List<BaseListData> focusList,
            List<BaseListData> newslist)
    {
        if (focusList != null && focusList.size() > 0)
        {
            CrouselItemBean bean = new CrouselItemBean();
            bean.setViewType(20);
            bean.setFocus(focusList);
            toplist.add(0, bean);
        }
        listAdapter.setDatas(newslist);
        listAdapter.addFirst(toplist);
    }

    /**
     * Merges a refresh into existing rows. The carousel is marked local top, and all old local-top
     * rows are dropped (or the whole list when hasmore is true) so the top block is not repeated.
     * New news rows and then top rows are added at the front.
     */
    private void applyTopAndNewsPaged(List<BaseListData> toplist, List<BaseListData> focusList,
            List<BaseListData> newslist, boolean hasmore)
    {
        if (focusList != null && focusList.size() > 0)
        {
            CrouselItemBean bean = new CrouselItemBean();
            bean.setViewType(20);
            bean.setFocus(focusList);
            bean.setLocalTop(true);
            toplist.add(0, bean);
        }

        // 删除list中的置顶
        List<BaseListData> datas = listAdapter.getDatas();
        if (datas != null)
        {
            if (!hasmore)
            {
                // Rows are collected first and removed afterwards, since removing inside the
                // for-each would throw ConcurrentModificationException.
                List<BaseListData> delete = new ArrayList<BaseListData>();
                for (BaseListData d : datas)
                {
                    if (d.isLocalTop())
                    {
                        delete.add(d);
                    }
                }
                for (BaseListData d : delete)
                {
                    datas.remove(d);
                }
                listAdapter.setDatas(datas);

            }
            else
            {

                listAdapter.clearData();
            }
        }
        // refresh add list
        listAdapter.addFirst(newslist);
        listAdapter.addFirst(toplist);
    }

    /**
     * Removes every view-type-61 marker row directly from the adapter's list in two passes, for
     * the same iteration reason; it does not redraw, and the response handler notifies afterwards.
     */
    public void removeEndMarker()
    {
        List<BaseListData> listItems = listAdapter.getDatas();
        List<BaseListData> items = new ArrayList<BaseListData>();
        for (BaseListData item : listItems)
        {
            if (item.getViewType() == 61)
            {
                items.add(item);
            }
        }
        for (BaseListData item : items)
        {
            listItems.remove(item);
        }

    }

    /**
     * Starts the cache task with the given starting id; the callback receives the rows once the
     * task posts its result.
     */
    private void loadFromDb(String _lastId, final ResultCallback callBack)
    {
        HeadlineCacheTask async = new HeadlineCacheTask(callBack);
        async.execute(_lastId);
    }

    /**
     * Turns each news row into a record keyed channelId_category_id, such as "5_headline_900",
     * which is the key markReadStatus looks up. Records are built on the calling thread and
     * written on a new thread. Nothing is saved when no user is logged in.
     */
    private void saveToDb(List<BaseListData> datas)
    {
        int l = datas.size();
        List<HomepageItemRecord> items = new ArrayList<HomepageItemRecord>(l);
        final String userid = UserManager.getInstance().getUserId();
        if (userid == null)
        {
            return;
        }

        for (int i = 0; i < l; i++)
        {
            BaseListData it = datas.get(i);
            String dateid = it.getId() + "";
            String data = it.getJsonResource();
            String id_type_time = channelId + "_" + homeBall.getCategory() + "_" + dateid;
            HomepageItemRecord item = new HomepageItemRecord(id_type_time, channelId + "",
                    homeBall.getCategory(), dateid, data);
            items.add(item);
        }
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                homepageDb.saveItems(userid, items);
            }
        }).start();

    }

    /**
     * Loads every read record for the user on the calling thread. A row counts as read only when
     * its record exists and its state is exactly "1"; a missing user leaves the flags unchanged.
     */
    private void markReadStatus(List<BaseListData> items)
    {
        String userid = UserManager.getInstance().getUserId();
        if (userid == null)
        {
            Log.e(getClass().getName(), "userid is null");
        }
        else
        {
            HashMap<String, HomepageReadRecord> map = homepageDb.getReadRecords(userid);
            for (BaseListData i : items)
            {
                String id_type_time = channelId + "_" + homeBall.getCategory() + "_" + i.getId();
                HomepageReadRecord lis = map.get(id_type_time);
                if (lis == null || lis.getReadState() == null || !lis.getReadState().equals("1"))
                {
                    i.setHasRead(false);
                }
                else
                {
                    i.setHasRead(true);
                }

            }
        }
    }

    /**
     * Writes the read record on a new thread; channelId and category are read when that thread
     * runs, and nothing is saved without a user.
     */
    private void saveReadRecord(BaseListData item)
    {
        String userid = UserManager.getInstance().getUserId();
        if (userid == null)
        {
            return;
        }
        final String dataid = item.getId() + "";
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                homepageDb.saveReadRecord(userid, channelId + "", category, dataid);

            }
        }).start();
    }

    @Override
    public void onHttpError(HttpRequest _request)
    {
        // Same dismissed shortcut as onHttpResponse.
        if (dismissed)
        {
            refreshList.onRefreshComplete();
        }
        else
        {
            int id = _request.getRequestId();
            if (id == 1002 || id == 1004 || id == 1003 || id == 150001 || id == 150002
                    || id == 150003)
            {
                long thisid = (Long) _request.getKeyValue("id");
                Object type = _request.getKeyValue("type");
                // Errors for another channel or category only clear refreshing; ids outside the
                // listed ones skip this check.
                if (thisid != channelId || !category.equals(type))
                {
                    refreshing = false;
                    return;
                }
            }
            // Every matching error reopens load more, so the next idle scroll can retry.
            canLoadMore = true;
            switch (id)
            {
            case 150001: {
                if (listAdapter.getCount() == 0)
                {
                    // The network-error view replaces the list only when nothing is on screen;
                    // otherwise existing rows stay.
                    loadingHelper.showNetError();
                }
                else
                {
                    loadingHelper.hideLoading();
                }
                tipShowing = false;
            }
                break;
            case 150003: {
                CircleNavigator.showToast(getContext(),
                        R.string.cricle_manage_networkerror);
                // Load more failed: the footer shows the error state while current rows stay.
                showFooterError();
            }
                break;
            case 150002: {
                if (listAdapter.getCount() == 0)
                {
                    loadingHelper.showNetError();
                }

                tipShowing = false;
                // A failed refresh still ends the pull animation, which runs onComplete and clears
                // refreshing.
                refreshList.onRefreshComplete();
            }
                break;
            default:
                CircleNavigator.showToast(getContext(), R.string.cricle_manage_networkerror);
                break;
            }
        }
    }

    /**
     * Returns false for SRP, SPECIAL_TOPIE, HISTORY and YAOWEN. Those channels skip the database
     * cache and the new-item tip, and refreshes replace their whole list.
     */
    private boolean supportsPaging(String type)
    {
        return !type.equals(HomeBallBean.SRP)
                && !type.equals(HomeBallBean.SPECIAL_TOPIE)
                && !type.equals(HomeBallBean.HISTORY)
                && !type.equals(HomeBallBean.YAOWEN);
    }

    public void setTitle(String meg)
    {
        // Falls back to the default title when StringUtils.isEmpty reports the text as empty.
        titleView.setText(StringUtils.isEmpty(meg) ? "推荐" : meg);
    }
}
