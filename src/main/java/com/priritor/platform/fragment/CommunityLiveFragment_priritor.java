package com.priritor.platform.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.priritor.platform.Utils.PageLoader;
import com.veldania.priritor.R;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.live.activity.ForecastListActivity;
import com.veldania.priritor.live.activity.LiveActivity;
import com.veldania.priritor.live.activity.LiveMeetingActivity;
import com.veldania.priritor.live.activity.LiveReViewPlayActivity;
import com.veldania.priritor.live.activity.LiveSeriesDetailActivity;
import com.veldania.priritor.live.activity.LiveSkipActivity;
import com.veldania.priritor.live.activity.LiveWebActivity;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.model.LiveRoom;
import com.veldania.priritor.live.model.LiveSeries;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.utils.LiveReportUtils;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.live.utils.NetworkUtils;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.live.views.customviews.ForecastHeaderView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.pulltorefresh.CFootView;

import delegate.DelegateAdapter;

import adapter.LiveListAdapter;

import liveview.CommunityLiveView;

import http.HttpRequestManager;

import java.util.ArrayList;

public class CommunityLiveFragment_priritor extends SRPFragment implements CommunityLiveView
{
    /**
     * The header and footer are added to the inner ListView from getRefreshableView, so click
     * positions include the header rows.
     */
    private PullToRefreshListView listView;
    private LinearLayout loadingLayout;
    private LinearLayout headerLayout;
    private LoadingView loadingView;
    private ImageView emptyImage;
    private View rootView;
    private LiveListAdapter adapter;
    private CFootView footView;
    private PageLoader pageLoader;
    /**
     * Set to 0 by addFooter and to 1 by removeFooter.
     */
    private int footerState;
    private int lastVisibleEnd;// 最后一个显示item的位置
    private DelegateAdapter delegateAdapter;
    private static Context appContext;
    private String srpId;
    /**
     * Static, so one timestamp is shared by every instance; only isFastClick reads and writes it.
     */
    private static long lastClickTime;
    private ForecastHeaderView headerView;

    /**
     * The application context is kept in a static field shared by all instances. Network checks,
     * toasts and launching LiveActivity use the attached Activity.
     */
    public static CommunityLiveFragment_priritor newInstance(Context context)
    {
        // The application context is stored rather than the passed context, so the static field
        // does not hold on to an Activity.
        appContext = context.getApplicationContext();
        return new CommunityLiveFragment_priritor();
    }

    /**
     * Returns true when less than 2000 ms have passed since the last accepted click, and only
     * accepted clicks move the timestamp. Example: a click accepted at t=0, then a click at 1500
     * returns true and is ignored, then a click at 2100 returns false and becomes the new
     * reference.
     */
    public static boolean isFastClick()
    {
        long time = System.currentTimeMillis();
        boolean result;
        if (time - lastClickTime < 2000L)
        {
            result = true;
        } else
        {
            lastClickTime = time;
            result = false;
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With a null root, the layout's root layout attributes are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.community_live_layout, null, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first because it creates listView, loadingView, headerView and
        // emptyImage, which the next two calls use. initAdapter also starts the first request.
        initViews();
        initAdapter();
        initListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // Visibility changes are deliberately ignored
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // headerView exists only after initHeader has run.
        if (headerView != null)
        {
            headerView.resume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (headerView != null)
        {
            headerView.pause();
        }
    }

    private void initViews()
    {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.content_list);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_data_loading);
        // LoadingView draws its loading, failure and network-error states inside loadingLayout,
        // and its retry action comes back through clickRefresh.
        loadingView = new LoadingView(getActivity(), loadingLayout);
        initHeader();
    }

    private void initHeader()
    {
        // The container stacks the forecast header and then the empty image, so the empty-state
        // tip scrolls inside the list above the rows. It is created INVISIBLE.
        headerLayout = new LinearLayout(getActivity());
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setVisibility(View.INVISIBLE);
        headerView = new ForecastHeaderView(getActivity());
        emptyImage = new ImageView(getActivity());
        // A top padding of 50 dp, converted to pixels for this screen.
        emptyImage.setPadding(0, DensityUtils.dip2px(getContext(), 50.0F), 0, 0);
        emptyImage.setVisibility(View.GONE);
        headerView.addTo(headerLayout);
        headerLayout.addView(emptyImage);
        headerView.setup();
        ((ListView) listView.getRefreshableView()).addHeaderView(headerLayout);
        ((ListView) listView.getRefreshableView()).setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
        ((ListView) listView.getRefreshableView()).setDividerHeight(DensityUtils.dip2px(getActivity(),3.0f));
        // add footview
        footView = (CFootView) activity.getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
        // A single footer view is inflated once, then added and removed by addFooter and
        // removeFooter.
        footView.initView();
        ((ListView) listView.getRefreshableView()).setFooterDividersEnabled(false);
    }

    private void initAdapter()
    {
        // The adapter starts with an empty list. Rows reach it later through the view callbacks.
        adapter = new LiveListAdapter(getActivity(), new ArrayList<>());

        // The loader takes getSrpId at construction, so setSrpId must be called before
        // onActivityCreated or the loader gets null.
        pageLoader = new PageLoader(getActivity(), this, getSrpId());
        delegateAdapter = new DelegateAdapter(getActivity());

        // The delegate adapter is attached before setAdapter, so the list's first layout already
        // uses it.
        adapter.setDelegateAdapter(delegateAdapter);
        listView.setAdapter(adapter);
        // Loading is shown before the first request, with code 2025, is issued.
        showLoadingState();
        pageLoader.start(2025);
    }

    private void reloadData()
    {
        if (pageLoader != null)
        {
            // Uses code 2026, the same code as the two retry paths below.
            pageLoader.start(2026);
        }
    }

    private void initListeners()
    {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                if (adapter != null)
                {
                    // Offline, onRefreshComplete is called at once so the pull indicator stops.
                    // Online, completing the refresh is left to the reload path.
                    if (!NetworkUtils.isNetworkAvailable(getActivity()))
                    {
                        ToastUtils.showToast(getActivity(), getString(R.string.network_error));
                        listView.onRefreshComplete();
                    } else
                    {
                        reloadData();
                    }
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                if (adapter != null)
                {
                    // This is the number of data rows, while lastVisibleEnd is measured in
                    // ListView positions, which count header rows too. Example: with 10 data rows,
                    // the check passes once firstVisibleItem + visibleItemCount reaches 10.
                    int itemsLastIndex = adapter.getCount();
                    // 判断滚动到底部 服务器分页数据
                    if (itemsLastIndex >= 0 && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                            && (lastVisibleEnd >= itemsLastIndex))
                    {
                        // hasMore stops paging after the last page. isLoadEnabled is turned off
                        // before the request, so further idle events cannot start the same page
                        // again until the loader turns it back on.
                        if (pageLoader.hasMore() && pageLoader.isLoadEnabled())
                        {
                            pageLoader.setLoadEnabled(false);
                            // The footer is added before the request so that "loading more" is
                            // visible while the page is fetched.
                            addFooter();
                            pageLoader.start(2027);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // Saved here so that onScrollStateChanged can test it when scrolling stops.
                lastVisibleEnd = firstVisibleItem + visibleItemCount;
            }
        });
        loadingView.setLoadingStateListener(new LoadingView.LoadingStateListener()
        {
            @Override
            public void clickRefresh()
            {
                if (pageLoader != null)
                {
                    // Retry from the LoadingView's error or failure state.
                    pageLoader.start(2026);
                }
            }
        });
        emptyImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (pageLoader != null)
                {
                    // The empty-state image becomes a loading animation before the reload, so the
                    // tap gets visible feedback.
                    showLoadingAnim();
                    pageLoader.start(2026);
                }
            }
        });
        headerView.setClickListener(new ForecastHeaderView.ClickListener()
        {
            @Override
            public void onClick()
            {
                // Opens the full forecast list for the current srpId, then reports the click.
                ForecastListActivity.invoke(getActivity(), getSrpId());
                LiveReportUtils.onForecastMoreClick(getActivity());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {

                // Subtracts the header rows to turn a list position into a data index. Example:
                // with one header, position 1 maps to index 0, and the header at position 0 maps
                // to -1 and is rejected. Positions at or past the adapter count, such as the
                // footer, are rejected too.
                int relPosition = position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
                // isFastClick is evaluated first, so a tap on the header or footer still moves the
                // click timestamp.
                if (!isFastClick() && relPosition >= 0 && relPosition < adapter.getCount())
                {

                    BaseDelegatedMod o = (BaseDelegatedMod) adapter.getData().get(relPosition);
                    // Forecast taps are reported for every ForecastInfo row, before and regardless
                    // of the invoke-type dispatch.
                    if (o instanceof ForecastInfo)
                    {
                        LiveReportUtils.onForecastItemClick(getActivity());
                    }
                    // Each invoke-type branch below casts the row to the model type it expects for
                    // that value.
                    if (o.getInvokeType() == 10000)
                    {
                        if (o instanceof LiveListInfo)
                        {
                            LiveListInfo itemBean = (LiveListInfo) o;
                            LiveRoom roomInfo = itemBean.getLiveRoom();
                            LiveAnchorInfo anchorInfo = itemBean.getAnchorInfo();
                            // A LiveListInfo opens LiveActivity only when both its anchor and its
                            // room are present. Otherwise the tap does nothing.
                            if (anchorInfo != null && roomInfo != null)
                            {
                                // The numeric user id is turned into a String by concatenating it
                                // with "".
                                LiveActivity.invoke(getActivity(), 0, false, itemBean.getAnchorInfo().getUserId() + "",
                                        itemBean.getAnchorInfo().getNickname(), itemBean.getAnchorInfo().getUserImage(),
                                        itemBean.getLiveRoom().getRoomId(), itemBean.getLiveRoom().getWatchCount(),
                                        itemBean.getShortUrl(), itemBean.getTitle(), itemBean.getLiveId(), 0);
                            }
                        } else if (o instanceof LiveStatInfo)
                        {
                            LiveStatInfo itemBean = (LiveStatInfo) o;
                            if (itemBean != null)
                            {
                                // LiveStatInfo carries no anchor or room, so the anchor id and
                                // name are passed empty and the room id is passed as 0.
                                LiveActivity.invoke(getActivity(), 0, false, "", "", itemBean.getLiveThumb(), 0,
                                        itemBean.getWatchCount(), itemBean.getShortUrl(), itemBean.getTitle(),
                                        itemBean.getLiveId(), 0);
                            }
                        }
                    } else if ((o.getInvokeType() == 10001) || (o.getInvokeType() == 85))
                    {
                        // For invoke type 10001 or 85, view type 10004 marks a LiveStatInfo, and
                        // any other view type is read as a ForecastInfo.
                        if (o.getViewType() == 10004)
                        {
                            LiveStatInfo info = (LiveStatInfo) o;
                            // Live status 1 opens LiveSkipActivity. Any other status opens
                            // LiveWebActivity, with the host and remind flags turned into booleans
                            // by comparing them with 1.
                            if (info.getLiveStatus() == 1)
                            {
                                LiveSkipActivity.invoke(getContext(), info.getForeshowId() + "", info.getLiveThumb());
                            } else
                            {
                                LiveWebActivity.invoke(getContext(), info.getUrl(), info.getBeginTime(), info.getTitle(),
                                        info.getIsHost() == 1, info.getForeshowId() + "", info.getIsOpenRemind() == 1);
                            }
                        } else
                        {
                            ForecastInfo info = (ForecastInfo) o;
                            if (info.getLiveStatus() == 1)
                            {
                                LiveSkipActivity.invoke(getContext(), info.getForeshowId() + "", info.getLiveThumb());
                            } else
                            {
                                LiveWebActivity.invoke(getContext(), info.getUrl(), info.getBeginTime(), info.getTitle(),
                                        info.getIsHost() == 1, info.getForeshowId() + "", info.getIsOpenRemind() == 1);
                            }
                        }
                    } else if (o.getInvokeType() == 10002)
                    {
                        LiveForshow reviewInfo = (LiveForshow) o;

                        LiveAnchorInfo anchorInfo = reviewInfo.getAnchorInfo();
                        if (anchorInfo != null)
                            anchorInfo.getNickname();
                        // Copies the replay fields from the LiveForshow into a new LiveReviewInfo,
                        // with the numeric foreshow id turned into a String.
                        LiveReviewInfo liveReviewInfo = new LiveReviewInfo();
                        liveReviewInfo.setForeshowId(reviewInfo.getForeshowId() + "");
                        liveReviewInfo.setWatchCount(reviewInfo.getWatchCount());
                        liveReviewInfo.setLiveThumb(reviewInfo.getLiveThumb());
                        liveReviewInfo.setTitle(reviewInfo.getTitle());
                        liveReviewInfo.setAnchorInfo(reviewInfo.getAnchorInfo());
                        liveReviewInfo.setShortUrl(reviewInfo.getShortUrl());
                        liveReviewInfo.setLiveId(reviewInfo.getLiveId());
                        LiveReViewPlayActivity.invoke(context, liveReviewInfo);
                    } else if (o.getInvokeType() == 10003)
                    {
                        // 直播系列
                        LiveSeries series = (LiveSeries) o;
                        if (series != null)
                        {
                            // Opens series detail by foreshow id.
                            LiveSeriesDetailActivity.invoke(context, series.getForeshowId());
                        }
                    } else if (o.getInvokeType() == 10004)
                    {
                        // 直播访谈
                        if (o.getViewType() == 10001)
                        {
                            // For invoke type 10004, view type 10001 is a ForecastInfo and
                            // anything else is a LiveStatInfo. Both open the meeting screen with
                            // the same id and thumb.
                            ForecastInfo info = (ForecastInfo) o;
                            LiveMeetingActivity.invoke(context, info.getForeshowId() + "", info.getLiveThumb());
                        } else
                        {
                            LiveStatInfo info = (LiveStatInfo) o;
                            LiveMeetingActivity.invoke(context, info.getForeshowId() + "", info.getLiveThumb());
                        }

                    } else if (o.getInvokeType() == 10005)
                    {
                        LiveForshow info = (LiveForshow) o;
                        // Invoke type 10005 opens the meeting screen straight from a LiveForshow.
                        LiveMeetingActivity.invoke(context, info.getForeshowId() + "", info.getLiveThumb());

                    } else
                    {
                        // For any other invoke type, only a ForecastInfo with live status 1 opens
                        // anything.
                        if (o instanceof ForecastInfo)
                        {
                            ForecastInfo itemBean = (ForecastInfo) o;
                            if (itemBean.getLiveStatus() == 1)
                            {
                                LiveSkipActivity.invoke(getActivity(), itemBean.getForeshowId() + "",
                                        itemBean.getLiveThumb());
                            }
                        }
                    }
                }
            }
        });
    }

    public void showLoadingState()
    {
        loadingView.showLoading();
    }

    @Override
    public void onLoadSuccess()
    {
        loadingView.hideLoading();
        // The list is made visible as the loading overlay is hidden.
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadEmpty()
    {
        listView.setVisibility(View.VISIBLE);
        loadingView.hideLoading();
        // An empty result shows a different tip image depending on whether the network is
        // reachable at that moment.
        if (HttpRequestManager.getInstance().isNetworkAvailable(getActivity()))
        {
            emptyImage.setImageResource(R.drawable.loading_no_data_tip);
            emptyImage.setVisibility(View.VISIBLE);
        } else
        {
            emptyImage.setImageResource(R.drawable.loading_net_error_tip);
            emptyImage.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onNetError()
    {
        // Switches the LoadingView to its network-error state, whose retry leads back to
        // clickRefresh.
        loadingView.showNetError();
    }

    @Override
    public void onLoadFailed()
    {
        // Switches the LoadingView to its load-failed state, which offers the same retry.
        loadingView.showLoadFailed();
    }

    public void addFooter()
    {
        footerState = 0;
        // The footer is added only when the list has no footer, so calling this twice does not add
        // it twice.
        if (((ListView) listView.getRefreshableView()).getFooterViewsCount() == 0)
        {
            ((ListView) listView.getRefreshableView()).addFooterView(footView);
        }
        if (listView != null)
        {
            // It is switched to the "loading more" look and made visible every time, in case it
            // was left in another state.
            footView.showLoadingMore();
            footView.setVisibility(View.VISIBLE);
            if (((ListView) listView.getRefreshableView()).getFooterViewsCount() == 0)
                ((ListView) listView.getRefreshableView()).addFooterView(footView);
        }
    }

    /*
     * (non-Javadoc)
     * @see liveview.CommunityLiveView#removeFooter()
     */
    @Override
    public void removeFooter()
    {
        footerState = 1;
        // The footer is removed only when one is attached.
        if (listView != null && ((ListView) listView.getRefreshableView()).getFooterViewsCount() > 0)
        {
            ((ListView) listView.getRefreshableView()).removeFooterView(footView);
        }
    }

    public void showLoadingAnim()
    {
        // Reuses emptyImage as a spinner until the next load callback replaces or hides it.
        emptyImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.common_loading_anim));
        emptyImage.setVisibility(View.VISIBLE);
    }

    /*
     * (non-Javadoc)
     * @see liveview.CommunityLiveView#hideEmptyImage()
     */
    @Override
    public void hideEmptyImage()
    {
        // Hides the image whether it is showing the empty tip or the loading animation.
        emptyImage.setVisibility(View.GONE);
    }

    /* (non-Javadoc)
     * @see liveview.CommunityLiveView#getListView()
     */
    @Override
    public PullToRefreshListView getListView()
    {
        return listView;
    }

    /* (non-Javadoc)
     * @see liveview.CommunityLiveView#getAdapter()
     */
    @Override
    public LiveListAdapter getAdapter()
    {
        return adapter;
    }

    /* (non-Javadoc)
     * @see liveview.CommunityLiveView#getHeaderLayout()
     */
    @Override
    public LinearLayout getHeaderLayout()
    {
        return headerLayout;
    }

    /* (non-Javadoc)
     * @see liveview.CommunityLiveView#getHeaderView()
     */
    @Override
    public ForecastHeaderView getHeaderView()
    {
        return headerView;
    }

    /* (non-Javadoc)
     * @see liveview.CommunityLiveView#getSrpId()
     */
    @Override
    public String getSrpId()
    {
        return srpId;
    }

    /**
     * The loader keeps the value it saw at construction, while the forecast header click reads the
     * current value each time.
     */
    public void setSrpId(String srpId)
    {
        this.srpId = srpId;
    }

}
