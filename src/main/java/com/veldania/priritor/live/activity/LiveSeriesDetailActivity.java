/*
 * Shows the detail page of one live series as a pull-to-refresh list. A header row carries the
 * series image, title, description and counts, and the rows below it hold items such as live
 * rooms, forecasts and replays. The activity owns the views and the LiveListAdapter, and hands
 * itself to a SeriesDataLoader as its LiveViewHolder, whose getters at the end expose those views,
 * the adapter and the series id. The loader reports back through onLoadSuccess, onLoadFailed and
 * onLoadMoreFinished. Loads pass 10027 on create and retry, 10028 on pull-to-refresh and 10029
 * when the list is scrolled to its end.
 */
package com.veldania.priritor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.live.LoginUtils;
import com.veldania.priritor.live.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.model.LiveRoom;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.live.utils.LiveActionUtils;
import com.veldania.priritor.live.utils.NetworkUtils;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import delegate.DelegateAdapter;

import adapter.LiveListAdapter;

import live.engine.SeriesDataLoader;

import live.engine.LiveViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专辑详情页面
 */
public class LiveSeriesDetailActivity extends RightSwipeActivity implements View.OnClickListener, AbsListView.OnScrollListener, LoadingView.LoadingStateListener, LiveViewHolder {

    /**
     * Time of the last accepted item click. It is static, so it is shared by every instance of
     * this page, and it is read and updated only by isDoubleClick.
     */
    private static long lastClickTime;
    PullToRefreshListView listView;
    CFootView footView;
    SeriesDataLoader presenter;
    LiveListAdapter adapter;
    private ImageButton backButton;
    private TextView liveSeriesTitle;

    private ZSImageView topBgImage;
    private ZSImageView maskImage;
    private TextView titleView;
    private TextView describeView;
    private TextView countView;
    private TextView joinView;
    private ImageButton focusButton;
    private ImageButton shareButton;
    private LoadingView loadingView;
    /**
     * Series id read from the "liveSerieId" extra; it is -1 when the extra is missing.
     */
    private long liveSerieId;
    /**
     * Set on every onScroll call and compared with the adapter count in onScrollStateChanged to
     * detect that the last data row is visible.
     */
    private int lastItemIndex;
    /**
     * Used only to hide the footer's offline message one second after it appears.
     */
    private Handler handler = new Handler();
    private DelegateAdapter adapterHelper;

    /**
     * Starts this page for one series, putting the id under the same key that onCreate reads back.
     */
    public static void start(Context context, long liveSerieId) {
        Intent intent = new Intent(context, LiveSeriesDetailActivity.class);
        intent.putExtra("liveSerieId", liveSerieId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_series_detail);

        // initView must run before the code below, because the adapter, listeners and loader all
        // use the views it looks up.
        initView();

        liveSerieId = getIntent().getLongExtra("liveSerieId", -1);

        // The adapter starts with an empty list, which the loader is given access to through
        // getAdapter.
        adapter = new LiveListAdapter(this, new ArrayList<BaseDelegatedMod>());
        presenter = new SeriesDataLoader(this, this);
        adapterHelper = new DelegateAdapter(this);
        adapter.setDelegateAdapter(adapterHelper);
        listView.setAdapter(adapter);

        // The first load starts here, while the loading view shown in initView stays up until
        // onLoadSuccess or onLoadFailed.
        presenter.loadData(10027);
        backButton.setOnClickListener(this);
        focusButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        listView.setOnScrollListener(this);
        loadingView.setLoadingListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (null != adapter) {
                    // Without a network, a refresh only shows a toast and calls onRefreshComplete
                    // at once, so the pull indicator does not keep spinning.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtils.showToast(context, getString(R.string.network_error));
                        listView.onRefreshComplete();
                        return;
                    } else
                        presenter.loadData(10028);
                }
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows come before the data, so the raw position is lowered here and
                // lowered again when indexing the data. For example, raw position 2 becomes 1 here
                // and reads data index 0.
                position = position - 1;
                // Drops clicks that come within two seconds of the last accepted one, clicks on
                // the row that maps to 0 here, and positions beyond the adapter count.
                if (isDoubleClick() || position == 0 || position > adapter.getCount()) {
                    return;
                }
                // 得到对应的Bean对象
                BaseDelegatedMod itemBean = adapter.getData().get(position - 1);
                // Forecast items report the click here and then still go through the invoke-type
                // dispatch below.
                if (itemBean instanceof ForecastInfo) {
                    LiveActionUtils.onForecastItemClick(LiveSeriesDetailActivity.this);
                }

                // Invoke type 10000 opens the live room, but only when both the anchor info and
                // the room are present; otherwise the click does nothing.
                if (itemBean.getInvokeType() == 10000) {
                    LiveListInfo ll = (LiveListInfo) itemBean;
                    LiveRoom liveRoom = ll.getLiveRoom();
                    if (ll.getAnchorInfo() == null || liveRoom == null) {
                        return;
                    }
                    LiveActivity.start(context, 0, false, "" + ll.getAnchorInfo().getUserId(), ll.getAnchorInfo().getNickname(),
                            ll.getAnchorInfo().getUserImage(), ll.getLiveRoom().getRoomId(), ll.getLiveRoom().getWatchCount(),
                            ll.getShortUrl(), ll.getTitle(), ll.getLiveId(), 0);
                } else if (itemBean.getInvokeType() == 10001 || itemBean.getInvokeType() == 85) {
                    // For invoke types 10001 and 85, the view type decides which model class the
                    // item is cast to. A live status of 1 opens LiveSkipActivity; any other status
                    // opens the web page, with the host and remind flags turned into booleans
                    // where 1 means true.
                    if (itemBean.getViewType() == 10004) {
                        LiveStatInfo liveForshow = (LiveStatInfo) itemBean;
                        if (liveForshow.getLiveStatus() == 1) {
                            LiveSkipActivity.start(context, "" + liveForshow.getForeshowId(), liveForshow.getLiveThumb());
                        } else {
                            LiveWebActivity.start(context, liveForshow.getUrl(), liveForshow.getBeginTime(),
                                    liveForshow.getTitle(), liveForshow.getIsHost() == 1 ? true : false, "" + liveForshow.getForeshowId(),
                                    liveForshow.getIsOpenRemind() == 1 ? true : false);
                        }
                    } else {
                        ForecastInfo forecastInfo = (ForecastInfo) itemBean;
                        if (forecastInfo.getLiveStatus() == 1) {
                            LiveSkipActivity.start(context, "" + forecastInfo.getForeshowId(), forecastInfo.getLiveThumb());
                        } else {
                            LiveWebActivity.start(context, forecastInfo.getUrl(), forecastInfo.getBeginTime(),
                                    forecastInfo.getTitle(), forecastInfo.getIsHost() == 1 ? true : false, "" + forecastInfo.getForeshowId(),
                                    forecastInfo.getIsOpenRemind() == 1 ? true : false);
                        }
                    }
                } else if (itemBean.getInvokeType() == 10002) {
                    // A replay item is copied into a new LiveReviewInfo, carrying only the fields
                    // the replay screen receives.
                    LiveForshow lf = (LiveForshow) itemBean;
                    LiveAnchorInfo anchorInfo = lf.getAnchorInfo();
                    String mHostName = "";
                    if (anchorInfo != null) {
                        mHostName = anchorInfo.getNickname();
                    }
                    LiveReviewInfo lr = new LiveReviewInfo();
                    lr.setForeshowId(lf.getForeshowId());
                    lr.setWatchCount(lf.getWatchCount());
                    lr.setLiveThumb(lf.getLiveThumb());
                    lr.setTitle(lf.getTitle());
                    lr.setAnchorInfo(lf.getAnchorInfo());
                    lr.setShortUrl(lf.getShortUrl());
                    LiveReViewPlayActivity.launch(context, lr);
                } else if (itemBean.getInvokeType() == 10004) {
                    // Meeting items of view type 10001 hold a ForecastInfo and all others hold a
                    // LiveStatInfo; both open LiveMeetingActivity with the foreshow id as a
                    // string.
                    if (itemBean.getViewType() == 10001) {
                        ForecastInfo meetingInfo = (ForecastInfo) itemBean;
                        LiveMeetingActivity.start(context, String.valueOf(meetingInfo.getForeshowId()), meetingInfo.getLiveThumb());
                    } else {
                        LiveStatInfo meetingInfo = (LiveStatInfo) itemBean;
                        LiveMeetingActivity.start(context, String.valueOf(meetingInfo.getForeshowId()), meetingInfo.getLiveThumb());
                    }
                } else if (itemBean.getInvokeType() == 10005) {
                    LiveForshow meetingInfo = (LiveForshow) itemBean;
                    LiveMeetingActivity.start(context, String.valueOf(meetingInfo.getForeshowId()), meetingInfo.getLiveThumb());
                }
            }
        });
    }

    /**
     * Returns true when less than 2000 ms have passed since the last accepted click, and only
     * accepted clicks move the timestamp. For example, after a click accepted at 10000 ms, a click
     * at 11500 is rejected and the stamp stays at 10000, so a click at 12100 is accepted. The
     * first call compares against 0 and is always accepted.
     */
    public static boolean isDoubleClick() {
        boolean isDoubleClick = false;
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        if (elapsedTime < 2000) {
            isDoubleClick = true;
        } else {
            lastClickTime = currentClickTime;
        }
        return isDoubleClick;
    }

    @Override
    public void clickRefresh() {
        if (null != presenter && !presenter.isLoading()) {
            presenter.loadData(10027);
        }
    }


    /**
     * Looks up the title-bar views, builds the header and footer and attaches them to the inner
     * ListView, shows the loading state, and sets a 5 dp grey gap between rows but not next to the
     * header or footer.
     */
    private void initView() {
        backButton = (ImageButton) findViewById(R.id.goBack);
        liveSeriesTitle = (TextView) findViewById(R.id.tv_live_series);
        focusButton = (ImageButton) findViewById(R.id.series_index_focus_imgBtn);
        shareButton = (ImageButton) findViewById(R.id.series_index_share_imgBtn);

        listView = (PullToRefreshListView) findViewById(R.id.series_listview);
        loadingView = new LoadingView(this, findViewById(R.id.ll_data_loading));
        footView = new CFootView(this);
        footView.init();


        // 增加头文件
        ListView rl = listView.getRefreshableView();
        // The header is inflated without a parent, and the views found in it are the ones the
        // getters hand to the loader.
        View item = View.inflate(this, R.layout.series_head_view, null);
        topBgImage = (ZSImageView) item.findViewById(R.id.bg_series_top);
        maskImage = (ZSImageView) item.findViewById(R.id.series_image_mask);
        titleView = (TextView) item.findViewById(R.id.tv_series_title);
        describeView = (TextView) item.findViewById(R.id.tv_series_describe);
        countView = (TextView) item.findViewById(R.id.tv_series_count);
        joinView = (TextView) item.findViewById(R.id.tv_series_join);
        rl.addHeaderView(item);

        // The footer is added once here. onLoadMoreFinished may remove it, and
        // onScrollStateChanged adds it back when it is missing.
        listView.getRefreshableView().addFooterView(footView);

        loadingView.showLoading();

        this.listView.getRefreshableView().setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
        this.listView.getRefreshableView().setDividerHeight(DensityUtils.dip2px(this, 5.0F));
        this.listView.getRefreshableView().setHeaderDividersEnabled(false);
        this.listView.getRefreshableView().setFooterDividersEnabled(false);
    }

    /**
     * Forwards the desired state to the loader; onClick passes 0 to unfollow and 1 to follow.
     */
    private void setFocusState(int focusState) {
        if (null != presenter) {
            presenter.changeFocus(focusState);
        }
    }

    @Override
    public void onClick(View v) {
        // 处理点击事件
        if (v.getId() == R.id.goBack) {
            onBackPressed();
        } else if (v.getId() == R.id.series_index_share_imgBtn) {
        } else if (v.getId() == R.id.series_index_focus_imgBtn) {
            // A logged-out user is sent to login. Otherwise a network is required, the follow
            // state is flipped from what the loader reports, and a follow event is logged with the
            // series id.
            if (!LoginUtils.isLogin() && null != presenter) {
                presenter.goLogin();
            } else {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(context, getString(R.string.network_error));
                } else {
                    if (presenter.isFocused()) {
                        setFocusState(0);
                    } else {
                        setFocusState(1);
                    }
                    String id = String.valueOf(liveSerieId);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("serieid", id);
                    LiveActionUtils.onEvent(this, "live.livelist.follow", map);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = adapter.getCount();
        if (itemsLastIndex < 0) {
            return;
        }
        // 判断是否滚动到底部、此时加载更多数据
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == itemsLastIndex) {
            if (!presenter.hasMore() || presenter.isLoading()) {
                return;
            }
            // The loading flag is set before the network check so that a second idle event cannot
            // start a parallel load. The offline branch clears it again.
            presenter.setLoading(true);
            if (!NetworkUtils.isNetworkAvailable(this)) {
                String erro = getResources().getString(R.string.cricle_manage_networkerror);
                if (null != presenter) {
                    presenter.setLoading(false);
                }
                if (null != listView) {
                    footView.showMessage(erro);
                    footView.setVisibility(View.VISIBLE);
                    // While offline, the footer shows the error text and is hidden again after one
                    // second; any exception from hideLoading is only printed.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                footView.hideLoading();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000);
                }
                return;
            }
            // 加载更多
            if (null != presenter) {
                // Starts the load-more request and shows the footer's loading state, adding the
                // footer back if an earlier onLoadMoreFinished removed it.
                presenter.loadData(10029);
                if (null != listView) {
                    // 显示FootView
                    this.footView.setPadding(0, 0, 0, 0);
                    footView.showLoading();
                    footView.setVisibility(View.VISIBLE);
                    if (listView.getRefreshableView().getFooterViewsCount() == 0) {
                        listView.getRefreshableView().addFooterView(footView);
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Subtracts 2 and the number of footers from the index just past the last visible row. For
        // example, first 0, 8 visible and one footer give 5, so with 5 data items the end counts
        // as reached.
        lastItemIndex = firstVisibleItem + visibleItemCount - 2 - listView.getRefreshableView().getFooterViewsCount();
    }

    @Override
    public final void onLoadSuccess() {
        // 隐藏加载框
        loadingView.hideLoading();
        // 显示PullToRefreshListView
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadFailed() {
        // 显示错误加载框
        if (!NetworkUtils.isNetworkAvailable(this)) {
            loadingView.showNetError();
            listView.onRefreshComplete();
        } else {
            loadingView.showLoadFail();
        }
    }

    @Override
    public final void onLoadMoreFinished() {
        // 加载更多数据完成
        // 更新listView(隐藏footerView)
        if (null != listView) {
            footView.hideLoading();
        }
        // 再次判断是否："加载更多"数据
        if (null != presenter && !presenter.hasMore() && listView.getRefreshableView().getFooterViewsCount() > 0) {
            listView.getRefreshableView().removeFooterView(footView);
        }
    }

    @Override
    public final PullToRefreshListView getListView() {
        if (null != listView) {
            return listView;
        }
        return null;
    }

    @Override
    public final LiveListAdapter getAdapter() {
        if (null != adapter) {
            return adapter;
        }
        return null;
    }

    @Override
    public final long getLiveSerieId() {
        return liveSerieId;
    }

    @Override
    public final TextView getLiveSeriesTitle() {
        return liveSeriesTitle;
    }

    @Override
    public final ImageButton getFocusButton() {
        return focusButton;
    }

    @Override
    public final ZSImageView getTopBgImage() {
        return topBgImage;
    }

    @Override
    public final ZSImageView getMaskImage() {
        return maskImage;
    }

    @Override
    public final TextView getTitleView() {
        return titleView;
    }

    @Override
    public final TextView getDescribeView() {
        return describeView;
    }

    @Override
    public final TextView getCountView() {
        return countView;
    }

    @Override
    public final TextView getJoinView() {
        return joinView;
    }
}
