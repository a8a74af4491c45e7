/*
 * Shows one category's live items in a pull-to-refresh list, loads them page by page from the
 * server, and opens the matching screen when an item is tapped. setup builds the views and sends
 * the first page request when the network is up. Scrolling to the end while the server reports
 * more data fetches the next page, and pulling down forces a fresh first page. Responses come back
 * through the ResponseListener callbacks, which merge or append into the adapter and switch the
 * loading view between content, empty and network-error states. A local broadcast receiver keeps
 * each item's reminder flag in sync, and it is unregistered and re-registered as the view leaves
 * and rejoins the window.
 */
package com.veldania.priritor.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.veldania.priritor.live.R;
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
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.req.LiveValueRequest;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.live.utils.LiveActionUtils;
import com.veldania.priritor.live.utils.NetworkUtils;
import com.veldania.priritor.live.utils.PrefUtil;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.live.utils.ViewHolders;
import com.veldania.priritor.live.views.LoadingView;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import adapter.LiveListAdapter;

import live.engine.RequestSender;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own scroll listener, as the response listener for every request it sends, and as the
 * retry listener of the loading view.
 */
public class LiveValueInnerView extends FrameLayout implements
        AbsListView.OnScrollListener, ResponseListener, LoadingView.LoadingListener {
    PullToRefreshListView listView;
    LiveListAdapter adapter;
    protected LoadingView loadingView;
    private CFootView footView;
    private Activity activity;
    /**
     * Copied from the latest successful response, and together with requestIdle gates loading the
     * next page on scroll.
     */
    private boolean hasMore;
    private int lastVisibleItem = 0;
    /**
     * Set false when a request is sent and true when it is answered, so scrolling and retry do not
     * start overlapping requests.
     */
    private boolean requestIdle = true;
    private boolean stateReceiverRegistered;
    /**
     * True only after onDetachedFromWindow has unregistered the receiver, so onAttachedToWindow
     * re-registers it without registering it twice.
     */
    private boolean stateReceiverDetached;
    private LiveValueListFragment fragment;
    // 0 while the loading footer is shown, 1 once it has been removed
    int footerState;
    private int cateId = -1;

    public LiveValueInnerView(Context context, int cateId) {
        super(context);
        setup(context, cateId);
    }

    public LiveValueInnerView(Context context, AttributeSet attrs, int cateId) {
        super(context, attrs);
        setup(context, cateId);
    }

    public LiveValueInnerView(Context context, AttributeSet attrs,
            int defStyle, int cateId) {
        super(context, attrs, defStyle);
        setup(context, cateId);
    }

    /**
     * Does all its work only for a non-null context; activity stays null when the context is not
     * an Activity, and that value is still handed to LoadingView and PrefUtil.
     */
    private void setup(Context context, int cateId) {
        if (context != null) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            this.cateId = cateId;
            // The inflated layout is attached to this FrameLayout, so the list and the loading
            // container come from it.
            View view = inflate(getContext(), R.layout.value_inner_list, this);
            listView = (PullToRefreshListView) view
                    .findViewById(R.id.live_listview);
            footView = new CFootView(getContext());
            footView.initView();
            loadingView = new LoadingView(activity,
                    view.findViewById(R.id.ll_data_loading));
            ListView lv = listView.getRefreshableView();
            lv.setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
            lv.setDividerHeight(DensityUtils.dip2px(getContext(), 5.0F));
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(
                        PullToRefreshBase<ListView> refreshView) {
                    // Pulling down does nothing until the adapter exists; offline it shows a toast
                    // and ends the refresh at once, otherwise it forces a first-page request.
                    if (adapter != null) {
                        if (!NetworkUtils.isNetworkAvailable(getContext())) {
                            ToastUtils.show(getContext(), getContext()
                                    .getString(R.string.network_error));
                            listView.onRefreshComplete();
                        } else {
                            requestData(1008, true);
                        }
                    }
                }
            });
            listView.setOnScrollListener(this);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // Row 0 is the list's header, so a data row at position p maps to adapter
                    // index p - 1; for example a tap on position 3 opens the item at index 2.
                    if (!isFastClick() && position != 0) {
                        // Positions past the adapter count are the footer; it reloads only when
                        // footerState is 1, meaning the loading footer is no longer showing.
                        if (position > adapter.getCount()) {
                            if (footerState == 1) {
                                refresh(true);
                            }
                        } else {
                            BaseDelegatedMod baseMod = adapter.getDatas().get(
                                    position - 1);
                            // A ForecastInfo tap is reported first and then still goes through the
                            // invoke-type dispatch below.
                            if (baseMod instanceof ForecastInfo) {
                                LiveActionUtils.onForecastClick(getContext());
                            }
                            // Invoke type 10000 items are read as LiveListInfo and open the live
                            // room only when both anchor info and room info are present.
                            if (baseMod.getInvokeType() == 10000) {
                                LiveListInfo itemBean = (LiveListInfo) baseMod;
                                LiveRoom roomInfo = itemBean.getLiveRoom();
                                if (itemBean.getAnchorInfo() != null
                                        && roomInfo != null) {
                                    LiveActivity.start(getContext(), 0,
                                            false,
                                            "" + itemBean.getAnchorInfo().getUserId(),
                                            itemBean.getAnchorInfo()
                                                    .getNickname(),
                                            itemBean.getAnchorInfo()
                                                    .getUserImage(),
                                            itemBean.getLiveRoom().getRoomId(),
                                            itemBean.getLiveRoom()
                                                    .getWatchCount(),
                                            itemBean.getShortUrl(),
                                            itemBean.getTitle(),
                                            itemBean.getLiveId(), 0);
                                }
                            } else if (baseMod.getInvokeType() == 10001
                                    || baseMod.getInvokeType() == 85) {
                                // Under invoke types 10001 and 85, view type 10004 items are
                                // LiveStatInfo and all others ForecastInfo; both open the skip
                                // screen when live status is 1, otherwise the web screen with the
                                // 1/0 host and remind ints turned into booleans.
                                if(baseMod.getViewType() == 10004){
                                    LiveStatInfo itemBean = (LiveStatInfo) baseMod;
                                    if (itemBean.getLiveStatus()==1) {
                                        LiveSkipActivity.start(
                                                getContext(),
                                                ""+itemBean.getForeshowId(),
                                                itemBean.getLiveThumb());
                                    } else {
                                        LiveWebActivity.start(
                                                getContext(),
                                                itemBean.getUrl(),
                                                itemBean.getBeginTime(),
                                                itemBean.getTitle(),
                                                itemBean.getIsHost() == 1,
                                                ""+itemBean.getForeshowId(),
                                                itemBean.getIsOpenRemind() == 1);
                                    }
                                }else {
                                    ForecastInfo itemBean = (ForecastInfo) baseMod;
                                    if (itemBean.getLiveStatus()==1) {
                                        LiveSkipActivity.start(
                                                getContext(),
                                                ""+itemBean.getForeshowId(),
                                                itemBean.getLiveThumb());
                                    } else {
                                        LiveWebActivity.start(
                                                getContext(),
                                                itemBean.getUrl(),
                                                itemBean.getBeginTime(),
                                                itemBean.getTitle(),
                                                itemBean.getIsHost() == 1,
                                                ""+itemBean.getForeshowId(),
                                                itemBean.getIsOpenRemind() == 1);
                                    }
                                }

                            } else if (baseMod.getInvokeType() == 10002) {
                                // Copies the foreshow's id, watch count, thumbnail, title, anchor
                                // and short URL into a new LiveReviewInfo for the review player.
                                LiveForshow bean = (LiveForshow) baseMod;
                                LiveAnchorInfo anchorInfo = bean.getAnchorInfo();
                                if (anchorInfo != null) {
                                    anchorInfo.getNickname();
                                }
                                LiveReviewInfo reviewInfo = new LiveReviewInfo();
                                reviewInfo
                                        .setForeshowId(bean.getForeshowId());
                                reviewInfo.setWatchCount(bean.getWatchCount());
                                reviewInfo.setLiveThumb(bean.getLiveThumb());
                                reviewInfo.setTitle(bean.getTitle());
                                reviewInfo.setAnchorInfo(bean.getAnchorInfo());
                                reviewInfo.setShortUrl(bean.getShortUrl());
                                LiveReViewPlayActivity.launch(getContext(),
                                        reviewInfo);
                            } else if (baseMod.getInvokeType() == 10003) {
                                LiveSeries series = (LiveSeries) baseMod;
                                if (series != null) {
                                    LiveSeriesDetailActivity.start(getContext(),
                                            series.getForeshowId());
                                }
                            } else if (baseMod.getInvokeType() == 10004) {
                                // Under invoke type 10004 the view type decides the cast: 10001
                                // means ForecastInfo, anything else LiveStatInfo; both open the
                                // meeting screen with the id as a string.
                                if (baseMod.getViewType() == 10001) {
                                    ForecastInfo info = (ForecastInfo) baseMod;
                                    LiveMeetingActivity.start(getContext(),
                                            String.valueOf(info.getForeshowId()),
                                            info.getLiveThumb());
                                } else {
                                    LiveStatInfo info = (LiveStatInfo) baseMod;
                                    LiveMeetingActivity.start(getContext(),
                                            String.valueOf(info.getForeshowId()),
                                            info.getLiveThumb());
                                }
                            } else if (baseMod.getInvokeType() == 10005) {
                                LiveForshow vote = (LiveForshow) baseMod;
                                LiveMeetingActivity.start(getContext(),
                                        String.valueOf(vote.getForeshowId()),
                                        vote.getLiveThumb());
                            } else if (baseMod instanceof ForecastInfo &&
                                ((ForecastInfo) baseMod).getLiveStatus() == 1) {

                                LiveSkipActivity.start(getContext(),
                                        "" + ((ForecastInfo)baseMod).getForeshowId(), ((ForecastInfo)baseMod).getLiveThumb());
                            }

                            else {
                                // the skip handler lives in the host app and is looked up at runtime
                                try {
                                    // Calls the static skip(Context, String) with a null receiver
                                    // and the item's JSON; any failure, including a missing class,
                                    // is printed and the tap has no further effect.
                                    Method method = Class.forName("com.veldania.priritor.utils.HomeSkipDelegate")
                                            .getMethod("skip",
                                                    Context.class, String.class);
                                    method.invoke(null, getContext(),
                                            baseMod.getmJson());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
            // Records when this category was last loaded, under a key built from the category id,
            // such as "live_value_cate7" for id 7.
            PrefUtil.getInstance();
            PrefUtil.putLong(activity, "live_value_cate"+this.cateId,
                    System.currentTimeMillis());
            loadingView.showLoading();
            loadingView.setLoadingListener(this);
            adapter = new LiveListAdapter(getContext(), new ArrayList<BaseDelegatedMod>());
            // Pull-down starts disabled here, and the first load is driven by the loading view
            // instead.
            listView.setCanPullDown(false);
            listView.setAdapter(adapter);
            ListView fListView = listView.getRefreshableView();
            // When a row goes to the scrap heap, a ForecastTitleHolder tagged on its forecast
            // title view is handed back to the adapter.
            fListView.setRecyclerListener(new AbsListView.RecyclerListener() {
                @Override
                public void onMovedToScrapHeap(View view) {
                    if (view != null) {
                        View titleView = view.findViewById(R.id.forecast_title);
                        if (titleView != null) {
                            Object object = titleView.getTag();
                            if (object != null && object instanceof ViewHolders.ForecastTitleHolder) {
                                adapter.recycle((ViewHolders.ForecastTitleHolder) object);
                            }
                        }
                    }
                }
            });
            // Offline at construction shows the error page with its retry hook, which calls
            // onRetry; otherwise the first page is requested without forcing.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                // show Fail page
                loadingView.showNetError();
            } else {
                requestData(1008, false);
            }
            // Registered once here; the attach and detach hooks below handle later pairs of
            // unregister and register calls.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(stateReceiver, new IntentFilter("ACTION_CHANGE_STATE"));
            stateReceiverRegistered = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a view whose receiver was removed on detach registers again, so the first attach
        // after setup does not add a second registration.
        if (stateReceiverDetached) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(stateReceiver, new IntentFilter("ACTION_CHANGE_STATE"));
            stateReceiverRegistered = true;
            stateReceiverDetached = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters only when registered, and marks the detach so a later attach knows to
        // restore the receiver.
        if (stateReceiverRegistered) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stateReceiver);
            stateReceiverRegistered = false;
            stateReceiverDetached = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Expects a string "id" and an int "state"; a missing state reads as -1 and is ignored, as is
     * an empty id.
     */
    BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<BaseDelegatedMod> dataList = adapter.getDatas();
            String foreshowId = intent.getStringExtra("id");
            int isOpenRemind = intent.getIntExtra("state", -1);
            if (isOpenRemind == -1 || TextUtils.isEmpty(foreshowId)) {
                return;
            }
            // Updates only the first ForecastInfo whose foreshow id equals the parsed id, then
            // refreshes the list and stops scanning.
            for (Object object : dataList) {
                if (object instanceof ForecastInfo && ((ForecastInfo) object).getForeshowId() == Integer.parseInt(foreshowId)) {
                    ((ForecastInfo) object).setIsOpenRemind(isOpenRemind);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    };

    /**
     * Does nothing offline; otherwise marks a request in flight before building it, and only pull
     * types 10010, 1008 and 1009 are actually sent.
     */
    private void requestData(int _pullType, boolean isForceRequest) {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            requestIdle = false;
            LiveValueRequest request = new LiveValueRequest(_pullType, this);
            if (isForceRequest) {
                // A forced request gets a random parameter, such as "42.7…" from Math.random() *
                // 100, and stamps the load time again.
                request.setRandomParam(String.valueOf(Math.random() * 100));
                PrefUtil.getInstance();
                PrefUtil.putLong(activity,
                        "live_value_cate" + cateId, System.currentTimeMillis());
            }
            LiveSortInfo sortInfo = null;
            // 10010 continues after the sort info of the last item; 1008 and 1009 start from the top
            switch (_pullType) {
                case 10010:
                    showFooter();
                    List<BaseDelegatedMod> baseMods = adapter.getDatas();
                    if (baseMods != null && baseMods.size() > 0) {
                        // The last item's sort info marks where the next page should begin; an
                        // empty list or an item type not checked here leaves it null.
                        BaseDelegatedMod baseMod = baseMods.get(baseMods.size() - 1);
                        if (baseMod instanceof LiveListInfo) {
                            sortInfo = ((LiveListInfo) baseMod).getSortInfo();
                        } else if (baseMod instanceof LiveForshow) {
                            sortInfo = ((LiveForshow) baseMod).getSortInfo();
                        } else if (baseMod instanceof LiveStatInfo) {
                            sortInfo = ((LiveStatInfo) baseMod).getSortInfo();
                        } else if (baseMod instanceof LiveSeries) {
                            sortInfo = ((LiveSeries) baseMod).getSortInfo();
                        } else if (baseMod instanceof ForecastInfo) {
                            sortInfo = ((ForecastInfo) baseMod).getSortInfo();
                        }
                    }
                // Case 10010 falls through into this send, while 1008 and 1009 reach it with
                // sortInfo still null.
                case 1008:
                case 1009:
                    request.setParams(sortInfo, cateId);
                    RequestSender.getInstance().sendRequest(getContext(), request);
                    break;
            }
        }
    }

    /**
     * Static, so the click throttle is shared by every instance of this view.
     */
    private static long lastClickTime;

    /**
     * Returns true for a click within 2000 ms of the last accepted one and leaves the stamp
     * unchanged; for example an accepted click at 5000 ms blocks one at 6500 ms but lets one at
     * 7100 ms through and records 7100.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter == null) return;
        int itemsLastIndex = adapter.getCount();
        if (itemsLastIndex < 0) return;
        // Loads the next page only when the list has come to rest with the last visible position
        // reaching the adapter count, no request is in flight, more data exists and the network is
        // up.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                lastVisibleItem >= itemsLastIndex &&
                requestIdle && hasMore &&
                NetworkUtils.isNetworkAvailable(getContext())) {
            requestIdle = false;
            showFooter();
            requestData(10010, false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // One past the last visible position; with first visible 8 and 5 visible rows this is 13,
        // which meets an adapter count of 12 or less.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    public final void refresh(boolean show) {
        // Starts the pull-to-refresh list's refreshing state.
        listView.setRefreshing();
    }

    private void hideFooter() {
        // Marks the footer as removed before any view work, so taps on the footer position can
        // trigger a refresh.
        footerState = 1;
        if (listView != null) {
            ListView lView = listView.getRefreshableView();
            // 处理footer
            if (lView.getFooterViewsCount() > 0) {
                lView.removeFooterView(footView);
            }
        }
    }

    private void showFooter() {
        // Marks the footer as loading and attaches it only if the list has no footer yet, so
        // repeated calls never add it twice.
        footerState = 0;
        if (listView.getRefreshableView().getFooterViewsCount() == 0) {
            listView.getRefreshableView().addFooterView(footView);
        }
        if (listView != null) {
            footView.showLoading();
            footView.setVisibility(View.VISIBLE);
            ListView list = listView.getRefreshableView();
            if (list.getFooterViewsCount() == 0) {
                list.addFooterView(footView);
            }
        }
    }

    /**
     * Puts the second list in front of the first and gives the result to the adapter; for example
     * live [A, B] with foreshow [F] becomes [F, A, B], and a null first list gives just the second
     * list.
     */
    private void mergeData(List foreshowList, List newList) {
        if (foreshowList == null) {
            foreshowList = new ArrayList();
        }
        if (newList != null) {
            foreshowList.addAll(0, newList);
        }
        adapter.setDatas(foreshowList);
    }

    @Override
    public final void onRetry() {
        // Retries a first-page load only while no other request is in flight.
        if (requestIdle) {
            requestData(1008, false);
        }
    }

    @Override
    public final void onRequestSuccess(LiveRequest request) {
        // Each pulled case falls through into the next, and after the shared update, control also
        // falls through into the default check.
        switch (request.getPullType()) {
            case 1008:
                // A first-page answer that arrives offline shows the error page, ends the refresh
                // and frees the request guard without touching the data.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    listView.onRefreshComplete();
                    loadingView.showNetError();
                    requestIdle = true;
                    break;
                }
            case 1009:
            case 10010:
                LiveValueBean resp = (LiveValueBean) request.getResponse();
                int type = request.getPullType();
                // Read before the per-type handling so that hideFooter and the scroll gate see the
                // same answer.
                boolean hasMore = request.getResponse().isHasMore();
                List<BaseDelegatedMod> liveList = resp.getLiveList();
                List<BaseDelegatedMod> foreshowList = resp.getForeshowList();
                this.hasMore = hasMore;
                // leaving early skips the empty check and keeps requestIdle unchanged
                update: {
                    switch (type) {
                        // A first page replaces the whole adapter list with the merged lists and
                        // picks the empty or content state from the result.
                        case 1008:
                            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                                loadingView.showNetError();
                                listView.onRefreshComplete();
                                break update;
                            }
                            if (!hasMore) {
                                hideFooter();
                            }
                            mergeData(liveList, foreshowList);
                            List<BaseDelegatedMod> _userList = adapter
                                    .getDatas();
                            if (_userList == null || _userList.size() == 0) {
                                loadingView.showNoData();
                            } else {
                                loadingView.hideLoading();
                            }
                            break;
                        // A 1009 answer also replaces the list, but leaves the loading view to the
                        // shared check below.
                        case 1009:
                            if (!hasMore) {
                                hideFooter();
                            }
                            mergeData(liveList, foreshowList);
                            break;
                        // A next page is appended to the current items instead of merged, and an
                        // empty page leaves the list unchanged.
                        case 10010:
                            if (!hasMore) {
                                hideFooter();
                            }
                            if (liveList.size() > 0) {
                                adapter.addDatas(liveList);
                            }
                            break;
                    }
                    // Runs for each pull type that was not cut short, so the page shows as empty
                    // whenever the adapter ends up with no items.
                    if (adapter.getCount() == 0) {
                        loadingView.showNoData();
                    } else {
                        loadingView.hideLoading();
                    }
                    requestIdle = true;
                }

                final LiveValueBean.LiveNotice liveNotice = resp.getLiveNotice();
                resp.getLiveCategroyList();
                if (fragment != null && liveNotice != null && TextUtils.isEmpty(liveNotice.getNickName())) {
                    liveNotice.getBeginTime();
                }
                // Ends the pull indicator and redraws the list even when the labeled block was
                // left early.
                listView.onRefreshComplete();
                adapter.notifyDataSetChanged();
            default:
                // Reached by fall-through after every handled type as well as by unknown types, so
                // an empty adapter always ends on the no-data page.
                if (adapter.getCount() == 0) {
                    loadingView.showNoData();
                }
                break;
        }
    }

    @Override
    public final void onRequestFailure(LiveRequest request) {
        // Frees the request guard first, so a later scroll or retry can send again whatever the
        // failure was.
        requestIdle = true;
        switch (request.getPullType()) {
            case 1008:
                // An offline first-page failure shows the error page; with the network up, case
                // 1008 falls through to the general handling.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    loadingView.showNetError();
                    listView.onRefreshComplete();
                    break;
                }
            default:
                // Existing items stay on screen after a failed load; the error page replaces the
                // list only when the adapter is empty.
                listView.onRefreshComplete();
                if (adapter.getCount() == 0) {
                    loadingView.showNetError();
                }
        }
    }
}
