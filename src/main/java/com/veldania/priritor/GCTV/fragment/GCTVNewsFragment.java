/*
 * Shows a paged, pull-to-refresh list of news posts for one star, fetched through StarNewsRequest
 * with this fragment as the HTTP listener. onViewCreated builds the views and calls loadData(0).
 * loadData applies its guards and calls requestNews with either "0" or the last item's
 * displayorder as a cursor. Responses with request id 10006 reach onNewsResponse, where the
 * refreshing flag decides whether handleNewsList replaces or appends rows. The flags loading,
 * reachedEnd, refreshing, refreshRequested and loadMorePending are shared by pull refresh, the
 * footer button and scroll-to-bottom paging. New-post broadcasts and camera or gallery results are
 * passed on to the PostListManager.
 */
package com.veldania.priritor.GCTV.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tuita.sdk.PlatformSdk;
import com.veldania.juli.advert.BannerView;
import com.veldania.juli.application.BannerShow;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.view.AttachStateHelper;
import com.veldania.priritor.adapter.baselistadapter.PostListManager;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.circle.activity.DetailModuleActivity;
import com.veldania.priritor.circle.activity.PublishActivity;
import com.veldania.priritor.circle.model.CircleResponseResultItem;
import com.veldania.priritor.module.listmodule.CommunityItemData;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.module.DetailItem;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.ImageUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.DeviceUtils;

import starnews.StarNewsRequest;

import emoji.EmojiParser;

import http.HttpRequestManager;
import http.HttpRequest;
import http.HttpResponseListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the scroll, click, retry and HTTP callback interfaces so that one instance is both
 * the UI listener and the target handed to StarNewsRequest.
 */
public class GCTVNewsFragment extends SRPFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        com.veldania.priritor.activity.ClickRefreshListener, LoadingView.LoadingStateListener, HttpResponseListener {

    private long interestId;
    /**
     * Starts at 1 and grows by one after each non-empty page; a value of 1 together with an empty
     * result is treated as "no data at all".
     */
    private int pageIndex = 1;
    /**
     * A page shorter than this marks the end: for example, 7 items returned while 10 are expected
     * sets reachedEnd.
     */
    private int pageSize = 10;
    private List<CircleResponseResultItem> items = new ArrayList<CircleResponseResultItem>();
    private View rootView;
    private PullToRefreshListView listView;
    /**
     * Set in loadData just before a request and cleared by handleNewsList or onHttpError, so
     * overlapping page requests are refused.
     */
    private boolean loading = false;
    private View footerView;
    private TextView moreView;
    /**
     * Computed in onScroll and compared against the adapter count in onScrollStateChanged to
     * detect the bottom of the list.
     */
    private int lastVisibleIndex = 0;
    /**
     * Once true, loadData returns early until a refresh or clickRefresh resets it.
     */
    private boolean reachedEnd = false;
    private boolean firstLoadDone;
    /**
     * When true, the next response replaces the list instead of appending to it.
     */
    private boolean refreshing = false;
    /**
     * Blocks a second pull refresh until a response or an error clears it.
     */
    private boolean refreshRequested = false;
    private boolean listEmpty;
    private ListDataAdapter adapter;
    private PostListManager listManager;
    private boolean responded;
    private LoadingView loadingView;
    /**
     * Epoch milliseconds stored as a string on every response, later formatted for the pull
     * header's time label.
     */
    private String lastRefreshTime;
    private String starId;
    private String starUid;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Emoji data is initialised on a separate thread so onCreate does not wait for it.
        new Thread(new Runnable() {
            public void run() {
                EmojiParser.getInstance().init(getActivity());
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields outlive the fragment's view, so the paging state is reset every time a new
        // view is created.
        if (pageIndex != 1) {
            pageIndex = 1;
        }
        reachedEnd = true;
        reachedEnd = false;
        loading = false;
        rootView = inflater.inflate(R.layout.gctv_news_fragment, null);
        // Requires arguments to be set; starId and starUid are sent with every request and passed
        // to the detail screen.
        interestId = getArguments().getLong("interest_id", 0);
        starId = getArguments().getString("starId");
        starUid = getArguments().getString("starUid");
        srpId = getArguments().getString("srp_id");
        keyword = getArguments().getString("keyword");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Must follow initViews, because loadData returns early while the adapter is still null.
        loadData(0);
        MonitorParams params = new MonitorParams();
        params.setAdposition(1);
        params.setKey_id("");
        params.setKeyword("");
        params.setGuest_id(UserManager.getInstance().getGuestId());
        params.setArticle_id("");
        params.setPfAppName(PlatformSdk.getAppName(getContext()));
        params.setPlatform(1);
        final LinearLayout adLayout = (LinearLayout)view.findViewById(R.id.adLayout);
        BannerShow bannerShow = new BannerShow();
        // The banner arrives asynchronously and is added only when non-null, so adLayout stays
        // empty if no ad is returned.
        bannerShow.requestBannerView(getContext(), params, new BannerShow.BannerShowCallBack() {
            @Override
            public void requestBannerViewCallBack(BannerView bannerView) {
                if(bannerView != null)
                    adLayout.addView(bannerView);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Wraps the item and its type in a Message so that listManager.onCircleItem runs on the thread
     * that owns itemHandler, not on the broadcast caller's thread.
     */
    public void postItemToHandler(final CircleResponseResultItem resultItem, final int resultType) {
        Message msg = itemHandler.obtainMessage();
        msg.obj = resultItem;
        msg.arg1 = resultType;
        msg.sendToTarget();
    }

    private Handler itemHandler = new Handler() {

        public void handleMessage(Message msg) {
            listManager.onCircleItem((CircleResponseResultItem) msg.obj, msg.arg1);
        }

    };

    /**
     * Reacts only to PublishActivity.ACTION_NEW_POST; resultType defaults to 0 when the extra is
     * missing.
     */
    private BroadcastReceiver publishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            final int type = intent.getIntExtra("resultType", 0);
            if (action != null && PublishActivity.ACTION_NEW_POST.equals(action)) {
                CircleResponseResultItem item = (CircleResponseResultItem) intent
                        .getSerializableExtra("ACTION_KEY_RESPONSEITEM");
                postItemToHandler(item, type);
            }

        }

    };

    private void initViews() {
        loadingView = new LoadingView(getActivity(), rootView.findViewById(R.id.ll_data_loading));
        // 加载数据失败重试
        loadingView.setLoadingStateListener(this);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.essence_post_list);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG", "position  ----- ===" + position);
                // When offline, only a toast is shown. Otherwise position 0 is ignored and
                // positions up to count+1 are allowed. The item comes from the parent's adapter,
                // and a null item skips navigation.
                if (!HttpRequestManager.getInstance().isNetworkAvailable(context)) {
                    ToastHelper.makeText(getActivity(), R.string.cricle_manage_networkerror, 0).show();
                } else if (position != 0 && position <= adapter.getCount() + 1) {
                    CommunityItemData item = (CommunityItemData) parent
                            .getAdapter().getItem(position);
                    if (item != null) {

                        // Copies the fields the detail screen needs; id and channel are sent as
                        // empty strings.
                        DetailItem updDetailItem = new DetailItem();
                        updDetailItem.setKeyword(item.getKeyword());
                        updDetailItem.setSrpId(item.getSrpId());
                        updDetailItem.setUrl(item.getUrl()); // 地址
                        updDetailItem.setId("");// 详情ID
                        updDetailItem.setCategory(item.getCategory());
                        updDetailItem.setChannel("");
                        updDetailItem.setImages(item.getImage()); // 缩略图列表
                        updDetailItem.setDescription(item.getDesc());
                        updDetailItem.setTitle(item.getTitle());

                        Intent i = new Intent(getActivity(), DetailModuleActivity.class);
                        i.putExtra("SearchResultItem", updDetailItem);
                        i.putExtra("isfromgctv", "1");
                        i.putExtra("starId", starId);
                        i.putExtra("starUid", starUid);
                        i.putExtra("dynamicId", item.getDynamicId());
                        // Opens the detail screen for a result and applies a slide transition.
                        startActivityForResult(i, 10001);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                    adapter.notifyDataSetChanged();
                }

            }

        });

        // 底部更多按钮
        footerView = getActivity().getLayoutInflater().inflate(R.layout.cricle_single_list_refresh_footer, null);
        listView.setOnRefreshListener(refreshListener);
        moreView = (TextView) footerView.findViewById(R.id.get_more);
        moreView.setFocusableInTouchMode(false);
        moreView.setOnClickListener(this);
        // 列表数据适配
        adapter = new ListDataAdapter(getActivity(), null);
        // 逻辑处理
        listManager = new PostListManager(getActivity());
        // The manager drives the inner ListView with the same adapter the pull-to-refresh view
        // displays.
        listManager.bindList(adapter, listView.getRefreshableView());
        listManager.setCallbackListener(new jsonutil.ActionCallback() {

            @Override
            public void onCallback(Object resultObj) {
                loadingView.hideLoading();
                // Hides the loading view and starts a refresh, which runs the OnRefreshListener
                // registered below.
                listView.setRefreshing();

            }
        });
        adapter.setListManager(listManager);
        // The footer is added before setAdapter, because older ListView versions accept footers
        // only at that point.
        listView.getRefreshableView().addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView
            ) {
                // Resets paging and requests the first page directly with cursor "0". This skips
                // loadData's guards; only refreshRequested prevents a duplicate request.
                if (!refreshRequested) {
                    lastVisibleIndex = 0;
                    reachedEnd = false;
                    pageIndex = 1;
                    listEmpty = false;
                    firstLoadDone = false;
                    refreshing = true;
                    refreshRequested = true;
                    requestNews(starId, starUid, "0",
                            0);
                }
            }
        });
        listView.setOnTimeRefreshListener(new PullToRefreshBase.OnTimeRefreshListener() {

            @Override
            public void onTimeRefresh() {
                // The label is updated only after at least one response has recorded a time.
                if (lastRefreshTime != null) {
                    String time = StringUtils.formatTime(lastRefreshTime);
                    listView.setTimeLabel(time);
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(PublishActivity.ACTION_NEW_POST);
        // Registered through PublishActivity and unregistered in onDestroy.
        PublishActivity.registerNewPostReceiver(getActivity(), publishReceiver, filter);
    }


    /*------------------数据请求统一到这里--------------------*/

    public void onClick(View v) {
        switch (v.getId()) {
            // The footer "more" button loads the next page.
            case R.id.get_more:
                loadData(1);
                break;
            default:
                break;
        }
    }

    private void requestNews(String starId, String starUid, String displayOrder, int loadType) {
        // Passes this fragment as the listener, so results come back through onHttpResponse or
        // onHttpError.
        StarNewsRequest.send(this, starId, starUid,displayOrder,loadType);
    }

    /*-----------------请求返回统一到这里---------------*/

    @Override
    public void onHttpResponse(HttpRequest request) {
        // The timestamp is recorded for every request id, even though only 10006 is processed
        // further.
        lastRefreshTime = System.currentTimeMillis() + "";
        switch (request.getRequestId()) {
            case 10006:
                onNewsResponse(request, new Date().getTime() + "");
                break;

        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
        switch (request.getRequestId()) {
            case 10006:
                // Clears the busy flags so a later attempt can start, and re-arms loadMorePending
                // so the next idle scroll at the bottom tries again.
                loading = false;
                refreshRequested = false;
                refreshing = false;
                loadMorePending = true;
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                break;
        }
    }

    @Override
    public void onHttpStart(HttpRequest request) {
    }

    /*-----------------UI、业务处理--------------------*/

    public void resetState() {
        // Same reset as pull refresh, but it goes through loadData(0). With refreshing set, the
        // response replaces the list.
        lastVisibleIndex = 0;
        reachedEnd = false;
        pageIndex = 1;
        listEmpty = false;
        firstLoadDone = false;
        refreshing = true;
        refreshRequested = true;
        loadData(0);
    }

    public void loadData(int loadType) {
        // No request is made after the last page or before the context and adapter exist.
        if (reachedEnd || context == null || adapter == null) {
            loadMorePending = false;
            return;
        }
        if (loading) {
            return;
        }
        if (!HttpRequestManager.getInstance().isNetworkAvailable(context)) {

            // An empty list shows the full-screen network error. A non-empty list keeps its rows,
            // shows a toast and brings the more button back.
            if (adapter.getCount() <= 0) {

                loadingView.showNetError();
            } else {
                CircleNavigator.showToast((Context) getActivity(), R.string.cricle_manage_networkerror);

                //恢复更多按钮
                if (moreView.getVisibility() == View.GONE) {
                    moreView.setText(R.string.mores);
                    moreView.setVisibility(View.VISIBLE);
                }


            }

            return;
        }
        // The more button is hidden while a request is in flight.
        if (moreView.getVisibility() == View.VISIBLE) {
            moreView.setVisibility(View.GONE);
        }

        loading = true;
        if (adapter != null) {
            // The first page uses cursor "0"; later pages use the last row's displayorder, so a
            // last row with displayorder 58 requests the items after "58".
            if ((loadType == 0 || adapter.getCount() == 0)) {
                requestNews(starId, starUid, "0", loadType);
            } else {
                String itemId = getLastItemId();
                requestNews(starId, starUid, itemId, loadType);
            }
        }

    }

    /**
     * Returns "0", meaning the first page, when there is no adapter, no list or no rows.
     */
    public String getLastItemId() {
        if (adapter == null) {
            return "0";
        }
        List<CommunityItemData> list = adapter.getDatas();
        if (list == null) {
            return "0";
        }
        int size = list.size();
        if (size == 0) {
            return "0";
        }
        CommunityItemData lastData = list.get(list.size() - 1);
        return lastData.getDisplayorder() + "";
    }

    @Override
    public void onDataCleared() {

    }

    public void onNewsResponse(HttpRequest request, String time) {
        // Cleared before the null checks, so a response that arrives after onDestroyView still
        // unblocks pull refresh.
        refreshRequested = false;
        if (listView == null || loadingView == null) {
            return;
        }
        // A refresh replaces the rows (more=0); any other load appends them (more=1).
        if (refreshing) {
            if (loadingView.isLoading) {
                loadingView.hideLoading();
            }
            listView.onRefreshComplete();
            handleNewsList(request, 0);
            refreshing = false;
        } else {
            loadingView.hideLoading();
            handleNewsList(request, 1);
        }
        responded = true;
    }

    private boolean loadMorePending;
    private void handleNewsList(HttpRequest req, int more) {
        // The request's result is cast to a list of rows and must be non-null, since isEmpty is
        // called on it.
        List<CommunityItemData> newslist = (List<CommunityItemData>) req.getResult();
        loading = false;

        // Example: at pageIndex 1 with 10 items and more=0, the rows are replaced and pageIndex
        // becomes 2. A next page of 4 items is appended, pageIndex becomes 3, and 4 < 10 sets
        // reachedEnd with a blank footer.
        if (pageIndex != 1 || !newslist.isEmpty()) {
            if (!newslist.isEmpty()) {
                if (more == 0) {
                    adapter.clear();
                    setNewsData(null, null, newslist);
                } else {
                    adapter.addDatas(newslist);
                }
                pageIndex++;
            }
            if (newslist == null || newslist.isEmpty() || newslist.size() < pageSize) {
                reachedEnd = true;
                if (adapter.getCount() != 0) {
                    moreView.setVisibility(View.VISIBLE);
                    moreView.setText("");
                }
            }
            // Allows the next idle scroll at the bottom to request another page.
            loadMorePending = true;
            adapter.notifyDataSetChanged();
        } else {
            // An empty first page clears the rows, shows the no-data view and removes the footer.
            adapter.clear();
            listEmpty = true;
            loadingView.showNoData();
            listView.onRefreshComplete();
            listView.getRefreshableView().removeFooterView(footerView);
        }
    }

    /**
     * Only newslist and toplist change the adapter: newslist replaces the data, then toplist, if
     * any, is added through addTop.
     */
    private void setNewsData(List<CommunityItemData> toplist,
                             List<CommunityItemData> focuslist, List<CommunityItemData> newslist) {

        if (focuslist != null && focuslist.size() > 0) {

        }
        adapter.setDatas(newslist);
        if (toplist != null && toplist.size() > 0) {
            adapter.addTop(toplist);
        }
    }

    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;

    @Override
    public void clickRefresh() {
        reachedEnd = false;
        loading = false;
        loadData(0);
    }

    @Override
    public void showToast(int type) {
        ToastHelper.makeText(getActivity(), getResources().getString(type), 0).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is caught and printed so that destruction continues.
        try {
            getActivity().unregisterReceiver(publishReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //clear listview
        listView.setAdapter(null);
        // The views are nulled here; onNewsResponse and onHttpError check for null so late
        // responses do nothing.
        listView = null;
        loadingView.stateListener = null;
        loadingView = null;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Loads more only when scrolling has stopped, the computed last index equals the row count
        // and a load is armed. The flag is cleared first so the same stop cannot fire twice.
        int lastIndex = adapter.getCount();
        if (lastIndex >= 0 && scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == lastIndex && loadMorePending) {
            loadMorePending = false;
            loadData(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (topListener != null) {
            topListener.onAttachTop(AttachStateHelper.isAtTop(view));
        }

        // Example: with 10 rows and items 3 to 11 of 12 visible, 3 + 9 - 2 = 10, which matches the
        // count and triggers a load.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;

        if (reachedEnd) {
            // After the end is reached the index is one past the count, so the idle check no
            // longer matches.
            lastVisibleIndex++;
        }
    }

    SRPFragment.OnAttachListener topListener;

    @Override
    public void setOnAttachTopListener(SRPFragment.OnAttachListener onAttachTopListener) {
        // The host receives whether the list is scrolled to the top on every scroll event.
        topListener = onAttachTopListener;
    }

    @Override
    public void loadDataMore(long date, String category) {
        // date and category are ignored; this always requests the next page.
        loadData(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /***************详情 点赞评论订阅结果返回**************/
        if (requestCode == 900
                && listView != null) {
            listView.setRefreshing();
        } else if (requestCode == 1002 && data != null) {

            boolean isSubscribeSuccess = data.getBooleanExtra("isSubscribeSuccess", false);
            boolean isLogin = data.getBooleanExtra("isLogin", false);

            if ((isSubscribeSuccess || isLogin)
                    && listView != null) {


                listView.setRefreshing();

            }

        }

        // 照相功能
        if (requestCode == 200) {
            // Request 200 is the camera; a cancelled capture returns before any image handling.
            if (resultCode == Activity.RESULT_CANCELED) {
                //相机取消拍照，直接返回
                return;
            }
        }
        if (requestCode == 200) {
            // The photo's path comes from the URI that listManager stored, and its rotation is
            // read from the file. The single path is then passed to the manager's image callback.
            if (listManager != null && listManager.getImageFileUri() != null) {
                String path = DeviceUtils.getPathFromUri(listManager.getImageFileUri(),
                        getActivity());
                int digree = 0;
                if (!StringUtils.isEmpty((Object) path)) {
                    digree = ImageUtils.readPictureDegree(path);
                }
                final Matrix matrix = new Matrix();
                if (digree != 0) {
                    matrix.preRotate(digree);
                }
                // 图片uri转换成图片路径

                Log.v("Doe", "相机拍照imageFileUri != null:" + path);

                ArrayList<String> imgSelData = new ArrayList<String>();
                imgSelData.add(path);

                listManager.getImageSelectCallback().onImagesSelected(imgSelData);
            } else {
                Toast.makeText(getActivity(), R.string.self_get_image_error, Toast.LENGTH_LONG).show();
            }

        }
        // 图片处理结果返回
        else if (resultCode == 512 && requestCode == 100) {
            // A gallery result (request 100, result 512) passes the "imgseldata" path list to the
            // same callback.
            if (data != null) {
                List<String> imgSelData = new ArrayList<String>();
                imgSelData = data
                        .getStringArrayListExtra("imgseldata");
                listManager.getImageSelectCallback().onImagesSelected(imgSelData);
            }
        }
    }

}
