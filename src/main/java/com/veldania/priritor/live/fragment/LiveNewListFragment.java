/*
 * Shows one scrolling list of live, forecast, review, series and meeting items, choosing the
 * backend request by the list type passed in the arguments (2, 3 or 4). requestData sends a
 * pull-type-coded request with this fragment as listener, and onDataResult or onDataError either
 * replaces or appends the adapter data and updates the loading view and footer. Pull-to-refresh
 * and the loading view's retry use pull type 1008. Scrolling to the bottom while idle uses 10010,
 * which needs hasMore and canLoad. Item taps dispatch on each item's invoke type to the matching
 * activity. A local broadcast keeps forecast reminder flags in sync.
 */
package com.veldania.priritor.live.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldania.priritor.live.LoginUtils;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.activity.LiveActivity;
import com.veldania.priritor.live.activity.LiveMeetingActivity;
import com.veldania.priritor.live.activity.LiveReViewPlayActivity;
import com.veldania.priritor.live.activity.LiveSeriesDetailActivity;
import com.veldania.priritor.live.activity.LiveSkipActivity;
import com.veldania.priritor.live.activity.LiveWebActivity;
import com.veldania.priritor.live.activity.PushPublishLiveActivity;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.BaseLiveListData;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.model.LiveRoom;
import com.veldania.priritor.live.model.LiveSeries;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.req.ForeshowListRequest;
import com.veldania.priritor.live.net.req.RankListRequest;
import com.veldania.priritor.live.net.req.SortListRequest;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.live.utils.LiveActionUtils;
import com.veldania.priritor.live.utils.NetworkUtils;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.live.utils.ViewHolders;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import adapter.LiveListAdapter;

import live.engine.LoginNavigator;
import live.engine.RequestSender;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LiveNewListFragment extends BaseFragment
    implements OnScrollListener, ResponseListener {
  /**
   * Chooses the request family in requestData: 2 uses SortListRequest, 3 uses ForeshowListRequest
   * with srpId, 4 uses RankListRequest. For any other value no request is sent.
   */
  private int rankListType;

  PullToRefreshListView refreshListView;
  private CFootView footView;
  int footerState; // 1啥也不显示，0 显示
  /**
   * Copied from each response's isHasMore; onScrollStateChanged only starts a load-more while this
   * is true.
   */
  private boolean hasMore;
  /**
   * Index just past the last visible row, updated by onScroll and compared with the adapter count
   * when scrolling stops.
   */
  private int visibleItemsEnd = 0;
  LiveListAdapter adapter;
  protected LoadingView loadingView;
  private View liveWantView;
  /**
   * Cleared when a request is sent and set again in onDataError, in the offline 1008 branch or at
   * the end of the handled block in onDataResult. This keeps scrolling from firing a second
   * load-more while one is pending.
   */
  private boolean canLoad = true;
  /**
   * Static, so the two-second rapid-click window in isRapidClick is shared by every instance of
   * this fragment.
   */
  private static long lastClickTime;
  /**
   * Only set by newInstanceWithSrpId; copied onto every ForeshowListRequest when the list type is
   * 3.
   */
  private String srpId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      // Without arguments rankListType stays 0, so requestData matches none of its cases and sends
      // nothing.
      rankListType = bundle.getInt("EXTRA_RANK_LIST_TYPE", 0);
      srpId = bundle.getString("OTHER_PARAMS_SRPID");
    }
  }

  /**
   * Factory that stores the list type under the key onCreate reads back.
   */
  public static LiveNewListFragment newInstance(int type) {
    LiveNewListFragment f = new LiveNewListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("EXTRA_RANK_LIST_TYPE", type);
    f.setArguments(bundle);

    return f;
  }

  public static LiveNewListFragment newInstanceWithSrpId(int type, String srpId) {
    LiveNewListFragment f = new LiveNewListFragment();
    Bundle bundle = new Bundle();
    // These arguments always carry list type 3, the ForeshowListRequest branch, together with the
    // srp id.
    bundle.putInt("EXTRA_RANK_LIST_TYPE", 3);
    bundle.putString("OTHER_PARAMS_SRPID", srpId);
    f.setArguments(bundle);

    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = View.inflate(context, R.layout.fragment_livelist, null);

    liveWantView = view.findViewById(R.id.live_want);
    refreshListView = (PullToRefreshListView) view.findViewById(R.id.live_listview);

    footView = new CFootView(context);
    footView.init();

    // 空状态以及加载状态的view
    loadingView = new LoadingView(context, view.findViewById(R.id.ll_data_loading));

    ListView lv = refreshListView.getRefreshableView();
    // Gives the rows a light grey gap 5 dp high between them.
    lv.setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
    lv.setDividerHeight(DensityUtils.dip2px(getContext(), 5));

    // The publish entry view is shown only for the sort list type.
    if (rankListType == 2) {
      liveWantView.setVisibility(View.VISIBLE);
    } else {
      liveWantView.setVisibility(View.GONE);
    }

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    liveWantView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // A logged-in user opens the publish screen with their avatar and the click is logged.
        // Otherwise the login screen opens with request code 10011.
        if (LoginUtils.isLogin()) {
          String headImg = MySelfInfo.getInstance().getAvatar();
          PushPublishLiveActivity.invoke(context, headImg);

          LiveActionUtils.onPublishLiveClick(context);
        } else {
          LoginNavigator.gotoLogin(context, 10011);
        }
      }
    });

    refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Ignores pulls before the adapter exists. When offline it ends the refresh at once so the
        // spinner does not stay on screen.
        if (adapter != null) {
          if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, getString(R.string.network_error));
            refreshListView.onRefreshComplete();
          } else {
            requestData(1008);
          }
        }
      }
    });

    refreshListView.setOnScrollListener(this);

    refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isRapidClick()) {
          return;
        }

        // Position 0 is not a data row and data rows are offset by one, so position p reads
        // getDatas().get(p - 1). With 5 items, positions 1 to 5 are data and 6 is past getCount(),
        // the footer row.
        if (position == 0) return;
        if (position > adapter.getCount()) {
          // loadmore
          if (footerState == 1) {
            refresh(true);
          }
        } else {
          final BaseDelegatedMod item = adapter.getDatas().get(position - 1);
          // Forecast taps are logged here whatever branch below then handles the item.
          if (item instanceof ForecastInfo) {
            LiveActionUtils.onForecastClick(getActivity());
          }

          // Invoke type 10000 is a live room entry. Both the anchor info and the room are needed
          // for the LiveActivity arguments, so the tap is dropped if either is null.
          if (item.getInvokeType() == 10000) {
            LiveListInfo ii = (LiveListInfo) item;
            LiveRoom room = ii.getLiveRoom();
            if (ii.getAnchorInfo() == null || room == null) return; // 直播数据有误
            LiveActivity.start(context, 0, false,
                "" + ii.getAnchorInfo().getUserId(), ii.getAnchorInfo().getNickname(),
                ii.getAnchorInfo().getUserImage(), ii.getLiveRoom().getRoomId(),
                ii.getLiveRoom().getWatchCount(), ii.getShortUrl(),
                ii.getTitle(), ii.getLiveId(), 0);
          } else if (item.getInvokeType() == 10001
                  || item.getInvokeType() == 85) {
            // 直播简报:直播
            if (item.getViewType() == 10004) {
              // Under invoke type 10001 or 85, view type 10004 rows are LiveStatInfo and all
              // others are cast to ForecastInfo. In both, live status 1 opens LiveSkipActivity and
              // any other status opens the web page.
              final LiveStatInfo si = (LiveStatInfo) item;
              if (si.getLiveStatus() == 1) {
                // 直播状态
                LiveSkipActivity.start(context, si.getForeshowId() + "", si.getLiveThumb());
              } else {
                LiveWebActivity.start(context, si.getUrl(), si.getBeginTime(), si.getTitle(),
                    si.getIsHost() == 1, si.getForeshowId() + "", si.getIsOpenRemind() == 1);
              }

            } else { // ForecastInfo 简报:预告
              final ForecastInfo fi = (ForecastInfo) item;
              if (fi.getLiveStatus() == 1) {
                // 直播状态
                LiveSkipActivity.start(context, fi.getForeshowId() + "", fi.getLiveThumb());
              } else {
                LiveWebActivity.startWithType(context, fi.getUrl(), fi.getBeginTime(), fi.getTitle(),
                    fi.getIsHost() == 1, fi.getForeshowId() + "", fi.getIsOpenRemind() == 1,
                    fi.getForeshowType());
              }
            }
          } else if (item.getInvokeType() == 10002) {// 回顾
            // A review item is copied field by field into a LiveReviewInfo, which is what the
            // replay screen accepts.
            LiveForshow ii = (LiveForshow) item;
            LiveAnchorInfo anchorInfo = ii.getAnchorInfo();
            String username = "";
            if (anchorInfo != null) username = anchorInfo.getNickname();

            LiveReviewInfo reviewInfo = new LiveReviewInfo();
            reviewInfo.setForeshowId(ii.getForeshowId());
            reviewInfo.setWatchCount(ii.getWatchCount());
            reviewInfo.setLiveThumb(ii.getLiveThumb());
            reviewInfo.setTitle(ii.getTitle());
            reviewInfo.setAnchorInfo(ii.getAnchorInfo());
            reviewInfo.setShortUrl(ii.getShortUrl());
            LiveReViewPlayActivity.launch(context, reviewInfo);
          } else if (item.getInvokeType() == 10003) {// series group
            final LiveSeries series = (LiveSeries) item;
            if (series != null) {
              LiveSeriesDetailActivity.start(context, series.getForeshowId());
            }
          } else if (item.getInvokeType() == 10004) {// 会议
            // Meeting rows come in two shapes: view type 10001 is a ForecastInfo and any other
            // view type is a LiveStatInfo. Both open the meeting screen with the foreshow id as a
            // string.
            if (item.getViewType() == 10001) {
              ForecastInfo forecastInfo = (ForecastInfo)item;
              LiveMeetingActivity.start(context, String.valueOf(forecastInfo.getForeshowId()), forecastInfo.getLiveThumb());
            } else {
              LiveStatInfo si = (LiveStatInfo)item;
              LiveMeetingActivity.start(context, String.valueOf(si.getForeshowId()), si.getLiveThumb());
            }
          } else if (item.getInvokeType() == 10005) {
            LiveForshow liveForshow = (LiveForshow) item;
            LiveMeetingActivity.start(context, String.valueOf(liveForshow.getForeshowId()), liveForshow.getLiveThumb());
          } else if (item instanceof ForecastInfo && ((ForecastInfo) item).getLiveStatus() == 1) {
            ForecastInfo fi = (ForecastInfo) item;
            if (fi.getForeshowType() == 2) {
              LiveMeetingActivity.start(context, String.valueOf(fi.getForeshowId()), fi.getLiveThumb());
            } else if (fi.getForeshowType() == 1) {
              LiveSkipActivity.start(getActivity(), fi.getForeshowId() + "", fi.getLiveThumb());
            }
          } else {
            try {
              // Fallback for all remaining items: the delegate class is looked up by name at
              // runtime and its static skip(Context, String) is invoked with the item's JSON. If
              // the class or method is absent or the call throws, the exception is only printed
              // and the tap does nothing.
              Class<?> delegate = Class.forName("com.veldania.priritor.utils.HomeSkipDelegate");
              Method skip = delegate.getMethod("skip", Context.class, String.class);
              skip.invoke(null, getContext(), item.getmJson());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }
    });

    // loadingview init
    loadingView.showLoading();
    // The fragment is the loading view's listener, so the retry tap there reaches clickRefresh.
    loadingView.setLoadingListener(this);

    // init listview and adapter
    adapter = new LiveListAdapter(context, new ArrayList<BaseDelegatedMod>());
    refreshListView.setAdapter(adapter);
    // When a row is moved to the scrap heap and its forecast title view carries a
    // ForecastTitleHolder tag, that holder is handed back to the adapter through recycleHolder.
    refreshListView.getRefreshableView().setRecyclerListener(new AbsListView.RecyclerListener() {
      @Override
      public void onMovedToScrapHeap(View view) {
        if (view != null) {
          View forecastTitleView = view.findViewById(R.id.forecast_title);
          if (forecastTitleView != null) {
            Object tag = forecastTitleView.getTag();
            if (tag != null && tag instanceof ViewHolders.ForecastTitleHolder) {
              adapter.recycleHolder((ViewHolders.ForecastTitleHolder) tag);
            }
          }
        }
      }
    });

    // The receiver is registered whether or not the network is up at this point.
    if (!NetworkUtils.isNetworkAvailable(context)) {
      loadingView.showNetError();
    } else {
      requestData(1008);
    }
    // Matched by the unregister call in onDestroy.
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(stateChangeReceiver,
        new IntentFilter("ACTION_CHANGE_STATE"));
  }

  /**
   * Handles ACTION_CHANGE_STATE broadcasts carrying an id string and an int state. It updates the
   * remind flag of the first ForecastInfo whose foreshow id equals the parsed id, redraws, and
   * stops. A missing id or a state of -1 leaves the list untouched.
   */
  BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      List<BaseDelegatedMod> datas = adapter.getDatas();
      String id = intent.getStringExtra("id");
      int state = intent.getIntExtra("state", -1);
      if (state != -1 && !TextUtils.isEmpty(id)) {
        for (Object data : datas) {
          if (data instanceof ForecastInfo) {
            ForecastInfo forecastInfo = (ForecastInfo) data;
            if (forecastInfo.getForeshowId() == Integer.parseInt(id)) {
              ((ForecastInfo) data).setIsOpenRemind(state);
              adapter.notifyDataSetChanged();
              break;
            }
          }
        }
      }
    }
  };

  @Override
  public void onPause() {
    super.onPause();
    // Pause and resume are forwarded to the adapter only once it has been created in
    // onViewCreated.
    if (adapter != null) adapter.pause();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (adapter != null) adapter.resume();
  }

  /**
   * pullType 1008 and 1009 ask for the first page with no cursor. 10010 shows the loading footer
   * first and asks for the next page. For types 2 and 4 that next page is keyed by the sort info
   * of the last loaded item, while type 3 sends only the pull type and srp id.
   */
  private void requestData(int pullType) {
    canLoad = false;
    switch (rankListType) {
      case 3:
        switch (pullType) {
          case 1008:
          case 1009:
            ForeshowListRequest request = new ForeshowListRequest(pullType, this);
            request.setSrpId(srpId);
            RequestSender.getInstance().sendRequest(context, request);
            break;
          case 10010:
            showFooter();
            ForeshowListRequest morerequest = new ForeshowListRequest(pullType, this);
            morerequest.setSrpId(srpId);
            RequestSender.getInstance().sendRequest(context, morerequest);
            break;
        }
        break;
      case 2:
        SortListRequest sortrequest = new SortListRequest(pullType, this);
        switch (pullType) {
          case 1008:
          case 1009:
            sortrequest.setSortInfo((LiveSortInfo) null);
            RequestSender.getInstance().sendRequest(context, sortrequest);
            break;
          case 10010:
            showFooter();
            sortrequest.setSortInfo(getLastSortInfo());
            RequestSender.getInstance().sendRequest(context, sortrequest);
            break;
        }
        break;
      case 4:
        switch (pullType) {
          case 1008:
          case 1009:
            RankListRequest reviewrequest = new RankListRequest(pullType, this);
            reviewrequest.setSortInfo((LiveSortInfo) null);
            RequestSender.getInstance().sendRequest(context, reviewrequest);
            break;
          case 10010:
            showFooter();
            RankListRequest reviewmorerequest = new RankListRequest(pullType, this);
            reviewmorerequest.setSortInfo(getLastSortInfo());
            RequestSender.getInstance().sendRequest(context, reviewmorerequest);
            break;
        }
        break;
    }
  }

  /**
   * The first click is accepted and its time stored. Later clicks within 2000 ms of that stored
   * time are rejected without moving it. For example, clicks at 0, 1500 and 2100 ms give false,
   * true and false.
   */
  public static boolean isRapidClick() {
    // 防止快速双击
    long currentTime = System.currentTimeMillis();
    boolean isClick2;
    if (currentTime - lastClickTime < 2000) {
      isClick2 = true;
    } else {
      isClick2 = false;
      lastClickTime = currentTime;
    }

    return isClick2;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (adapter != null) {
      // Loads more once scrolling stops with the end of the visible range at or past the adapter
      // count. For example, with 20 items, first visible 15 and 6 visible, 21 >= 20 triggers a
      // 10010 request if hasMore and canLoad both hold.
      int lastInScreen = adapter.getCount();
      if (lastInScreen >= 0 && (scrollState == OnScrollListener.SCROLL_STATE_IDLE)) {
        if ((visibleItemsEnd) >= lastInScreen) {
          if (canLoad && hasMore) { // 满足两个条件才去刷新
            // Cleared here before requestData runs, so another idle event cannot start a second
            // load before this one answers.
            canLoad = false;
            showFooter();
            requestData(10010);
          }
        }
      }
    }
  }

  /**
   * Returns the sort info of the last list item, used as the paging cursor. It is null for an
   * empty list or when the last item is not a LiveListInfo, LiveForshow or LiveSeries.
   */
  private LiveSortInfo getLastSortInfo() {
    // 获取当前的sortInfo
    List<BaseDelegatedMod> items = adapter.getDatas();
    LiveSortInfo sortInfo = null;
    if (items != null && items.size() > 0) {
      BaseDelegatedMod item = items.get(items.size() - 1);
      if (item instanceof LiveListInfo) {
        LiveListInfo ii = (LiveListInfo) item;
        sortInfo = ii.getSortInfo();
      } else if (item instanceof LiveForshow) {
        LiveForshow forecastInf = (LiveForshow) item;
        sortInfo = forecastInf.getSortInfo();
      } else if (item instanceof LiveSeries) {
        LiveSeries series = (LiveSeries) item;
        sortInfo = series.getSortInfo();
      }
    }
    return sortInfo;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    visibleItemsEnd = firstVisibleItem + visibleItemCount;
  }

  /**
   * Both branches start the list's refreshing state, which leads to the pull-to-refresh listener
   * and so to a 1008 request.
   */
  public final void refresh(boolean isPullOrClick) {
    if (isPullOrClick) {
      // 请求新的数据
      refreshListView.setRefreshing();
    } else {
      refreshListView.setRefreshing();
    }
  }

  // 隐藏loadmore
  private void hideFooter() {
    // Marks the footer as hidden so a tap on the footer position triggers a refresh in
    // onItemClick.
    footerState = 1;
    if (refreshListView != null) {
      ListView lv = refreshListView.getRefreshableView();
      if (lv.getFooterViewsCount() > 0) {
        lv.removeFooterView(footView);
      }
    }
  }

  // 显示loadmore
  private void showFooter() {
    // Marks the footer as showing, then attaches it once (only when the list has no footer) and
    // switches it to its loading state.
    footerState = 0;
    if (refreshListView.getRefreshableView().getFooterViewsCount() == 0) {
      refreshListView.getRefreshableView().addFooterView(footView);
    }
    if (refreshListView != null) {
      footView.showLoading();
      footView.setVisibility(View.VISIBLE);
      ListView lv = refreshListView.getRefreshableView();
      if (lv.getFooterViewsCount() == 0) {
        lv.addFooterView(footView);
      }
    }
  }

  // 空状态
  private void showEmptyState() {
    // Only the sort list type sets its own image before the no-data state is shown.
    if (rankListType == 2) {
      loadingView.setNoDataImage(R.drawable.live_face_no_data);
      loadingView.showNoData();
    } else {
      loadingView.showNoData();
    }
  }

  /**
   * 将 直播 和 预告 的 数据 合成为一个 list
   */
  private void setMergedData(List<BaseDelegatedMod> lives, List<BaseDelegatedMod> forecast) {
    // Forecasts are inserted at the front of the live list, so lives [A, B] and forecast [F] give
    // [F, A, B]. A null live list becomes an empty one first.
    if (lives == null) lives = new ArrayList<>();
    if (forecast != null) lives.addAll(0, forecast);
    adapter.setData(lives);
  }

  /**
   * 设置预告数据
   */
  private void setForeshowData(List<BaseDelegatedMod> forecast) {
    // Used for list type 4, whose screen shows only the forecast list. Null becomes an empty list
    // so the adapter is always given a list.
    if (forecast == null) forecast = new ArrayList<>();
    adapter.setData(forecast);
  }

  @Override
  public final void clickRefresh() {// loadingview 点击刷新
    // Skipped while a request is pending, so repeated retry taps do not overlap.
    if (canLoad) {
      requestData(1008);
    }
  }

  public final void checkAndRefresh() {
    // With no data the reload control of the loading view is clicked in code. With data, a refresh
    // starts unless one is already running.
    if (adapter.getCount() <= 0) {
      // 没有数据时点击刷新
      loadingView.reloadView.performClick();
    } else if (refreshListView != null && !refreshListView.isRefreshing()) {
      // 有数据时刷新ListView
      refreshListView.setRefreshing();
    }
  }

  @Override
  public final void onDataResult(LiveRequest request) {
    switch (request.getPullType()) {
      case 1008:
        // Offline first-page results stop the refresh, show the network error and allow loading
        // again. Online ones fall through into the shared block below.
        if (!NetworkUtils.isNetworkAvailable(context)) {
          refreshListView.onRefreshComplete();
          loadingView.showNetError();
          canLoad = true;
          break;
        }
      case 1009:
      case 10010: {
        BaseLiveListData data = (BaseLiveListData) request.getResponse();
        int pullType = request.getPullType();
        // hasMore is stored before the branch so the next scroll event sees the new value.
        boolean hasMore = request.getResponse().isHasMore();
        List<BaseDelegatedMod> livelist = data.getLiveList();
        List<BaseDelegatedMod> forelist = data.getForeshowList();
        this.hasMore = hasMore;
        // A labelled block, so break handle can skip the rest of the block yet still reach
        // onRefreshComplete and notifyDataSetChanged below it.
        handle: {
          switch (pullType) {
            case 1009:
              // 1009 replaces the data the same way as 1008 but does no network check. It removes
              // the footer when no further page exists.
              if (!hasMore) hideFooter();
              if (rankListType == 4) {
                setForeshowData(forelist);
              } else {
                setMergedData(livelist, forelist);
              }
              break;
            case 1008:
              if (!NetworkUtils.isNetworkAvailable(context)) {
                loadingView.showNetError();
                refreshListView.onRefreshComplete();
                break handle;
              }

              if (!hasMore) hideFooter();

              if (rankListType == 4) {
                setForeshowData(forelist);
              } else {
                setMergedData(livelist, forelist);
              }

              // The empty check runs right after the data is replaced, so a first page with no
              // items shows the empty state.
              List<BaseDelegatedMod> datas = adapter.getDatas();
              if (datas == null || datas.size() == 0) showEmptyState();
              else loadingView.hideLoading();

              break;
            case 10010:
              if (!hasMore) hideFooter();

              if (rankListType == 4) {
                // Load-more appends only one list: forecasts for type 4, live items for the
                // others. Empty pages add nothing.
                if (forelist.size() > 0) adapter.addData(forelist);
              } else {
                if (livelist.size() > 0) adapter.addData(livelist);
              }
              break;
          }

          // Shared for all three pull types, so the empty or loaded state always matches the
          // adapter count after the update.
          if (adapter.getCount() == 0) {
            showEmptyState();
          } else {
            loadingView.hideLoading();
          }
          // Reached at the end of the handled block; a break handle above skips it.
          canLoad = true;
        }

        refreshListView.onRefreshComplete();
        adapter.notifyDataSetChanged();
      }
      // The handled block has no break, so control runs on into this default as well. An empty
      // adapter therefore shows the empty state again after any result.
      default:
        if (adapter.getCount() == 0) {
          showEmptyState();
        }
        break;
    }
  }

  @Override
  public final void onDataError(LiveRequest request) {
    // Loading is allowed again first, whatever the pull type, so scrolling or a retry can start a
    // new request.
    canLoad = true;
    switch (request.getPullType()) {
      case 1008:
        // Offline errors on the first page show the network error screen and end the spinner
        // without the shared steps below.
        if (!NetworkUtils.isNetworkAvailable(context)) {
          loadingView.showNetError();
          refreshListView.onRefreshComplete();
          return;
        }
        break;
      case 10010:
        // An offline load-more error only removes the footer; the refresh state and error screen
        // are left as they are.
        if (!NetworkUtils.isNetworkAvailable(context)) {
          hideFooter();
          return;
        }
        break;
    }

    refreshListView.onRefreshComplete();

    // Online errors, and offline ones of other pull types, show the error screen only if there is
    // no data to keep showing.
    if (adapter.getCount() == 0) {
      loadingView.showNetError();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Removes the receiver registered in onViewCreated. Any exception is printed instead of
    // thrown, so destruction goes on.
    try {
      LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stateChangeReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Lets the adapter free its own resources once the fragment leaves its host.
    adapter.release();
  }
}
