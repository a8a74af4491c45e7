/*
 * Wraps a pull-to-refresh list that pages data from a URL: the constructor queues the first
 * request, pull-down refreshes reload page "0", and scrolling to the end while idle asks for the
 * page after the last item's id. Each request carries an id, 150001 or 150002 for a full load and
 * 150003 for load-more, and onHttpResponse and onHttpError branch on it. A response is parsed
 * either by a DealNetCallback, when one is set, or from a fixed positional list, and it replaces
 * or appends the adapter's data. Two flags gate load-more: needLoadMore records whether the server
 * reported more pages, and loadMoreEnabled blocks a second load-more while one is in flight.
 * Because the first request leaves from the constructor, the list type, extra params and custom
 * request set afterwards only apply to later requests.
 */
package com.priritor.platform.newsouyue.view;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.BaseListAdapter;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.InvokeUtils;
import com.veldania.priritor.utils.StringUtils;

import http.HttpRequest;
import http.HttpResponseListener;
import http.RequestManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import request.CommonListRequest;

import log.HttpLog;

/**
 * 通用列表，支持下拉刷新和上拉加载更多
 */
public class PlatformCommenListView extends RelativeLayout implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, LoadingView.LoadingStateListener,
        PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnTimeRefreshListener, HttpResponseListener {
    /**
     * Drives the full-screen loading, failure and network-error states; its retry action arrives
     * as clickRefresh.
     */
    protected LoadingView loadingHelper;
    public PullToRefreshListView listView;
    private CFootView footView;
    private Activity activity;
    private View rootView;
    private BaseListAdapter adapter;

    /**
     * 保存各类型的刷新时间
     */
    private Map<String, String> timeMap;
    /**
     * One past the last visible row, updated in onScroll and compared with the adapter count to
     * detect the end of the list.
     */
    private int visibleLastIndex = 0;
    /**
     * Set from the server's has-more flag after each full load or page, and cleared while a
     * load-more is pending.
     */
    private boolean needLoadMore;
    /**
     * 防止多次执行加载更多请求
     */
    private boolean loadMoreEnabled = true;

    /**
     * 列表类型，用作刷新时间的key和跳转的频道
     */
    private String listType;
    /**
     * 网络请求url
     */
    private String netUrl;

    /**
     * 初始化加载状态
     */
    private boolean showLoading = true;

    /**
     * 业务自定义的请求
     */
    private CommonListRequest commonRequest;
    /**
     * 其他参数
     */
    private Map<String, String> otherParams;

    private ListManager manager;
    OnAttachTopListener attachTopListener;

    public interface OnAttachTopListener {
        public void onAttachTop(boolean istop);
    }

    /**
     * 刷新结果回调
     */
    RefreshInterface refreshListener;

    public interface RefreshInterface {
        public void onRefresh();
    }

    /**
     * 点击条目跳转前回调
     */
    public interface ClickItemBeforeSkipListener {
        public void onItemSkip(BaseInvoke invo);
    }

    private ClickItemBeforeSkipListener clickItemListener;

    /**
     * Loads immediately, so listType, otherParams, commonRequest and dealCallback are still unset
     * for this first request.
     */
    public PlatformCommenListView(Activity activity, String strUrl) {
        super(activity);
        this.netUrl = strUrl;
        initView(activity);
        bindListeners();
        loadData();
    }

    /**
     * 初始化UI
     */
    private void initView(Activity context) {
        activity = context;
        // Inflates into this layout and returns this view, so later findViewById calls search this
        // view's children.
        rootView = View.inflate(context, R.layout.comment_listview, this);
        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.comment_pull_listview);
        listView.setCanPullDown(true);
        // The footer is created once and reused; addFooter and showFooterMessage attach it and
        // removeFooter detaches it.
        footView = (CFootView) inflate(context, R.layout.list_refresh_footer, null);
        footView.reset();

        loadingHelper = new LoadingView(context, rootView.findViewById(R.id.ll_data_loading));
        loadingHelper.setLoadingStateListener(this);
        loadingHelper.goneLoading();

        timeMap = new HashMap<String, String>();
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return listView;
    }

    private void bindListeners() {
        listView.setOnScrollListener(this);
        listView.setOnTimeRefreshListener(this);
        // 点击条目事件监听
        listView.setOnItemClickListener(this);
        // 下拉刷新上拉加载更多监听
        listView.setOnRefreshListener(this);
    }

    private void loadData() {
        if (!RequestManager.getInstance().isNetworkAvailable(activity)) {
            loadingHelper.showNetError();
        } else {
            if (StringUtils.isNotEmpty((Object) netUrl) || commonRequest != null) {
                if (showLoading)
                    loadingHelper.startLoading();
                // Full load from the start: "0" asks for the first page, and true allows cached
                // data.
                requestData(150002, "0", true);
            }
            // When offline at construction, no adapter or manager is created. onRefresh then only
            // ends the refresh, onTimeRefresh and onScrollStateChanged do nothing, and a later
            // updateLists builds the adapter.
            adapter = new BaseListAdapter(activity, null);
            manager = new ListManager(activity);
            adapter.setManager(manager);
            manager.init(adapter,(ListView)listView.getRefreshableView());
            listView.setAdapter(adapter);
        }
    }

    /**
     * 重置adapter，每次都会new 一个出来
     */
    public void resetAdapter() {
        // A fresh adapter and manager drop all current rows; handleResult and updateLists call
        // this when a response arrives and no adapter exists yet.
        adapter = new BaseListAdapter(activity, null);
        manager = new ListManager(activity);
        adapter.setManager(manager);
        manager.init(adapter,(ListView)listView.getRefreshableView());
        listView.setAdapter(adapter);
    }

    /**
     * 如果在滑动某些其他UI，此回调通知UI和此listview滑动的状态
     */
    public void setOnAttachTopListener(OnAttachTopListener onAttachTopListener) {
        this.attachTopListener = onAttachTopListener;
    }

    public void setRefreshInterFace(RefreshInterface refreshInterFace) {
        this.refreshListener = refreshInterFace;
    }

    /**
     * 初始化时决责显示不显示loading
     */
    public void setIsShowLoading(boolean isShowLoading) {
        this.showLoading = isShowLoading;
    }

    /**
     * 网络请求
     */
    private void requestData(final int pullType, String lastID,boolean canCache) {
        if (!RequestManager.getInstance().isNetworkAvailable(activity)) {
            loadingHelper.showNetError();
        } else {
            // 150001/150002: 首次加载或下拉刷新，150003: 上拉加载更多
            switch (pullType) {
                case 150001:
                case 150002:
                    removeFooter();
                    break;
                case 150003:
                    addFooter();
                    break;
                default:
                    break;
            }

            // With a custom request set, the page type, last id and extra params are ignored and
            // the same request object is queued on every call, including load-more.
            if (commonRequest == null) {
                CommonListRequest req = new CommonListRequest(pullType, netUrl,
                        this);
                // canCache is passed both as a parameter and as the refresh flag on the request.
                req.setParams(lastID,canCache);
                if (otherParams != null) {
                    req.addParams(otherParams);
                }
                req.setRefresh(canCache);
                RequestManager.getInstance().addRequest(req);
            } else {
                RequestManager.getInstance().addRequest(commonRequest);
            }
        }
    }

    private void removeFooter() {
        if (listView != null) {
            ListView view = listView.getRefreshableView();
            // Any footer counts, so footView is only removed when at least one footer is present.
            if (view.getFooterViewsCount() > 0) {
                view.removeFooterView(footView);
            }
        }
    }

    /**
     * 上拉加载更多时添加FOOT
     */
    private void addFooter() {
        // The count check prevents adding footView twice, because a ListView would show each added
        // footer.
        if (((ListView) listView.getRefreshableView())
                .getFooterViewsCount() == 0)
            ((ListView) listView.getRefreshableView()).addFooterView(footView);
        if (listView != null) {
            footView.showLoading();
            footView.setVisibility(View.VISIBLE);
            ListView view = listView.getRefreshableView();
            if (view.getFooterViewsCount() == 0) {
                view.addFooterView(footView);
            }
        }
    }

    private void showFooterMessage(String message) {

        // Attaches the footer if needed, then shows text such as the network-error message in
        // place of the spinner.
        if (((ListView) listView.getRefreshableView())
                .getFooterViewsCount() == 0)
            ((ListView) listView.getRefreshableView()).addFooterView(footView);
        if (listView != null) {
            footView.showMessage(message);
            footView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A null adapter means loadData ran offline, so there is nothing to refresh and the
        // gesture is simply ended.
        if (adapter != null) {
            // Resetting the index stops a stale end-of-list value from starting a load-more while
            // the list is reloaded.
            visibleLastIndex = 0;
            if (!RequestManager.getInstance().isNetworkAvailable(activity)) {
                CircleNavigator.showToast(activity, R.string.cricle_manage_networkerror);
                listView.onRefreshComplete();
            } else {
                String key = listType;
                // Records the refresh time under the list type; a null listType still works
                // because HashMap accepts a null key.
                setTimeValue(key);
                requestData(150002, "0",true);
            }
        } else {
            listView.onRefreshComplete();
        }

    }

    private void setTimeValue(String key) {
        long time = System.currentTimeMillis();
        timeMap.put(key, time + "");
    }

    private String getTimeValue(String key) {
        if (!timeMap.containsKey(key)) {
            // Returns an empty string when this list type has never been refreshed.
            return "";
        }
        String time = timeMap.get(key);
        return time;
    }

    @Override
    public void onTimeRefresh() {
        if (adapter != null) {
            String key = listType;
            String orignTime = getTimeValue(key);
            String time = StringUtils.convertTime(orignTime);
            listView.setTimeLabel(time);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position,
                            long id) {
        // Position 0 is never handled.
        if (position != 0) {
            BaseListData item = (BaseListData) parent.getItemAtPosition(position);
            if (item != null) {
                // Rows of view type 61 start a pull-to-refresh instead of navigating.
                if (item.getViewType() == 61) {
                    showPullRefresh(true);
                } else {
                    BaseInvoke invo = item.getInvoke();
                    if (clickItemListener != null) {
                        // The listener runs before the channel is set, so it sees the invoke
                        // without this list's type.
                        clickItemListener.onItemSkip(invo);
                    }
                    invo.setChan(listType);
                    InvokeUtils.invoke(activity, invo);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (adapter != null) {
            int itemsLastIndex = adapter.getCount();
            if (itemsLastIndex >= 0) {
                log.HttpLog.d("onScrollStateChanged", "scroller state = %s , visibleLast = %s mpushLoad = %s needload = %s", scrollState, visibleLastIndex, loadMoreEnabled,
                        needLoadMore);
                // For example, with 20 adapter items, a first visible row of 15 and 5 visible
                // rows, visibleLastIndex is 20 and the end is reached. Both flags must also allow
                // loading.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLastIndex >= itemsLastIndex && loadMoreEnabled && needLoadMore) {
                    if (RequestManager.getInstance().isNetworkAvailable(activity)) {
                        String lastId = getLastId();
                        // Both flags are cleared before the request so repeated idle events queue
                        // nothing more. loadMoreEnabled is restored by a load-more response or
                        // a load-more error.
                        loadMoreEnabled = false;
                        needLoadMore = false;
                        addFooter();
                        requestData(150003, lastId,true);
                    } else {
                        // Offline, the flags stay set, so the next idle event at the end tries
                        // again.
                        showFooterMessage(getResources().getString(R.string.cricle_manage_networkerror));
                    }

                }

            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        visibleLastIndex = firstVisibleItem + visibleItemCount;
        if (attachTopListener != null) {
            // Reported on every scroll callback, not only when the top state changes.
            boolean istop = ListScrollUtils.isAtTop(view);
            attachTopListener.onAttachTop(istop);
        }
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void clickRefresh() {
        // Retry from the loading view: it re-arms load-more and reloads the first page without
        // starting the loading animation.
        needLoadMore = true;
        requestData(150002, "0",true);
    }

    /**
     * Gives the id of the last loaded item as the paging cursor, or "0" when the adapter has no
     * data. For example, a last item with id 812 yields "812".
     */
    private String getLastId() {
        List<BaseListData> datas = adapter.getDataList();
        String lastId = "0";
        if (datas == null) {
            lastId = "0";
        } else {
            int count = datas.size();
            if (count == 0) {
                lastId = "0";
            } else {
                BaseListData data = datas.get(datas.size() - 1);
                lastId = data.getId() + "";
            }
        }
        return lastId;
    }

    /**
     * 显示下拉刷新效果
     */
    private void showPullRefresh(boolean isNeedSetlabe) {
        listView.setRefreshing();
    }

    @Override
    public void onHttpResponse(HttpRequest request) {

        int mode = request.getRequestId();
        // A DealNetCallback takes over parsing for every request id. This path refreshes the list
        // but does not call refreshListener.
        if (dealCallback != null) {
            List adapterData = dealCallback.getAdapterData(request);
            List firstData = dealCallback.getFirstData(request);
            boolean isMore = dealCallback.hasMore(request);
            handleResult(mode, adapterData, firstData, isMore);
            listView.onRefreshComplete();
            adapter.notifyDataSetChanged();
        } else {
            switch (mode) {
                case 150001:
                case 150002:
                case 150003:
                    // The default format is a positional list, unpacked by handleNetResult.
                    handleNetResult(mode, (List<Object>) request.getResponse());
                    listView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same page logic as handleNetResult, but with data already extracted by the callback. Full
     * loads replace both the rows and the top data, while a load-more only appends.
     */
    private void handleResult(int mode, List adapterData, List firstData, boolean isMore) {
        if (adapter == null) {
            resetAdapter();
        }
        switch (mode) {
            case 150001:
            case 150002:
                if (!isMore) {
                    removeFooter();
                    needLoadMore = false;
                } else {
                    needLoadMore = true;
                }
                adapter.setData(adapterData);
                adapter.setTopData(firstData);
                break;
            case 150003:
                loadMoreEnabled = true;
                // An empty page still keeps load-more armed when the server says more pages exist,
                // so a later idle scroll asks again.
                if (adapterData.size() > 0) {
                    adapter.addMore(adapterData);
                    needLoadMore = true;
                } else {
                    if (!isMore) {
                        removeFooter();
                        needLoadMore = false;
                    } else {
                        needLoadMore = true;
                    }
                }
                break;

            default:
                break;
        }
        // The failure view only appears when nothing at all is loaded; otherwise the loading
        // overlay is hidden.
        if (adapter.getCount() == 0) {
            loadingHelper.loadFail();
        } else {
            loadingHelper.goneLoading();
        }
    }

    /**
     * The has-more flag from index 0 of the last default-format response.
     */
    private boolean hasMore = true;

    @SuppressWarnings("unchecked")
    private void handleNetResult(int mode, List<Object> result) {
        // Positional layout: index 0 is the has-more Boolean, 1 the top rows, 2 the focus rows, 3
        // the main rows and 5 the extra rows. Index 4 is not read.
        List<BaseListData> toplist = (List<BaseListData>) result.get(1);
        List<BaseListData> focusList = (List<BaseListData>) result.get(2);
        List<BaseListData> newslist = (List<BaseListData>) result.get(3);
        List<BaseListData> extendsList = (List<BaseListData>) result.get(5);
        hasMore = (Boolean) result.get(0);
        switch (mode) {
            case 150001:
            case 150002:
                if (!hasMore) {
                    removeFooter();
                    needLoadMore = false;
                } else {
                    needLoadMore = true;
                }
                updateLists(toplist, focusList, newslist, extendsList);
                break;
            // Load-more appends only the main rows; the top, focus and extra lists from that page
            // are ignored.
            case 150003:
                loadMoreEnabled = true;
                if (newslist.size() > 0) {
                    adapter.addMore(newslist);
                    needLoadMore = true;
                } else {
                    if (!hasMore) {
                        removeFooter();
                        needLoadMore = false;
                    } else {
                        needLoadMore = true;
                    }
                }
                break;

            default:
                break;
        }
        if (adapter.getCount() == 0) {
            loadingHelper.loadFail();
        } else {
            loadingHelper.goneLoading();
        }

    }


    /**
     * Changes the given lists in place before handing them to the adapter.
     */
    private void updateLists(List<BaseListData> toplist, List<BaseListData> focusList, List<BaseListData> newslist, List<BaseListData> extendsList) {
        // Focus rows are wrapped into one carousel item of view type 20, placed at the head of the
        // top rows.
        if (focusList != null && focusList.size() > 0) {
            CrouselItemBean crouselBean = new CrouselItemBean();
            crouselBean.setViewType(20);
            crouselBean.setFocus(focusList);

            toplist.add(0, (BaseListData) crouselBean);
        }
        if (extendsList != null && extendsList.size() > 0) {
            // Extra rows go before the main rows. For example, 2 extra rows and 10 main rows give
            // 12 rows with the extra ones first.
            newslist.addAll(0, extendsList);
        }

        if (adapter == null) {
            resetAdapter();
        }
        adapter.setData(newslist);
        adapter.setTopData(toplist);
    }

    @Override
    public void onHttpError(HttpRequest request) {

        int mode = request.getRequestId();
        switch (mode) {
            case 150001:
            case 150002:
            case 150003:
                listView.onRefreshComplete();
                // Load-more is re-armed after any error, and a failed load-more restores
                // loadMoreEnabled.
                needLoadMore = true;
                if (mode == 150003) {
                    loadMoreEnabled = true;
                }
                // Existing rows stay visible after a failed request; the failure view only appears
                // when the list is empty.
                if (adapter == null || adapter.getCount() <= 0) {
                    loadingHelper.loadFail();
                } else {
                    loadingHelper.goneLoading();
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpStart(HttpRequest request) {

    }


    /**
     * 业务上禁止下拉刷新时使用此接口
     */
    public void setPullDown(boolean isPullDown) {
        listView.setCanPullDown(isPullDown);
    }


    /**
     * 其他请求参数
     */
    public void setOtherParams(Map<String, String> otherParams) {
        this.otherParams = otherParams;
    }

    /**
     * 网络url
     */
    public void setNetUrl(String strUrl) {
        // Loads the new URL at once, but a custom request, if set, is sent instead of one built
        // from this URL.
        this.netUrl = strUrl;
        if (showLoading)
            loadingHelper.startLoading();
        requestData(150002, "0",true);
    }

    public void setmType(String mType) {
        this.listType = mType;
    }

    /**
     * 业务自定义的CommonListRequest
     */
    public void setCommonListReq(CommonListRequest commonListReq) {
        // Takes effect on the next request only; it does not trigger a load.
        this.commonRequest = commonListReq;
    }

    public interface DealNetCallback {
        public List getFirstData(HttpRequest request);

        public List getAdapterData(HttpRequest request);

        public boolean hasMore(HttpRequest request);
    }

    private DealNetCallback dealCallback;

    public void setDealNetCallBack(DealNetCallback dealNetCallBack) {
        // Once set, all later responses go through the callback instead of the positional parser.
        this.dealCallback = dealNetCallBack;
    }

    /**
     * 滚动至顶部
     */
    public void scrollToTop() {
        if (listView != null) {
            ListView refreshableView = listView.getRefreshableView();
            if (refreshableView != null) {
                refreshableView.setSelection(0);
            }
        }
    }


    public ListManager getManager() {
        return manager;
    }

    public void notifyDataChanged(){
        // Needs an adapter, which exists after an online loadData, a resetAdapter call, or a
        // response that built one.
        adapter.notifyDataSetChanged();
    }

    public ClickItemBeforeSkipListener getClickItemBeforeSkip() {
        return clickItemListener;
    }

    public void setClickItemBeforeSkip(ClickItemBeforeSkipListener clickItemBeforeSkip) {
        this.clickItemListener = clickItemBeforeSkip;
    }

}
