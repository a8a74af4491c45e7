/*
 * Shows a host's live-stream list in a ListView inside either an InCommunityActivity or an
 * SRPActivity, and takes part in that host's sticky-header layout. initView, run from
 * onActivityCreated, builds a header holding a forecast banner and an empty-state image. It then
 * attaches the adapter and sends the first LiveDataLoader request, and wires the paging, retry and
 * item-tap listeners. The overridden show/hide methods switch the screen between loading, list,
 * empty or error, and load-more footer states. A tap on a row is routed by the row model's invoke
 * type, and sometimes its view type, to the matching live, forecast, review, series or meeting
 * activity.
 */
package com.veldania.priritor.fragment;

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
import android.widget.ProgressBar;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.InCommunityActivity;
import com.veldania.priritor.activity.SRPActivity;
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
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.live.utils.LiveActionUtils;
import com.veldania.priritor.live.views.customviews.ForeshowBannerView;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.view.stickhead.DragTopLayout;
import com.veldania.priritor.view.stickhead.StickHeadHost;
import com.veldania.priritor.view.stickhead.StickHeadUtils;

import app.profile.LiveDataLoader;

import itemview.ItemViewFactory;

import adapter.LiveListAdapter;

import http.RequestManager;

import java.util.ArrayList;

public class LiveTabFragment extends SRPFragment implements StickHeadHost {

    private View rootView;
    /**
     * Created in initView, so it and the other views stay null until onActivityCreated has run.
     */
    ListView listView;
    /**
     * Built with the srpId current at initView time, so setSrpId must be called before
     * onActivityCreated to reach the loader.
     */
    LiveDataLoader dataLoader;
    // loading 动画
    private LoadingController loadingHelper;
    private LinearLayout loadingLayout;
    /**
     * Optional; when set it is told on every scroll event whether the list sits at its top.
     */
    AttachListener attachListener;
    private LinearLayout headerLayout;
    private ForeshowBannerView headerView;
    private String srpId;
    LiveListAdapter adapter;
    // 用于记录item位置
    int lastVisibleIndex;

    private CFootView footView;
    private ItemViewFactory itemViewFactory;
    /**
     * Static, so one two-second tap window is shared by every instance of this fragment.
     */
    private static long lastClickTime;
    /**
     * Set to 0 by showLoadMore and 1 by hideLoadMore; not read in this class.
     */
    private int footerState;

    /**
     * At most one of the two hosts is normally set; getDragTopLayout and getProgressBar prefer
     * this one when both are present.
     */
    private InCommunityActivity inCommunityActivity;
    private SRPActivity srpActivity;
    private ImageView emptyImage;

    /**
     * Lets an outside view follow whether the list is scrolled to its top, as judged by
     * StickHeadUtils.isAtTop.
     */
    public interface AttachListener {
        void onAttachChanged(boolean attached);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a context of a matching type replaces a host, so a context of neither type keeps
        // the hosts passed to newInstance.
        if (context instanceof InCommunityActivity) {
            inCommunityActivity = (InCommunityActivity) context;
        } else if (context instanceof SRPActivity) {
            srpActivity = (SRPActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container, so the fragment machinery adds the view itself;
        // with a null root the layout's root layout_ attributes are not applied against the
        // container.
        rootView = inflater.inflate(R.layout.live_tab_layout, null,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        listView = (ListView) rootView.findViewById(R.id.content_list);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_data_loading);
        loadingHelper = new LoadingController(getActivity(), loadingLayout);

        // Wraps the banner and the empty image in one header row; it starts INVISIBLE and this
        // class never shows it, so it is exposed through getHeaderLayout.
        headerLayout = new LinearLayout(getActivity());
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setVisibility(View.INVISIBLE);
        headerView = new ForeshowBannerView(getActivity());

        emptyImage = new ImageView(getActivity());
        // The 50dp top padding keeps the empty or error tip clear of the banner area above it.
        emptyImage.setPadding(0, DensityUtils.dip2px(getContext(), 50.0F), 0, 0);
        emptyImage.setVisibility(View.GONE);

        headerView.attachTo(headerLayout);
        headerLayout.addView(emptyImage);

        // The banner starts hidden until data for it arrives.
        headerView.hide();
        listView.addHeaderView(headerLayout);

        // Rows are split by a 3dp light-grey gap instead of a line.
        listView.setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
        listView.setDividerHeight(DensityUtils.dip2px(getActivity(), 3.0F));

        //footView
        footView = new CFootView(getActivity());
        footView.reset();
        // Keeps the divider from being drawn above the load-more footer, which is added and
        // removed as paging goes on.
        listView.setFooterDividersEnabled(false);
        //adapter
        adapter = new LiveListAdapter(getActivity(),new ArrayList<>());
        dataLoader = new LiveDataLoader(getActivity(),this,srpId);
        itemViewFactory = new ItemViewFactory(getActivity());
        adapter.setItemViewFactory(itemViewFactory);
        listView.setAdapter(adapter);
        // Starts the full-screen loading state before the first request so the list is not seen
        // empty while it loads.
        loadingHelper.startLoading();

        // 首次加载
        dataLoader.request(2025);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public final void onScrollStateChanged(AbsListView view, int scrollState) {
                // lastVisibleIndex counts the header row but adapter.getCount() does not, so with
                // one header and 10 items, first visible 5 and 6 visible give 11 >= 10, and an
                // idle stop there asks for the next page.
                if (adapter != null) {
                    int itemsLastIndex = adapter.getCount();
                    // 最后一个Item位置
                    if (itemsLastIndex >= 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && lastVisibleIndex >= itemsLastIndex && dataLoader.hasMore()) {
                        // The finished flag is cleared before requesting, so more idle events at
                        // the bottom send no second paging request until the loader marks the load
                        // finished again.
                        if (dataLoader.isLoadFinished()) {
                            dataLoader.setLoadFinished(false);
                            // 显示加载更多
                            showLoadMore();
                            // 请求加载更多
                            dataLoader.request(2027);
                        }
                    }
                }
            }

            @Override
            public final void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // Reported on every scroll callback, even when the value has not changed.
                boolean attach = StickHeadUtils.isAtTop(listView);
                if (attachListener != null)
                    attachListener.onAttachChanged(attach);
                // Used by onScrollStateChanged to tell whether the bottom of the list is in view
                // when scrolling stops.
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
            }
        });

        // Retry from the loading controller, the empty-image tap and reload() all send the same
        // request code.
        loadingHelper.setOnRetryListener(new LoadingController.RetryListener() {
            @Override
            public final void onRetry() {
                if (dataLoader!=null){
                    dataLoader.request(2026);
                }
            }
        });
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (dataLoader!=null){
                    // Swaps the tip for the loading animation in the same image, so the header
                    // shows progress while the request runs.
                    showLoadingAnim();
                    dataLoader.request(2026);
                }
            }
        });
        headerView.setForeshowClickListener(new ForeshowBannerView.ForeshowClickListener() {
            @Override
            public final void onClick() {
                // The banner's "more" action opens the forecast list for this fragment's srpId and
                // logs the click.
                ForecastListActivity.startWithSrpId(getActivity(), getSrpId());
                LiveActionUtils.onForecastMoreClick(getActivity());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent,
                                          View view, int position, long id) {
                // ListView positions include header rows, so subtracting the header count gives
                // the index into the adapter's data; a tap on the header gives a negative index
                // and is dropped.
                int relPosition = position - listView.getHeaderViewsCount();
                // isFastClick runs first, so a tap on the header or footer still starts a new
                // two-second window.
                if (isFastClick() || relPosition < 0 || relPosition >= adapter.getCount()) {
                    return;
                }
                BaseDelegatedMod baseBean = (BaseDelegatedMod) (adapter.getDataList().get(relPosition));
                // Forecast rows are logged here before routing, whatever branch they then take.
                if (baseBean instanceof ForecastInfo) {
                    LiveActionUtils.onForecastItemClick(getActivity());
                }

                // Each branch casts to the model class tied to its invoke type; a row whose type
                // and class do not match throws ClassCastException.
                if (baseBean.getInvokeType()==10000) {
                    LiveListInfo liveListInfo = (LiveListInfo) baseBean;
                    LiveRoom liveRoom = liveListInfo.getLiveRoom();
                    // Both anchor and room are required to open the room; if either is null the
                    // tap does nothing.
                    if (liveListInfo.getAnchorInfo() != null&&liveRoom!=null) {
                        LiveActivity.startLiveRoom(
                                activity,
                                0,
                                false,
                                "" + liveListInfo.getAnchorInfo()
                                        .getUserId(),
                                liveListInfo.getAnchorInfo()
                                        .getNickname(),
                                liveListInfo.getAnchorInfo()
                                        .getUserImage(),
                                liveListInfo.getLiveRoom()
                                        .getRoomId(),
                                liveListInfo.getLiveRoom()
                                        .getWatchCount(),
                                liveListInfo.getShortUrl(),
                                liveListInfo.getTitle(),
                                liveListInfo.getLiveId(),
                                0);
                    }
                    //進行中 和 已預約
                }else if(baseBean.getInvokeType()==10001||baseBean.getInvokeType()==85) {
                    // Within this branch a view type of 10004 marks a LiveStatInfo row and
                    // anything else a ForecastInfo. A live status of 1 opens LiveSkipActivity, and
                    // any other status opens the web page with its remind and host flags.
                    if(baseBean.getViewType()== 10004) {
                        LiveStatInfo liveStatInfo = (LiveStatInfo) baseBean;
                        if (liveStatInfo.getLiveStatus()==1){
                            LiveSkipActivity.start(getContext(),liveStatInfo.getForeshowId()+"",liveStatInfo.getLiveThumb());
                        }else {
                            LiveWebActivity.start(getContext(),
                                    liveStatInfo.getUrl(),
                                    liveStatInfo.getBeginTime(),
                                    liveStatInfo.getTitle(),
                                    liveStatInfo.getIsHost()==1,
                                    liveStatInfo.getForeshowId()+"",
                                    liveStatInfo.getIsOpenRemind()==1?true:false);

                        }
                    }else {
                        ForecastInfo forecastInfo = (ForecastInfo) baseBean;
                        if (forecastInfo.getLiveStatus()==1){
                            LiveSkipActivity.start(getContext(),forecastInfo.getForeshowId()+"",forecastInfo.getLiveThumb());
                        }else {
                            LiveWebActivity.start(getContext(),
                                    forecastInfo.getUrl(),
                                    forecastInfo.getBeginTime(),
                                    forecastInfo.getTitle(),
                                    forecastInfo.getIsHost()==1,
                                    forecastInfo.getForeshowId()+"",
                                forecastInfo.getIsOpenRemind()==1?true:false);
                        }
                    }
                    //直播回顾
                } else if (baseBean.getInvokeType()==10002) {
                    LiveForshow liveForshow = (LiveForshow) baseBean;
                    LiveAnchorInfo liveAnchorInfo = liveForshow.getAnchorInfo();
                    if (liveAnchorInfo!=null){
                        liveAnchorInfo.getNickname();
                    }
                    // The review screen takes a LiveReviewInfo, so the needed fields are copied
                    // one by one from the LiveForshow row.
                    LiveReviewInfo liveReviewInfo = new LiveReviewInfo();
                    liveReviewInfo.setForeshowId(liveForshow.getForeshowId());
                    liveReviewInfo.setWatchCount(liveForshow.getWatchCount());
                    liveReviewInfo.setLiveThumb(liveForshow.getLiveThumb());
                    liveReviewInfo.setTitle(liveForshow.getTitle());
                    liveReviewInfo.setAnchorInfo(liveForshow.getAnchorInfo());
                    liveReviewInfo.setShortUrl(liveForshow.getShortUrl());

                    LiveReViewPlayActivity.launch(activity,liveReviewInfo);
                    //直播连载
                }else if(baseBean.getInvokeType()==10003) {
                    LiveSeries liveSeries = (LiveSeries) baseBean;
                    if (liveSeries!=null){
                        LiveSeriesDetailActivity.start(activity,liveSeries.getForeshowId());
                    }
                    //live meeting
                }else if (baseBean.getInvokeType()==10004) {
                    // Meeting rows come as ForecastInfo when the view type is 10001 and as
                    // LiveStatInfo otherwise; both open LiveMeetingActivity with the id as a
                    // string and the thumbnail.
                    if (baseBean.getViewType()==10001){
                        ForecastInfo forecastInfo = (ForecastInfo) baseBean;
                        LiveMeetingActivity.start(activity, String.valueOf(forecastInfo.getForeshowId()),forecastInfo.getLiveThumb());
                    }else {
                        LiveStatInfo  liveStatInfo = (LiveStatInfo) baseBean;
                        LiveMeetingActivity.start(activity, String.valueOf(liveStatInfo.getForeshowId()),liveStatInfo.getLiveThumb());
                    }
                    //正在进行中的会议
                }else if(baseBean.getInvokeType()==10005){
                    LiveForshow liveForshow = (LiveForshow) baseBean;
                    LiveMeetingActivity.start(activity, String.valueOf(liveForshow.getForeshowId()),liveForshow.getLiveThumb());
                }else if(baseBean instanceof ForecastInfo) {
                    ForecastInfo forecastInfo = (ForecastInfo) baseBean;
                    if (forecastInfo.getLiveStatus()==1){
                        LiveSkipActivity.start(getActivity(),forecastInfo.getForeshowId()+"",forecastInfo.getLiveThumb());
                    }
                }
            }
        });
    }

    //  判断是否快速点击
    public static boolean isFastClick() {
        boolean flag;
        long currentClickTime = System.currentTimeMillis();
        // A tap under 2000 ms after the last accepted one counts as fast and does not move the
        // window. With taps at 1000, 2500 and 3100 ms, the second is rejected (1500 ms) and the
        // third is accepted (2100 ms after 1000).
        if ((currentClickTime - lastClickTime) < 2000) {
            flag = true;
        } else {
            lastClickTime = currentClickTime;
            flag = false;
        }
        return flag;
    }

    /**
     * The hosts are stored on the instance and refreshed from the host activity on attach; they
     * are used by getDragTopLayout() and getProgressBar().
     */
    public static LiveTabFragment newInstance(InCommunityActivity activity, SRPActivity srpActivity) {
        LiveTabFragment fragment = new LiveTabFragment();
        fragment.inCommunityActivity = activity;
        fragment.srpActivity = srpActivity;
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against a resume before initView has built the banner; rolling is paired with the
        // stop in onPause.
        if (headerView != null)
            headerView.startRolling();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (headerView != null)
            headerView.stopRolling();
    }

    /**
     * Does nothing before initView has created the loader.
     */
    public final void reload() {
        if (dataLoader != null)
            dataLoader.request(2026);
    }

    public final void setAttachListener(AttachListener attachListener) {
        this.attachListener = attachListener;
    }

    @Override
    public final void showList() {
        // Ends the full-screen loading state before showing the list.
        loadingHelper.finishLoading();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showEmptyOrError() {
        // The list is made visible first because the empty image lives in its header row. The
        // network check picks the no-data tip when online and the network-error tip when offline.
        listView.setVisibility(View.VISIBLE);
        loadingHelper.finishLoading();
        RequestManager.getInstance();
        if (RequestManager.isNetworkAvailable(getActivity())) {
            emptyImage.setImageResource(R.drawable.loading_no_data_tip);
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setImageResource(R.drawable.loading_net_error_tip);
            emptyImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showLoading() {
        loadingHelper.showLoading();
    }

    @Override
    public final void hideLoading() {
        loadingHelper.hideLoading();
    }

    public final void showLoadMore() {
        footerState = 0;
        // Adds the footer only when none is present, so repeated calls do not stack footers; it is
        // then set to its loading look.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footView);
        }
        if (listView != null) {
            footView.setLoading();
            footView.setVisibility(View.VISIBLE);
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footView);
            }
        }
    }

    @Override
    public final void hideLoadMore() {
        footerState = 1;
        // Removes the footer only when one is attached.
        if (listView != null && listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footView);
        }
    }

    public final void showLoadingAnim(){
        // Uses the inherited context field to load the animated loading drawable into the empty
        // image.
        emptyImage.setImageDrawable(context.getResources().getDrawable(R.drawable.common_loading_anim));
        emptyImage.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideEmptyTip(){
        emptyImage.setVisibility(View.GONE);
    }

    @Override
    public final ListView getListView() {
        return listView;
    }

    @Override
    public final LiveListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public final LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    @Override
    public final ForeshowBannerView getHeaderView() {
        return headerView;
    }

    @Override
    public final DragTopLayout getDragTopLayout() {
        // Returns the host's drag layout, preferring InCommunityActivity, or null when no host is
        // set.
        if (inCommunityActivity != null) {
            return inCommunityActivity.getDragLayout();
        } else if (srpActivity != null) {
            return srpActivity.getDragLayout();
        }
        return null;
    }

    @Override
    public final ProgressBar getProgressBar() {
        // The two hosts expose their bar through different getters; returns null when no host is
        // set.
        if (inCommunityActivity != null) {
            return inCommunityActivity.getRefreshProgressBar();
        }else if (srpActivity != null) {
            return srpActivity.getProgressBar();
        }
        return null;
    }

    @Override
    public final String getSrpId() {
        return srpId;
    }

    /**
     * Only affects the loader when called before onActivityCreated, because initView passes the
     * current value at construction.
     */
    public final void setSrpId(String srpId) {
        this.srpId = srpId;
    }

}
