/*
 * Shows a pull-to-refresh list of live entries under a forecast header, loads its pages through a
 * ListLoader, and opens the matching screen when an entry is tapped. onActivityCreated builds the
 * views, then the adapter and loader, which starts the first load, then the listeners. The loader
 * is handed this fragment as its CommunityLiveView, whose callbacks below switch between loading,
 * content, error, empty and footer states. Pull-to-refresh, the loading view's retry and the
 * header image's retry all start the loader with the same code, while stopping at the bottom
 * starts the next page. Item taps are throttled by a static two-second click timer shared by every
 * instance.
 */
package com.veldania.priritor.live.fragment;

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

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.activity.ForecastListActivity;
import com.veldania.priritor.live.activity.LiveActivity;
import com.veldania.priritor.live.activity.LiveMeetingActivity;
import com.veldania.priritor.live.activity.LiveReViewPlayActivity;
import com.veldania.priritor.live.activity.LiveSeriesDetailActivity;
import com.veldania.priritor.live.activity.LiveSkipActivity;
import com.veldania.priritor.live.activity.LiveWebActivity;
import com.veldania.priritor.fragment.BaseFragment;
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
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.live.views.customviews.ForecastHeaderView;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import delegate.DelegateAdapter;

import adapter.LiveListAdapter;

import view.CommunityLiveView;

import loader.ListLoader;

import java.util.ArrayList;

public class CommunityLiveFragment extends BaseFragment implements CommunityLiveView  {
    
    private View rootView;
        
    /**
     * Static and written only by newInstance, so every instance shares the application context of
     * the latest call. A fragment created any other way uses whatever an earlier call left here, or
     * null. Screens are started from the attached Activity.
     */
    private static Context  appContext;
    /**
     * Time of the last accepted item tap; static, so the throttle in isFastClick spans all
     * instances.
     */
    private static long     lastClickTime;
    
    private PullToRefreshListView listView;
    private LinearLayout      loadingLayout;
    private LoadingView       loadingView;
    private CFootView         footView;
    private ListLoader        listLoader;
    private LinearLayout      headerLayout;
    private ImageView         headerImage;
    private ForecastHeaderView     forecastHeader;
    private LiveListAdapter   adapter;
    private DelegateAdapter viewFactory;
    /**
     * Must be set through setSrpId before onActivityCreated, because initAdapter hands the value
     * to the ListLoader once; the forecast-header tap reads it again at tap time.
     */
    private String srpId;
    private int footerState;
    
    // 记录当前item位置
    private int lastVisibleIndex;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not resolved against the
        // container; the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.community_live_layout, null, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {       
        super.onViewCreated(view, savedInstanceState);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews creates listView, headerImage, forecastHeader and loadingView,
        // which initAdapter and bindListeners dereference, and initAdapter issues the first load
        // request.
        initViews();
        initAdapter();
        bindListeners();
    }
    
    /**
     * 空实现，不调用父类
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {}
    
    /**
     * Sets the static context; the listeners use the attached Activity.
     */
    public static CommunityLiveFragment newInstance(Context context) {
        appContext = context.getApplicationContext();
        // srpId is not set here; callers must call setSrpId on the result before the fragment
        // reaches onActivityCreated.
        CommunityLiveFragment fragment = new CommunityLiveFragment();
        return fragment;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Null until onActivityCreated has run initHeader, so a resume or pause before that leaves
        // the header alone.
        if(forecastHeader != null) {
            forecastHeader.resume();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if(forecastHeader != null) {
            forecastHeader.pause();
        }
    }
    
    /**
     * 初始化控件
     */
    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.content_list);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_data_loading);
        loadingView = new LoadingView(getActivity(), loadingLayout);
        initHeader();
    }
    
    private void initHeader() {
        headerLayout  = new LinearLayout(getActivity());
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        // INVISIBLE keeps the header's space; this class never makes it visible itself but hands
        // it out through getHeaderLayout.
        headerLayout.setVisibility(View.INVISIBLE);
        forecastHeader = new ForecastHeaderView(getActivity());
        headerImage = new ImageView(getActivity());
        // 50dp of top padding converted to pixels for the screen density; the image stays GONE
        // until showError or showHeaderLoading shows it.
        headerImage.setPadding(0, DensityUtils.dip2px(getContext(), 50.0F), 0, 0);
        headerImage.setVisibility(View.GONE);
        forecastHeader.addToParent(headerLayout);
        headerLayout.addView(headerImage);
        forecastHeader.refresh();
        listView.getRefreshableView()
                .addHeaderView(headerLayout);
        listView.getRefreshableView().setDivider(new ColorDrawable(
                Color.parseColor("#F2F2F2")));
        listView.getRefreshableView().setDividerHeight(DensityUtils.dip2px(
                getActivity(), 3.0F));
        // The footer is built here but not added; showFooterLoading adds it when the next page
        // starts and removeFooter takes it out.
        footView = new CFootView(getActivity());
        footView.init();
        listView.getRefreshableView().setFooterDividersEnabled(false);
    }

    
    private void initAdapter() {
        adapter = new LiveListAdapter(getActivity(), new ArrayList<>());
        listLoader = new ListLoader(getActivity(), this, getSrpId());
        viewFactory = new DelegateAdapter(getActivity());
        adapter.setDelegateAdapter(viewFactory);
        listView.setAdapter(adapter);
        showLoading();
        // The first load uses code 1008, while refresh and retry use 1009 and the next page 10010.
        listLoader.start(1008);
    }
    
    private void refreshData() {
        if (null != listLoader) {
            listLoader.start(1009);
        }
    }
    
    private void bindListeners() {
        // 下拉刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (adapter != null) {
                    // When offline, the pull is ended with onRefreshComplete and no load starts,
                    // so the refresh indicator does not wait for a result that never comes.
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        ToastUtils.showToast(getActivity(), getString(R.string.network_error));
                        listView.onRefreshComplete();
                        return;
                    }
                    refreshData();
                }
            }
        });

        // 滚动更多
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (adapter != null) {
                    // getCount counts only data items, while lastVisibleIndex counts ListView rows
                    // including the header row.
                    int itemsLastIndex = adapter.getCount();
                    if (itemsLastIndex >= 0) {
                        // With one header and 10 items, rows 4 to 9 visible give lastVisibleIndex
                        // 10, which already meets the count of 10, so the next page starts about
                        // one row before the last item is on screen, once scrolling stops.
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                && lastVisibleIndex >= itemsLastIndex) {
                            if (listLoader.hasMore()) {
                                if (listLoader.isLoadEnabled()) {
                                    // Disabled before starting so further idle events at the
                                    // bottom do not request the same page again; nothing in this
                                    // class turns it back on.
                                    listLoader.setLoadEnabled(false);
                                    // 开始加载下页
                                    showFooterLoading();
                                    listLoader.start(10010);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Exclusive end of the visible rows: first visible row index plus how many rows
                // are visible.
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
            }
        });

        // 加载异常点击重新刷新
        loadingView.setRefreshListener(new LoadingView.LoadingStateListener() {
            @Override
            public void clickRefresh() {
                if (null != listLoader) {
                    listLoader.start(1009);
                }
            }
        });

        // 加载无网点击重新刷新
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listLoader) {
                    // The header image shows a loading animation while the retry runs;
                    // hideHeaderImage hides it again.
                    showHeaderLoading();
                    listLoader.start(1009);
                }
            }
        });
        
        // 即将开始点击事件
        forecastHeader.setClickListener(new ForecastHeaderView.ClickListener() {
            @Override
            public void onClick() {
                ForecastListActivity.startWithSrpId(getActivity(), getSrpId());
                LiveReportUtils.reportForecastMoreClick(getActivity());
            }
        });
        
        // 直播列表点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // ListView positions include header rows; with one header, a tap on row 3 becomes
                // data index 2, and a tap on the header becomes -1 and is ignored.
                position = position - listView.getRefreshableView().getHeaderViewsCount();
                // isFastClick runs first, so a tap that then fails the range check, such as one on
                // the footer whose position equals the item count, still starts the two-second
                // window.
                if (isFastClick() || position < 0 || position >= adapter.getCount()) {
                    return;
                }
                BaseDelegatedMod model = adapter.getData().get(position);
                // The forecast click is reported for any ForecastInfo before dispatch, whichever
                // branch then opens a screen.
                if(model instanceof ForecastInfo) {
                    LiveReportUtils.reportForecastItemClick(getActivity());
                }
                // Each branch casts the model to the class its invoke type implies, so the
                // adapter's data must pair types and codes that way or the cast throws
                // ClassCastException.
                if (model.getInvokeType() == 10000) {  // 进入直播间
                    LiveListInfo listInfo = (LiveListInfo) model;
                    LiveRoom  room = listInfo.getLiveRoom();
                    LiveAnchorInfo info = listInfo.getAnchorInfo();
                    // Without both an anchor and a room the tap does nothing.
                    if(info == null || room == null)
                        return ;
                    LiveActivity.start(getActivity(), 0, false,
                            "" + listInfo.getAnchorInfo().getUserId(), listInfo
                                    .getAnchorInfo().getNickname(), listInfo
                                    .getAnchorInfo().getUserImage(), listInfo
                                    .getLiveRoom().getRoomId(), listInfo
                                    .getLiveRoom().getWatchCount(), listInfo
                                    .getShortUrl(), listInfo.getTitle(),
                            listInfo.getLiveId(), 0);
                } else if (model.getInvokeType() == 10001 || model.getInvokeType() == 85) {  // 打开url
                    // View type 10004 marks a LiveStatInfo, any other a ForecastInfo; both then
                    // choose alike: liveStatus 1 opens LiveSkipActivity, any other value opens
                    // LiveWebActivity with isHost and isOpenRemind turned into booleans by
                    // comparing them with 1.
                    if(model.getViewType() == 10004) {
                        LiveStatInfo stat = (LiveStatInfo)model;
                        if(stat.getLiveStatus() == 1) {
                            LiveSkipActivity.start(getContext(), stat.getForeshowId() + "", stat.getLiveThumb());
                        } else {
                            LiveWebActivity.start(getContext(), stat.getUrl(), stat.getBeginTime(), stat.getTitle(), 
                                    stat.getIsHost() == 1, stat.getForeshowId() + "", stat.getIsOpenRemind() == 1);
                        }
                    } else {
                        ForecastInfo info = (ForecastInfo)model;
                        if(info.getLiveStatus() == 1) {
                            LiveSkipActivity.start(getContext(), info.getForeshowId() + "", info.getLiveThumb());
                        } else {
                            LiveWebActivity.start(getContext(), info.getUrl(), info.getBeginTime(), info.getTitle(), 
                                    info.getIsHost() == 1, info.getForeshowId() + "", info.getIsOpenRemind() == 1);
                        }
                    }
                } else if (model.getInvokeType() == 10002) {  // 回听
                    LiveForshow live = (LiveForshow) model;
                    LiveAnchorInfo info = live.getAnchorInfo();
                    String nickname = "";
                    if(info != null) {
                       nickname = info.getNickname();
                    }
                    // Copies the replay fields into a new LiveReviewInfo for the player screen,
                    // turning foreshowId into a String.
                    LiveReviewInfo reviewInfo = new LiveReviewInfo();
                    reviewInfo.setForeshowId(live.getForeshowId() + "");
                    reviewInfo.setWatchCount(live.getWatchCount());
                    reviewInfo.setLiveThumb(live.getLiveThumb());
                    reviewInfo.setTitle(live.getTitle());
                    reviewInfo.setAnchorInfo(live.getAnchorInfo());
                    reviewInfo.setShortUrl(live.getShortUrl());
                    reviewInfo.setLiveId(live.getLiveId());
                    LiveReViewPlayActivity.launch(getActivity(), reviewInfo);
                } else if (model.getInvokeType() == 10003) { // 活动预告
                    LiveSeries series = (LiveSeries)model;
                    if(series != null) {
                        LiveSeriesDetailActivity.start(getActivity(), series.getForeshowId());
                    }
                    
                } else if (model.getInvokeType() == 10004) { // 活动在播
                    // View type 10001 carries a ForecastInfo, any other a LiveStatInfo; both open
                    // the meeting screen with the same two values.
                    if(model.getViewType() == 10001) {
                        ForecastInfo statInfo = (ForecastInfo)model;
                        LiveMeetingActivity.start(getActivity(), statInfo.getForeshowId() + "", statInfo.getLiveThumb());
                    } else {
                        LiveStatInfo statInfo = (LiveStatInfo)model;
                        LiveMeetingActivity.start(getActivity(), statInfo.getForeshowId() + "", statInfo.getLiveThumb());
                    }
                } else if(model.getInvokeType() == 10005) { // 活动回听
                    LiveForshow live = (LiveForshow)model;
                    LiveMeetingActivity.start(getActivity(), live.getForeshowId() + "", live.getLiveThumb());
                } else if (model instanceof ForecastInfo) {  // 即将开始跳转
                    ForecastInfo info = (ForecastInfo)model;
                    if(info.getLiveStatus() == 1) {
                        LiveSkipActivity.start(getActivity(), info.getForeshowId() + "", info.getLiveThumb());
                    }
                }
            }
        });
    }
    
    /**
     * 是否为快速点击事件(2秒钟之内)
     * @return
     */
    public static boolean isFastClick() {
        // Blocked taps leave lastClickTime unchanged, so the window counts from the last accepted
        // tap: taps 1500 ms and 2100 ms after an accepted one give true, then false.
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) < 2000L) {
            // 点击间隔<2秒,返回true
            flag = true;
        } else {
            // 否则更新时间,返回false
            lastClickTime = currentClickTime;
            flag = false;
        }
        return flag;
    }
    

    public void showLoading() {
        loadingView.startLoading();
    }

    @Override
    public void showContent() {
        loadingView.hideLoading();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        // Both branches show the header image: with a network the no-data tip is shown, without
        // one the network-error tip, and tapping the image then retries.
        listView.setVisibility(View.VISIBLE);
        loadingView.hideLoading();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            headerImage.setImageResource(R.drawable.loading_no_data_tip);
            headerImage.setVisibility(View.VISIBLE);
        } else {
            headerImage.setImageResource(R.drawable.loading_net_error_tip);
            headerImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        loadingView.hideLoading();
    }

    @Override
    public void showEmpty() {
        loadingView.showEmpty();
    }


    public void showFooterLoading() {
        // The footer count check keeps footView from being added twice over repeated calls; any
        // footer already present, not only footView, also skips the add.
        footerState = 0;
        if (listView.getRefreshableView().getFooterViewsCount() == 0) {
            listView.getRefreshableView().addFooterView(footView);
        }
        if (listView != null) {
            footView.showLoading();
            footView.setVisibility(View.VISIBLE);
            if (listView.getRefreshableView().getFooterViewsCount() == 0) {
                listView.getRefreshableView().addFooterView(footView);
            }
        }
    }

    @Override
    public void removeFooter() {
        // Removes footView only when some footer is present, so a second call or a call before any
        // page load does nothing.
        footerState = 1;
        if (listView != null) {
            if (listView.getRefreshableView().getFooterViewsCount() > 0) {
                listView.getRefreshableView().removeFooterView(footView);
            }
        }
    }

    public void showHeaderLoading() {
        // Uses the header image's own context, so it works after the system recreates the fragment.
        headerImage.setImageDrawable(headerImage.getContext().getResources()
                    .getDrawable(R.drawable.common_loading_anim));
        headerImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHeaderImage() {
        headerImage.setVisibility(View.GONE);
    }
    
    @Override
    public PullToRefreshListView getListView() {
        // These getters implement CommunityLiveView, the interface through which ListLoader
        // receives this fragment, so code behind that interface can reach the list, adapter and
        // header views directly.
        return listView;
    }

    @Override
    public LiveListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }
    
    @Override
    public ForecastHeaderView getForecastHeader() {
        return forecastHeader;
    }
    
    public String getSrpId() {
        return srpId;
    }

    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }

}
