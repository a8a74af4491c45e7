/*
 * Shows a pull-to-refresh list of live entries under a header that holds a host notice with a
 * countdown, an auto-scrolling banner with page indicators, a rolling forecast strip, a category
 * bar and an empty-state image. Every load goes through requestData, which builds a
 * LiveValueRequest for the current cateId and hands it to RequestSender. The answer comes back
 * through onRequestCompleted or onRequestFailed, which fill the header and the adapter and reset
 * the flags. canLoadMore is cleared on each send and set again in those two handlers, and paging
 * and reload() run only while it is set. Clicks on list items and banner items choose a target
 * screen from the entry's invoke type, and a local broadcast updates the remind state on matching
 * entries.
 */
package com.veldania.priritor.live.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.activity.ForecastListActivity;
import com.veldania.priritor.live.activity.LiveActivity;
import com.veldania.priritor.live.activity.LiveMeetingActivity;
import com.veldania.priritor.live.activity.LiveMeetingPushActivity;
import com.veldania.priritor.live.activity.LiveReViewPlayActivity;
import com.veldania.priritor.live.activity.LiveSeriesDetailActivity;
import com.veldania.priritor.live.activity.LiveSkipActivity;
import com.veldania.priritor.live.activity.LiveWebActivity;
import com.veldania.priritor.live.activity.PushPublishLiveActivity;
import com.veldania.priritor.fragment.BaseFragment;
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
import com.veldania.priritor.live.model.RollImgList;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.req.LiveValueRequest;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.live.utils.LiveActionUtils;
import com.veldania.priritor.live.utils.NetworkUtils;
import com.veldania.priritor.live.utils.PrefUtil;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.live.utils.ViewHolders;
import com.veldania.priritor.live.views.LiveCustomLoading;
import com.veldania.priritor.live.views.LiveScrollCateLayout;
import com.veldania.priritor.live.views.LoadingView;
import com.veldania.priritor.live.views.customviews.AutoScrollViewPager;
import com.veldania.priritor.live.views.customviews.ForeshowBannerView;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import banner.BannerAdapter;

import adapter.LiveListAdapter;

import live.engine.RequestSender;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 价值直播列表
 */
public class LiveValueListFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener,
        ResponseListener, LoadingView.LoadingListener,
        BannerAdapter.BannerItemClickListener {

    /**
     * Takes no arguments, and the fragment reads no Bundle, so all state starts from the field
     * defaults below.
     */
    public static LiveValueListFragment newInstance() {
        LiveValueListFragment fragment = new LiveValueListFragment();
        return fragment;
    }

    /**
     * Static, so the 2000 ms window in isDoubleClick is shared by every instance of this fragment
     * and by any other caller of isDoubleClick.
     */
    private static long lastClickTime;

    PullToRefreshListView listView;

    private LiveScrollCateLayout categoryLayout;

    protected LoadingView loadingView;

    private View bannerLayout;

    private AutoScrollViewPager bannerPager;

    LiveListAdapter listAdapter;

    BannerAdapter bannerAdapter;

    private LinearLayout headerLayout;

    private CFootView footView;

    /**
     * Set on every scroll to the first visible position plus the visible count.
     * onScrollStateChanged compares it with the adapter count to detect the end of the list.
     */
    private int lastVisibleIndex = 0;

    /**
     * Cleared by requestData before each send and set again by the reply handlers. Paging and
     * reload() act only while it is true.
     */
    private boolean canLoadMore = true;

    private ImageView[] indicatorViews;

    private LinearLayout indicatorLayout;

    private TextView bannerTitle;

    ImageView emptyImage;

    /**
     * Category id sent with every request, 0 until a category is picked. onRequestCompleted drops
     * any reply from a LiveValueRequest whose id differs from this one.
     */
    int cateId = 0;

    /**
     * True while a category change or an empty-image tap is loading. It shows the centered
     * overlay, leaves the header sections and the footer untouched, and keeps the error page away
     * on failure. Each handled reply or failure resets it.
     */
    boolean switchingCategory = false;

    TextView noticeTitle;

    private boolean firstLoad = true;
    private ForeshowBannerView noticeView;

    /**
     * Copied from the last handled response. Scroll paging is attempted only while it is true.
     */
    private boolean hasMore;
    /**
     * True from a scroll-triggered page request until its reply is handled. While it is set, the
     * banner visibility and the empty-image padding are left alone.
     */
    private boolean loadingMore=false;
    /**
     * Transparent overlay laid over the whole root layout. It is shown only for category switches
     * and is hidden at the start of every reply or failure.
     */
    private LiveCustomLoading loadingIndicator;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root layout must be a FrameLayout, because the loading overlay is added to it by a
        // cast at the end of this method.
        View view = View.inflate(context, R.layout.fragment_valuelist, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.live_listview);
        // The header stays INVISIBLE until the first reply is handled, so partly filled sections
        // are never displayed.
        headerLayout = new LinearLayout(getActivity());
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setVisibility(View.INVISIBLE);
        // Row for the host's own upcoming live. It stays hidden until a reply carries a notice
        // with a nickname or a non-zero begin time.
        noticeLayout = View.inflate(getContext(), R.layout.live_my_forshow_live, null);
        noticeTitle = (TextView) noticeLayout.findViewById(R.id.notice_title);
        ImageView noticeStart = (ImageView) noticeLayout.findViewById(R.id.notice_start);
        noticeLayout.setVisibility(View.GONE);
        noticeView = new ForeshowBannerView(context);
        categoryLayout = new LiveScrollCateLayout(getActivity());
        // Fixed 50 dp height, applied only to the notice row when it is added to the header.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getActivity(), 50));
        emptyImage = new ImageView(getContext());
        emptyImage.setImageResource(R.drawable.loading_no_data_tip);
        emptyImage.setPadding(0, DensityUtils.dip2px(getContext(), 50), 0, 0);
        // Tapping the empty image checks the network first. When offline it switches to the
        // network-error picture and clears the list. In both cases it flags a category-style load
        // and puts the list into its refreshing state through completeRefresh.
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkConnected(context)) {
                    listView.onRefreshComplete();
                    emptyImage.setImageResource(R.drawable.loading_net_error_tip);
                    emptyImage.setVisibility(View.VISIBLE);
                    setListData(null);
                }
                switchingCategory = true;
                completeRefresh(true);
            }
        });
        emptyImage.setVisibility(View.GONE);

        bannerLayout = View.inflate(getContext(), R.layout.live_value_banner, null);
        bannerPager = (AutoScrollViewPager) bannerLayout.findViewById(R.id.value_scroll_viewpager);
        indicatorLayout = (LinearLayout) bannerLayout.findViewById(R.id.value_banner_ll_indicator);

        bannerTitle = (TextView) bannerLayout.findViewById(R.id.value_banner_title);

        // Built over the rollImgList field, which is still null at this point. bindBanner later
        // passes the real list in through setData.
        bannerAdapter = new BannerAdapter(getContext(), rollImgList);

        // Header order from top to bottom: notice row, banner, the forecast strip attached by
        // noticeView, category bar, empty image.
        headerLayout.addView(noticeLayout, layoutParams);
        headerLayout.addView(bannerLayout);
        noticeView.attachTo(headerLayout);
        headerLayout.addView(categoryLayout);
        headerLayout.addView(emptyImage);
        ListView headerListView = listView.getRefreshableView();
        // Because the header is a list header, the positions passed to the click handler include
        // it, and the click handler subtracts the header count before indexing data.
        headerListView.addHeaderView(headerLayout);
        headerListView.setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
        headerListView.setDividerHeight(DensityUtils.dip2px(getContext(), 5));

        footView = new CFootView(context);
        footView.init();
        // Wraps the ll_data_loading area and drives the page's loading, network-error and
        // dismissed states.
        loadingView = new LoadingView(context, view.findViewById(R.id.ll_data_loading));

        noticeStart.setOnClickListener(this);

        // A tap on the forecast strip opens the full forecast list and logs the click.
        noticeView.setOnForeshowClickListener(new ForeshowBannerView.ForeshowClickListener() {

            @Override
            public void onClick() {
                ForecastListActivity.start(getActivity());
                LiveActionUtils.onForecastListClick(getActivity());
            }
        });

        // The overlay uses a transparent background and is centered over the whole page. It starts
        // GONE.
        loadingIndicator = new LiveCustomLoading(getActivity(), R.color.transparent);
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        loadingParams.gravity = Gravity.CENTER;
        loadingIndicator.setLayoutParams(loadingParams);
        ((FrameLayout) view).addView(loadingIndicator);
        loadingIndicator.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A pull sends a forced 1008 load. When offline it only shows a toast and ends the
        // refresh. Nothing happens while listAdapter is null.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (listAdapter != null) {
                    if (!NetworkUtils.isNetworkConnected(context)) {
                        ToastUtils.showShort(context, R.string.live_loading_error);
                        listView.onRefreshComplete();
                    } else {
                        requestData(1008, true);
                    }
                }
            }
        });
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // relPosition is the raw position minus one. isDoubleClick is evaluated first, so
                // even an ignored click at relPosition 0 records the time. For example, a click at
                // position 1 does nothing but still blocks a real item tapped 1 s later.
                int relPosition = position - 1;
                if (LiveValueListFragment.isDoubleClick() || relPosition == 0) {
                    return;
                }
                // Positions past the adapter count land on the footer. When the footer has been
                // hidden (footerMode 1, no further page), a tap there starts a refresh instead.
                if (relPosition > listAdapter.getCount()) {
                    if (footerMode == 1) {
                        completeRefresh(true);
                    }
                } else {
                    // The data index is the position minus the list's header view count, not
                    // relPosition.
                    BaseDelegatedMod mod = listAdapter.getData().get(position - listView.getRefreshableView().getHeaderViewsCount());
                    // Forecast entries are logged here before the invoke-type dispatch below,
                    // whichever branch they then take.
                    if (mod instanceof ForecastInfo) {
                        LiveActionUtils.onForecastClick(getActivity());
                    }
                    // Dispatch by invoke type. 10000 opens LiveActivity with anchor and room
                    // details, 10001 and 85 open a skip or web page, 10002 plays a review, 10003
                    // opens a series, and 10004 and 10005 open a meeting. Any other entry goes
                    // through skipToHome.
                    if (mod.getInvokeType() == 10000) {
                        LiveListInfo info = (LiveListInfo) mod;
                        LiveRoom liveRoom = info.getLiveRoom();
                        // Entries missing their anchor info or live room are ignored, so the
                        // argument list below never dereferences null for them.
                        if(info.getAnchorInfo()==null||liveRoom==null){
                            return;
                        }
                        LiveActivity.start(context,0,false,"" + info.getAnchorInfo().getUserId(), info.getAnchorInfo().getNickname(), info.getAnchorInfo().getUserImage(), info.getLiveRoom().getRoomId(),info.getLiveRoom().getWatchCount(),info.getShortUrl(),info.getTitle(),info.getLiveId(),0);
                    } else if (mod.getInvokeType() == 10001 ||
                            mod.getInvokeType() == 85) {
                        // For 10001 and 85, view type 10004 means the mod is a LiveStatInfo, and
                        // any other view type is cast to ForecastInfo. In both cases a status of 1
                        // opens LiveSkipActivity, and anything else opens the web page with the
                        // host flag and the remind state.
                        if (mod.getViewType() == 10004) {
                            LiveStatInfo meeting = (LiveStatInfo) mod;
                            if (meeting.getLiveStatus() == 1) {//直播中
                                LiveSkipActivity.start(getContext(), "" + meeting.getForeshowId(), meeting.getLiveThumb());
                            } else {
                                LiveWebActivity.start(getContext(), meeting.getUrl(), meeting.getBeginTime(), meeting.getTitle(),meeting.getIsHost()==1,""+meeting.getForeshowId(),meeting.getIsOpenRemind()==1);
                            }
                        } else {
                            ForecastInfo forecastInfo = (ForecastInfo) mod;
                            if (forecastInfo.getLiveStatus() == 1) {//直播中
                                LiveSkipActivity.start(getContext(), "" + forecastInfo.getForeshowId(), forecastInfo.getLiveThumb());
                            } else {
                                LiveWebActivity.start(getContext(), forecastInfo.getUrl(), forecastInfo.getBeginTime(), forecastInfo.getTitle(), forecastInfo.getIsHost() == 1, "" + forecastInfo.getForeshowId(), forecastInfo.getIsOpenRemind() == 1);
                            }
                        }
                    } else if (mod.getInvokeType() == 10002) {
                        LiveForshow info = (LiveForshow) mod;
                        LiveAnchorInfo anchor = info.getAnchorInfo();
                        String nickName = "";
                        if (anchor != null) {
                            nickName = anchor.getNickname();
                        }
                        // The review player receives a LiveReviewInfo copied field by field from
                        // the LiveForshow. The nickname read above is not part of it.
                        LiveReviewInfo liveReviewInfo = new LiveReviewInfo();
                        liveReviewInfo.setForeshowId(info.getForeshowId());
                        liveReviewInfo.setWatchCount(info.getWatchCount());
                        liveReviewInfo.setLiveThumb(info.getLiveThumb());
                        liveReviewInfo.setTitle(info.getTitle());
                        liveReviewInfo.setAnchorInfo(info.getAnchorInfo());
                        liveReviewInfo.setShortUrl(info.getShortUrl());
                        LiveReViewPlayActivity.launch(context, liveReviewInfo);
                    } else if (mod.getInvokeType() == 10003) {
                        LiveSeries liveSeries = (LiveSeries) mod;
                        if (liveSeries != null) {
                            LiveSeriesDetailActivity.start(context, liveSeries.getForeshowId());
                        }
                    } else if (mod.getInvokeType() == 10004) {
                        // 10004 picks the cast by view type: 10001 means ForecastInfo and any
                        // other value means LiveStatInfo. Both start the meeting screen with the
                        // foreshow id as a string.
                        if (mod.getViewType() == 10001) {
                            ForecastInfo info = (ForecastInfo) mod;
                            LiveMeetingActivity.start(context, String.valueOf(info.getForeshowId()), info.getLiveThumb());
                        } else {
                            LiveStatInfo info = (LiveStatInfo) mod;
                            LiveMeetingActivity.start(context, String.valueOf(info.getForeshowId()), info.getLiveThumb());
                        }
                    } else if (mod.getInvokeType() == 10005) {
                        LiveForshow liveForshow = (LiveForshow) mod;
                        LiveMeetingActivity.start(context, String.valueOf(liveForshow.getForeshowId()), liveForshow.getLiveThumb());
                    } else if (mod instanceof ForecastInfo) {
                        ForecastInfo forecastInfo = (ForecastInfo) mod;
                        if (forecastInfo.getLiveStatus() == 1) {//直播中
                            LiveSkipActivity.start(getActivity(), "" + forecastInfo.getForeshowId(), forecastInfo.getLiveThumb());
                        } else {
                            skipToHome(getContext(), mod.getmJson());
                        }
                    } else {
                        skipToHome(getContext(), mod.getmJson());
                    }
                }
            }
        });

        // A category pick acts only when its id differs from cateId. cateId is updated first, even
        // when offline, so the offline branch shows the error image and an empty list, and tapping
        // the same category again afterwards does nothing.
        categoryLayout.setCategoryListener(new LiveScrollCateLayout.CategoryListener() {
            @Override
            public void onCategorySelected(LiveValueBean.LiveCategroyListBean item, int position) {
                if(cateId!=item.getCateId()) {
                    cateId=item.getCateId();
                    if (!NetworkUtils.isNetworkConnected(context)) {
                        listView.onRefreshComplete();
                        emptyImage.setImageResource(R.drawable.loading_net_error_tip);
                        emptyImage.setVisibility(View.VISIBLE);
                        setListData(null);
                    }else {
                        // Online, the switch is flagged before the forced 1008 load so requestData
                        // shows the overlay. An analytics event carries the category id and name.
                        switchingCategory = true;
                        requestData(1008, true);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("cateid", String.valueOf(item.getCateId()));
                        map.put("category", item.getCategory());
                        LiveActionUtils.onEvent(getActivity(),"live.selection.category", map);
                    }
                }
            }
        });

        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page indexes keep growing while the pager cycles, so the modulo maps them back
                // onto the list. With 3 banner images, page 7 selects indicator 1. An empty or
                // missing list leaves the indicators alone.
                if (rollImgList == null || rollImgList.size() == 0) {
                    return;
                }
                position = position % rollImgList.size();
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (bannerAdapter != null) {
            bannerAdapter.setOnBannerItemClickListener(this);
        }
        // The page-level loading state is shown before the first request. reload() is this
        // fragment's LoadingListener callback.
        loadingView.showLoading();
        loadingView.setLoadingListener(this);
        // The adapter starts empty. setListData later replaces its list and addData extends it.
        listAdapter = new LiveListAdapter(context, new ArrayList<BaseDelegatedMod>());
        listView.setAdapter(listAdapter);
        // When a row moves to the scrap heap, any ForecastTitleHolder tagged on its forecast_title
        // view goes to the list adapter's recycle. Any holder tagged on its banner_image view goes
        // to the banner adapter's recycle.
        listView.getRefreshableView().setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if (view != null) {
                    View forecast_title = view.findViewById(R.id.forecast_title);
                    View banner = view.findViewById(R.id.banner_image);
                    if (forecast_title != null) {
                        Object object = forecast_title.getTag();
                        if (object != null && object instanceof ViewHolders.ForecastTitleHolder) {
                            listAdapter.recycle((ViewHolders.ForecastTitleHolder) object);
                        }
                    }
                    if (banner != null) {
                        Object object = banner.getTag();
                        if (object != null && object instanceof ViewHolders.ForecastTitleHolder) {
                            bannerAdapter.recycle((ViewHolders.ForecastTitleHolder) object);
                        }
                    }
                }
            }
        });

        // Offline at creation, only the error page is shown and no request is sent. The state
        // receiver is registered either way.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadingView.showNetError();
        } else {
            requestData(1008, false);
        }
        // Registered on every view creation and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(stateReceiver,new IntentFilter("ACTION_CHANGE_STATE"));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listAdapter != null) {
            listAdapter.pause();
        }
        if (bannerAdapter != null) {
            bannerAdapter.pause();
        }
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
        if (noticeView != null) {
            noticeView.stopRolling();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listAdapter != null) {
            listAdapter.resume();
        }
        if (bannerAdapter != null) {
            bannerAdapter.resume();
        }
        if (bannerPager != null) {
            bannerPager.startAutoScroll();
        }
        if (noticeView != null) {
            noticeView.startRolling();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds and sends one LiveValueRequest for cateId. Types 1008 and 1009 send no sort info.
     * 10010 sends the sort info of the last loaded item. Any other type returns without sending,
     * after canLoadMore has already been cleared.
     */
    private void requestData(int type, boolean forceRefresh) {
        LiveSortInfo sortInfo = null;
        // Cleared on every call, including the unknown-type return. Only the reply handlers set it
        // again.
        canLoadMore = false;
        // The centered overlay is shown for a category switch only when the list is not refreshing.
        if (switchingCategory && !listView.isRefreshing()) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        LiveValueRequest request = new LiveValueRequest(type, this);
        request.setCateId(cateId);
        // A forced request carries a random string in the range 0 to 100 from Math.random. The
        // send time is stored under SP_VALUE_TIME_NAME.
        if (forceRefresh) {
            request.setRandom(String.valueOf(Math.random() * 100));
            PrefUtil.getInstance().putLong(getActivity(), "SP_VALUE_TIME_NAME", System.currentTimeMillis());
        }
        switch (type) {
            case 1008:
                break;
            case 1009:
                break;
            case 10010:
                showFooter();
                // the next page continues after the sort info of the last loaded item
                List<BaseDelegatedMod> list = listAdapter.getData();
                if (list != null && list.size() > 0) {
                    BaseDelegatedMod bean = list.get(list.size() - 1);
                    // Only these five model types carry sort info. An empty list, or a last item
                    // of any other type, sends null.
                    if (bean instanceof LiveListInfo) {
                        sortInfo = ((LiveListInfo) bean).getSortInfo();
                    } else if (bean instanceof LiveForshow) {
                        sortInfo = ((LiveForshow) bean).getSortInfo();
                    } else if (bean instanceof LiveStatInfo) {
                        sortInfo = ((LiveStatInfo) bean).getSortInfo();
                    } else if (bean instanceof LiveSeries) {
                        sortInfo = ((LiveSeries) bean).getSortInfo();
                    } else if (bean instanceof ForecastInfo) {
                        sortInfo = ((ForecastInfo) bean).getSortInfo();
                    }
                }
                break;
            default:
                return;
        }
        // cateId is passed a second time together with the sort info.
        request.setSortInfo(sortInfo,cateId);
        RequestSender.getInstance().sendRequest(context, request);
    }

    /**
     * Always resets to the no-data picture, replacing the network-error picture that the retry
     * paths may have set.
     */
    private void showEmptyView() {
        emptyImage.setImageResource(R.drawable.loading_no_data_tip);
        emptyImage.setVisibility(View.VISIBLE);
    }

    /**
     * Loads HomeSkipDelegate by name and invokes its skip(Context, String) with a null receiver,
     * so skip must be static. Any failure, including the class not being found, is printed and
     * swallowed, and the click then does nothing.
     */
    private static void skipToHome(Context context, String json) {
        try {
            Class<?> clz = Class.forName("com.veldania.priritor.utils.HomeSkipDelegate");
            Method m = clz.getMethod("skip", Context.class, String.class);
            m.invoke(null, context, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for a call within 2000 ms of the last accepted call, without updating the
     * stored time. Otherwise it records the current time and returns false. Calls at 0, 1500 and
     * 2100 ms give false, true and false, because the window runs from 0 and not from 1500.
     */
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listAdapter != null) {
            int allLastIndex = listAdapter.getCount();
            if (allLastIndex >= 0
                    && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && lastVisibleIndex >= allLastIndex&&canLoadMore&&hasMore) {
                if (listAdapter.getCount()>0) {
                    // Cleared here, before requestData clears it again, so a second idle event
                    // before the reply cannot start another page.
                    canLoadMore = false;
                    loadingMore=true;
                    showFooter();
                    requestData(10010, false);
                }

            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Counts every position, so header and footer rows push the value past the item count.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

    /**
     * Puts the pull-to-refresh list into its refreshing state. Item clicks on the footer and taps
     * on the empty image call this.
     */
    public final void completeRefresh(boolean success) {
        listView.setRefreshing();
    }

    /**
     * 0 after showFooter and 1 after hideFooter. An item click on the footer starts a refresh only
     * in mode 1.
     */
    int footerMode;

    /**
     * Sets mode 1 even when listView is null. Removes the footer only when the list has footer
     * views.
     */
    private void hideFooter() {
        footerMode = 1;
        if (listView != null) {
            ListView lv = listView.getRefreshableView();
            if (lv.getFooterViewsCount() > 0) {
                lv.removeFooterView(footView);
            }
        }
    }

    /**
     * Adds the footer only when the list has none and no category switch is loading, then shows
     * its loading state. During a switch the footer is set visible but may not be attached.
     */
    private void showFooter() {
        footerMode = 0;
        if (listView.getRefreshableView().getFooterViewsCount() == 0&&!switchingCategory) {
            listView.getRefreshableView().addFooterView(footView);
        }
        if (listView != null) {
            footView.showLoading();
            footView.setVisibility(View.VISIBLE);
            ListView lv = listView.getRefreshableView();
            if (lv.getFooterViewsCount() == 0&&!switchingCategory) {
                lv.addFooterView(footView);
            }
        }
    }

    /**
     * Banner items from the last handled reply. The page listener reads them, and bindBanner reads
     * them for the title and the indicator count.
     */
    List rollImgList;

    /**
     * Gives the banner list to the adapter and pager. With at least one item it auto-scrolls every
     * 4000 ms in a cycle, shows the first item's title, rebuilds the indicators and selects slot
     * 0. The forecast strip is refreshed and restarted even when there are no banner items. The
     * title and indicators come from the rollImgList field, which onRequestCompleted sets from the
     * same response before calling here.
     */
    private void bindBanner(List rollImgList, int foreshowCount, List forecastList) {
        bannerAdapter.setData(rollImgList);
        bannerPager.setAdapter(bannerAdapter);
        if (rollImgList != null && rollImgList.size() > 0) {
            bannerPager.startAutoScroll(4000);
            bannerPager.setInterval(4000L);
            bannerPager.setCycle(true);
            if (this.rollImgList != null) {
                RollImgList list = (RollImgList) this.rollImgList.get(0);
                bannerTitle.setText(list.getTitle());
            }
            if (this.rollImgList != null && this.rollImgList.size() > 0) {

                // One slot per item, but views are created only for two or more items. A single
                // item leaves one null slot, which selectIndicator skips.
                indicatorViews = new ImageView[this.rollImgList.size()];
                indicatorLayout.removeAllViews();
                if (indicatorViews.length > 1) {
                    for (int i = 0; i < indicatorViews.length; ++i) {
                        ImageView imageView = new ImageView(getActivity());
                        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 20), DensityUtils.dip2px(getActivity(), 3));
                        // The left margin is 10 raw pixels, while the width and height are
                        // converted from 20 dp and 3 dp.
                        layoutParam.leftMargin = 10;
                        indicatorViews[i] = imageView;
                        imageView.setLayoutParams(layoutParam);
                        indicatorLayout.addView(imageView);
                    }
                }
            }
            selectIndicator(0);
        }
        noticeView.setForeshowData(forecastList, foreshowCount);
        noticeView.startRolling();

    }

    /**
     * Gives the view at position the banner_indication_unfocus background and every other view
     * banner_indication_focus, skipping null slots. indicatorViews must already have been built by
     * bindBanner.
     */
    private void selectIndicator(int position) {
        for (int i = 0; indicatorViews.length > 0 && i < indicatorViews.length; ++i) {
            ImageView imageView = indicatorViews[i];
            if (imageView != null) {
                if (i == position) {
                    imageView.setBackgroundResource(R.drawable.banner_indication_unfocus);
                } else {
                    imageView.setBackgroundResource(R.drawable.banner_indication_focus);
                }
            }
        }
    }

    private View noticeLayout;
    private LiveValueBean.LiveNotice notice;
    private CountDownTimer countDownTimer;
    String nickName;

    /**
     * Converts milliseconds to minutes by truncating and adding one, then caps the result at 60.
     * For example, 90,000 ms gives 2, 30,000 gives 1, exactly 120,000 gives 3, and two hours gives
     * 60.
     */
    private static int minutesRemaining(long millisInFuture) {
        int time = (int) (millisInFuture / 1000 / 60) + 1;
        if (time > 60) {
            time = 60;
        }
        return time;

    }

    /**
     * Replaces the adapter data. A null list becomes an empty one, so the adapter is never handed
     * null.
     */
    private void setListData(List list) {
        if(list==null) {
            list=new ArrayList();
        }
        listAdapter.setData(list);
    }

    @Override
    public final void reload() {
        if (canLoadMore){
            requestData(1008,false);
        }
    }

    /**
     * Ends the refresh only while the list is not refreshing.
     */
    public final void completeRefreshIfIdle() {
        if (listView != null
                && !listView.isRefreshing()) {
            completeRefresh(true);
        }

    }

    @Override
    public final void onRequestCompleted(LiveRequest requst) {
        // The overlay is hidden for every reply, including one that is dropped as stale.
        loadingIndicator.setVisibility(View.GONE );
        // Replies for another category are dropped, and the list, header and flags stay as they
        // are. Requests of other classes are always processed.
        if(!(requst instanceof LiveValueRequest)||((LiveValueRequest) requst).getCateId()==cateId){
            switch (requst.getRequestType()) {
                case 1008:
                    // Offline, a 1008 reply shows the error page, re-enables paging, ends the
                    // switch and returns. Online, it falls through into the shared 1009/10010
                    // handling.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        listView.onRefreshComplete();
                        loadingView.showNetError();
                        canLoadMore = true;
                        switchingCategory = false;
                        return;
                    }
                case 1009:
                case 10010:
                    // The response is cast to LiveValueBean. The notice and banner list are kept
                    // in fields so that onClick and the pager listener can read them later.
                    LiveValueBean resp = (LiveValueBean) requst.getResponse();
                    this.notice = resp.getLiveNotice();
                    rollImgList = resp.getRollImgList();
                    int requestType = requst.getRequestType();
                    boolean hasMore = requst.getResponse().isHasMore();
                    LiveValueBean.LiveNotice notice=this.notice;
                    List<LiveValueBean.LiveCategroyListBean> liveCategroyListBeen=resp.getLiveCategroyList();
                    List<BaseDelegatedMod> liveList = resp.getLiveList();
                    int foreshowCount =resp.getForeshowCount();
                    List rollImgList=resp.getRollImgList();
                    List<RollImgList> foreshowViewList=resp.getForeshowViewList();
                    this.hasMore=hasMore;
                    headerLayout.setVisibility(View.VISIBLE);
                    // The notice, the category bar and the banner visibility are rebuilt only for
                    // loads that are not category switches, so a switch keeps the current header.
                    if (!switchingCategory) {
                        // The row shows when the notice has a nickname or a non-zero begin time.
                        // Otherwise it is hidden.
                        if (notice != null
                                && (!TextUtils.isEmpty(notice.getNickName()) || notice.getBeginTime() != 0)) {
                            noticeLayout.setVisibility(View.VISIBLE);
                            // The first delay is measured on the server clock: begin time minus
                            // server current time.
                            long delay = notice.getBeginTime() - notice.getServerCurrentTime();//倒计时时间
                            nickName = notice.getNickName();
                            // Any earlier timer is cancelled, so only one countdown updates the
                            // title.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            String time;
                            if (delay > 0) {
                                //没到时间，设置倒计时

                                time = String.format("欢迎“%s”，您的直播即将在%d分钟后开始，请点击右侧按钮开启直播~", nickName, minutesRemaining(delay));
                                final long clientTime = System.currentTimeMillis();
                                // Ticks every 60 s until the begin time. Each tick recomputes the
                                // minutes from the device clock plus a stored server offset,
                                // rather than from millisUntilFinished.
                                countDownTimer = new CountDownTimer(delay, 60000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        Context context = getContext();
                                        long time = notice.getBeginTime();
                                        long clientTimx = clientTime;
                                        long cuTime = System.currentTimeMillis();
                                        // The offset (server time minus device time at reply) is
                                        // saved under NOTICE_COUNTDOWN_NAME when the stored value
                                        // is zero or less, so a positive offset from an earlier
                                        // reply keeps being reused.
                                        long time1 = PrefUtil.getInstance().getLong(context, "NOTICE_COUNTDOWN_NAME", 0L);
                                        if (time1 <= 0) {
                                            time1 = notice.getServerCurrentTime() - clientTimx;
                                            PrefUtil.getInstance().putLong(context, "NOTICE_COUNTDOWN_NAME", time1);
                                        }
                                        // Example: begin 3,600,000, server time 1,800,000 and
                                        // device time 1,680,000 give an offset of 120,000. At
                                        // device time 2,160,000 the result is 3,600,000 -
                                        // 2,160,000 + 120,000 = 1,560,000 ms, which shows 27
                                        // minutes.
                                        time1 = time - cuTime + time1;
                                        String timex = String.format("欢迎“%s”，您的直播即将在%d分钟后开始，请点击右侧按钮开启直播~", nickName, minutesRemaining(time1));
                                        noticeTitle.setText(timex);
                                    }

                                    @Override
                                    public void onFinish() {
                                        noticeTitle.setText(String.format("欢迎“%s”，您的直播已经开始，请点击右侧按钮，开启直播~", nickName));
                                        cancel();
                                    }
                                };
                                countDownTimer.start();
                            } else {
                                time = String.format("欢迎“%s”，您的直播已经开始，请点击右侧按钮，开启直播~", nickName);
                            }
                            noticeTitle.setText(time);

                        } else {
                            noticeLayout.setVisibility(View.GONE);
                        }
                        // A missing or empty category list hides and clears the bar. Otherwise the
                        // bar is filled and the current cateId is selected again.
                        if (liveCategroyListBeen == null || liveCategroyListBeen.size() == 0) {
                            categoryLayout.setVisibility(View.GONE);
                            categoryLayout.clear();
                        } else {
                            categoryLayout.setVisibility(View.VISIBLE);
                            categoryLayout.setCategories(liveCategroyListBeen);
                            categoryLayout.setSelectedCateId(cateId);
                        }
                        // Skipped on paging replies. With no banner, the empty image gets 100 dp
                        // of top padding. With a banner it gets 20 dp when there is a notice and
                        // 50 dp when there is not.
                        if(!loadingMore) {
                            if (rollImgList == null || rollImgList.size() <= 0) {
                                bannerLayout.setVisibility(View.GONE);
                                emptyImage.setPadding(0, DensityUtils.dip2px(getContext(), 100), 0, 0);
                            } else {
                                bannerLayout.setVisibility(View.VISIBLE);
                                if (notice != null) {
                                    emptyImage.setPadding(0, DensityUtils.dip2px(getContext(), 20), 0, 0);
                                }else{
                                    emptyImage.setPadding(0, DensityUtils.dip2px(getContext(), 50), 0, 0);
                                }
                            }
                        }
                    }
                    // Labelled so that the offline 1008 case can jump past the empty-view handling
                    // and the flag resets at the end of the block.
                    dataBlock:
                    {
                        switch (requestType) {
                            case 1008: {
                                if (!NetworkUtils.isNetworkAvailable(context)) {
                                    loadingView.showNetError();
                                    listView.onRefreshComplete();
                                    break dataBlock;
                                } else {
                                    if
                                            (!hasMore) {
                                        // The footer is removed when the server reports no further
                                        // page.
                                        hideFooter();
                                    }
                                    // The banner and forecast strip are rebound only outside
                                    // category switches, and the list is always replaced.
                                    if (!switchingCategory) {
                                        bindBanner(rollImgList, foreshowCount, foreshowViewList);
                                    }
                                    setListData(liveList);
                                    List<BaseDelegatedMod> list = listAdapter.getData();
                                    if (list == null || list.size() == 0) {
                                        showEmptyView();
                                    } else {
                                        loadingView.dismiss();
                                        emptyImage.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            }
                            // 1009 always rebinds the banner and replaces the list, even during a
                            // switch.
                            case 1009: {
                                if (!hasMore) {
                                    hideFooter();
                                }
                                bindBanner(rollImgList, foreshowCount, foreshowViewList);
                                setListData(liveList);
                                break;
                            }
                            // Paging appends to the list. An empty page leaves the list unchanged.
                            case 10010: {
                                if (!hasMore) {
                                    hideFooter();
                                }
                                if (liveList.size() > 0) {
                                    listAdapter.addData(liveList);
                                }
                                break;
                            }
                        }
                        // An empty list shows the empty image. Otherwise the loading page and the
                        // empty image are hidden, paging is re-enabled and loadingMore ends.
                        if (listAdapter.getCount() == 0) {
                            showEmptyView();
                        } else {
                            loadingView.dismiss();
                            emptyImage.setVisibility(View.GONE);
                        }
                        canLoadMore = true;
                        loadingMore=false;
                    }
                    // Ends the pull refresh and the loading page for every handled reply type,
                    // then redraws the list.
                    listView.onRefreshComplete();
                    loadingView.dismiss();
                    listAdapter.notifyDataSetChanged();
                    break;
            }
            // The empty check runs again for every non-stale reply, including types that no case
            // matched, and the category switch then ends.
            if (listAdapter.getCount() == 0) {
                showEmptyView();
            } else {
                emptyImage.setVisibility(View.GONE);
            }
            switchingCategory = false;
        }
    }

    /**
     * Registered at view creation. It expects a string "id" and an int "state" and ignores the
     * broadcast if either is missing.
     */
    BroadcastReceiver stateReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The id is compared with each foreshow id through Integer.parseInt, so it must be a
            // decimal int. A non-numeric id throws.
            List<BaseDelegatedMod> datas=listAdapter.getData();
            List<RollImgList> bannerDatas=bannerAdapter.getData();
            String forshowId=intent.getStringExtra("id");
            int state=intent.getIntExtra("state",-1);
            if (state==-1||TextUtils.isEmpty(forshowId)){
                return;
            }
            // Every matching banner item is updated. In the list, only the first matching
            // ForecastInfo is updated before the loop stops.
            for (Object o:bannerDatas){
                if (o instanceof RollImgList){
                    RollImgList rollImgList= (RollImgList) o;
                    if (rollImgList.getForeshowId()==Integer.parseInt(forshowId)){
                        rollImgList.setIsOpenRemind(state);
                        bannerAdapter.notifyDataSetChanged();
                    }
                }
            }
            for (Object o:datas){
                if (o instanceof ForecastInfo){
                    ForecastInfo forecastInfo= (ForecastInfo) o;
                    if (forecastInfo.getForeshowId()==Integer.parseInt(forshowId)){
                        forecastInfo.setIsOpenRemind(state);
                        listAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    };


    @Override
    public final void onRequestFailed(LiveRequest requst) {
        loadingIndicator.setVisibility(View.GONE);
        canLoadMore = true;
        switch (requst.getRequestType()) {
            case 1008:
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    loadingView.showNetError();
                    listView.onRefreshComplete();
                    return;
                }
                break;
            case 10010:
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    hideFooter();
                    return;
                }
                break;
            default:
                break;
        }
        listView.onRefreshComplete();
        if (listAdapter.getCount() == 0&&!switchingCategory) {
            loadingView.showNetError();
        }
        if (listAdapter.getCount() != 0) {
            emptyImage.setVisibility(View.GONE);
        }
        switchingCategory = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the notice countdown so its ticks no longer update views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Any exception from unregistering is swallowed.
        try{
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stateReceiver);
        }catch (Exception e){

        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The adapters are released here, after onDestroy has stopped the countdown and removed
        // the receiver.
        listAdapter.release();
        bannerAdapter.release();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notice_start) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (notice != null) {
                    if (notice.getForeshowType() == 1) {
                        PushPublishLiveActivity.invoke(context, "", notice.getTitle(), String.valueOf(notice.getForeshowId()));
                    } else if (notice.getForeshowType() == 2) {
                        LiveMeetingPushActivity.start(context, notice.getForeshowId());
                    }
                }
            } else {
                ToastUtils.show(context, R.string.network_error);
            }
        }
    }


    @Override
    public final void onBannerItemClick(RollImgList item, int position) {
        if (item == null) {
            return;
        }
        if (item.getInvokeType() == 10001 ||
                item.getInvokeType() == 85) {
            if (item.getLiveStatus() == 1) {
                LiveSkipActivity.start(context, "" + item.getForeshowId(), item.getLiveThumb());
            } else {
                LiveWebActivity.startWithType(context, item.getUrl(), item.getBeginTime(), item.getTitle(), item.getIsHost() == 1,""+item.getForeshowId(),item.getIsOpenRemind()==1,item.getForeshowType());
            }
        } else if (item.getInvokeType() == 10004) {
            LiveMeetingActivity.start(context, String.valueOf(item.getForeshowId()), item.getLiveThumb());
        } else if (item.getInvokeType() == 10003) {
            LiveSeriesDetailActivity.start(context, item.getForeshowId());
        } else if (item.getInvokeType() == 10000) {
            LiveRoom liveRoom = item.getLiveRoom();
            // Items missing their anchor info or live room are ignored before LiveActivity is
            // started.
            if(item.getAnchorInfo()==null||liveRoom==null){
                return;
            }
            LiveActivity.start(context,0,false,"" + item.getAnchorInfo().getUserId(), item.getAnchorInfo().getNickname(), item.getAnchorInfo().getUserImage(), item.getLiveRoom().getRoomId(),item.getLiveRoom().getWatchCount(),item.getShortUrl(),item.getTitle(),item.getLiveId(),0);
        } else if (item.getInvokeType() == 10002) {
            LiveAnchorInfo anchor = item.getAnchorInfo();
            String ninkName = "";
            if (anchor != null) {
                ninkName = anchor.getNickname();
            }
            LiveReviewInfo liveReviewInfo = new LiveReviewInfo();
            // Unlike the list path, the foreshow id is converted to a string before it is set on
            // the review info.
            liveReviewInfo.setForeshowId("" + item.getForeshowId());
            liveReviewInfo.setWatchCount(item.getWatchCount());
            liveReviewInfo.setLiveThumb(item.getLiveThumb());
            liveReviewInfo.setTitle(item.getTitle());
            liveReviewInfo.setAnchorInfo(item.getAnchorInfo());
            liveReviewInfo.setShortUrl(item.getShortUrl());
            LiveReViewPlayActivity.launch(context, liveReviewInfo);
        } else if (item.getInvokeType() == 10005) {
            LiveMeetingActivity.start(context, String.valueOf(item.getForeshowId()), item.getLiveThumb());
        } else {

            // Other types parse the item JSON with Gson, add clickfrom=valuelivewheelpicture, and
            // pass the result to skipToHome.
            String clickformJson =item.getmJson();
            JsonObject json= (JsonObject) new JsonParser().parse(clickformJson);
            json.addProperty("clickfrom","valuelivewheelpicture");
            skipToHome(getContext(),json.toString());
        }


    }

}
