/*
 * Shows a paged list of child circles for one category and lets the user join or leave each one.
 * The category id and name arrive as intent extras. Each request carries a numeric request code:
 * first load and pull-to-refresh use 13123, next pages 13124, subscribe 13013 and unsubscribe
 * 13015. Results come back through onHttpResponse or onHttpError, which branch on that code to
 * update the adapter and the loading, empty and error views. The adapter's item list is the shared
 * state: paging appends to it, and both subscription results and local broadcasts flip an item's
 * subscribed flag in place.
 */
package com.veldania.priritor.activeshow.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.google.gson.JsonObject;
import com.veldania.priritor.R;
import com.veldania.priritor.module.mycircle.ChildCircleListBean;
import com.veldania.priritor.module.mycircle.MyCircleListBean;
import com.veldania.priritor.module.mycircle.ThreeLineDescItem;
import com.veldania.priritor.view.NetworkErrorView;
import com.veldania.priritor.view.NoDataView;
import com.veldania.priritor.adapter.baselistadapter.CollectionUtils;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.common.utils.CacheUtil;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.InvokeUtils;
import com.veldania.priritor.ydypt.utils.TitleBarStyler;

import adapters.CircleListAdapter;

import requester.CircleRequester;

import subscribe.SubscribeManagerImpl;

import requests.SubscribeRequest;
import requests.QuitCircleRequest;

import http.HttpRequest;

import java.util.Iterator;
import java.util.List;

/**
 * 圈子列表
 */
public class CircleChildListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, EasyRefreshLayout.EasyEvent, CircleListAdapter.OnSubClickListener {

    /**
     * Intent extra keys written by invoke and read back in initData.
     */
    public static final String EXTRA_CATE_ID = "EXTRA_CATE_ID";
    public static final String EXTRA_CATE_NAME = "EXTRA_CATE_NAME";
    private TextView titleView;
    private EasyRefreshLayout refreshLayout;
    private ListView listView;
    private CircleListAdapter adapter;
    private View loadingView;
    private NoDataView noDataView;
    private NetworkErrorView networkErrorView;
    private FrameLayout rootLayout;
    private View.OnClickListener retryListener;
    private View loadingBar;
    private String cateId;
    /**
     * One past the index of the last visible row, kept by onScroll and compared with the adapter
     * count to detect the bottom of the list.
     */
    private int lastVisibleEnd;
    /**
     * Set when a next-page request goes out and cleared on its response or error, so further idle
     * scrolls at the bottom send no second page request meanwhile.
     */
    private boolean loadingMore;
    private CFootView footerView;
    /**
     * Set only from a 13123 response; a next-page response leaves it unchanged.
     */
    private boolean hasMore;
    private SubStatusReceiver statusReceiver;
    private LocalBroadcastManager broadcastManager;

    public static void invoke(Context c, String cateId, String cateName) {
        Intent intent = new Intent(c, CircleChildListActivity.class);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(EXTRA_CATE_ID, cateId);
        intent.putExtra(EXTRA_CATE_NAME, cateName);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_circle_layout);
        // initViews must run first, because initData writes to titleView and loadingView, which
        // are looked up there.
        initViews();
        initData();
    }

    private void initViews() {
        rootLayout = (FrameLayout) findView(R.id.container_root);
        refreshLayout = (EasyRefreshLayout) findView(R.id.refresh_container);
        listView = (ListView) findView(R.id.com_list_view);
        listView.setOnScrollListener(this);
        titleView = (TextView) findView(R.id.activity_bar_title);
        TitleBarStyler.styleTitle(titleView);
        loadingView = findView(R.id.big_loading);
        // Shared by the empty and network-error views: it clears both, shows the big spinner and
        // re-sends the first-page request, so the reply goes through the same 13123 branch.
        retryListener = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                hideErrorViews();
                loadingView.setVisibility(View.VISIBLE);
                CircleRequester.loadChildCircles(13123, CircleChildListActivity.this, cateId);
            }
        };
        networkErrorView = new NetworkErrorView(this);
        noDataView = new NoDataView(this);
        networkErrorView.setOnClickListener(retryListener);
        noDataView.setOnClickListener(retryListener);
        refreshLayout.addEasyEvent(CircleChildListActivity.this);
        // The layout's own load-more is off; paging is driven from onScrollStateChanged with the
        // list footer instead.
        refreshLayout.setEnableLoadMore(false);
        findView(R.id.main_back).setOnClickListener(this);
        listView.setOnItemClickListener(this);
        RelativeLayout titlebar_discover = (RelativeLayout) findViewById(R.id.self_create_titlebar);
        TitleBarStyler.styleTitleBar(titlebar_discover);

        // Inflated without a parent; it is attached to the list only while a page loads.
        footerView = (CFootView) getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
        footerView.init();
        loadingBar = findView(R.id.loading_bar);
        loadingBar.setVisibility(View.GONE);
    }

    private void initData() {
        Intent intent = getIntent();
        cateId = intent.getStringExtra(EXTRA_CATE_ID);
        String title = intent.getStringExtra(EXTRA_CATE_NAME);
        titleView.setText(title);

        loadingView.setVisibility(View.VISIBLE);
        CircleRequester.loadChildCircles(13123, this, cateId);
        // The adapter starts with null data and is attached to the list only once a non-empty
        // first page arrives.
        adapter = new CircleListAdapter(this, null);
        adapter.setOnSubClickListener(this);

        broadcastManager = LocalBroadcastManager.getInstance(this);
        statusReceiver = new SubStatusReceiver(this);
        // Keeps row icons in sync with subscription changes broadcast locally under this action.
        broadcastManager.registerReceiver(statusReceiver, new IntentFilter("com.veldania.priritor.sub.status"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both objects are created in initData, so the guard covers a screen destroyed before that
        // ran.
        if (broadcastManager != null && statusReceiver != null) {
            broadcastManager.unregisterReceiver(statusReceiver);
        }
    }

    private void showNoDataView() {
        // ViewGroup.addView rejects a child that already has a parent, so any earlier attachment
        // is removed first.
        if (noDataView.getParent() != null) {
            rootLayout.removeView(noDataView);
        }

        loadingView.setVisibility(View.GONE);
        rootLayout.addView(noDataView);
    }

    private void showNetworkErrorView() {
        if (networkErrorView.getParent() != null) {
            rootLayout.removeView(networkErrorView);
        }

        loadingView.setVisibility(View.GONE);
        rootLayout.addView(networkErrorView);
    }

    /**
     * Each view is removed only if attached, so calling this when neither is shown does nothing.
     */
    private void hideErrorViews() {
        if (noDataView.getParent() != null) {
            rootLayout.removeView(noDataView);
        }

        if (networkErrorView.getParent() != null) {
            rootLayout.removeView(networkErrorView);
        }
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        super.onHttpResponse(request);

        List<MyCircleListBean.RecommendInterestListBean> interestList;
        switch (request.getRequestCode()) {
            // 子圈子列表
            case 13123:
                ChildCircleListBean childs = (ChildCircleListBean) request.getResponse();
                interestList = childs.getInterestList();
                // An empty adapter means the initial load or a retry, shown with the big spinner;
                // otherwise the call came from pull-to-refresh and the refresh header is closed.
                if (adapter.getCount() == 0) {
                    loadingView.setVisibility(View.GONE);
                } else {
                    refreshLayout.refreshComplete();
                }
                if (!CollectionUtils.isEmpty(interestList)) {
                    hideErrorViews();
                    adapter.setDatas(interestList);
                    // The adapter is attached again on every non-empty result.
                    listView.setAdapter(adapter);
                } else {
                    showNoDataView();
                }

                hasMore = childs.isHasMore();

                break;
            // 加载更多
            case 13124:
                // Flag and footer are reset first so paging can resume even when the page is
                // empty.
                loadingMore = false;
                setFootFinished();
                childs = (ChildCircleListBean) request.getResponse();
                interestList = childs.getInterestList();
                if (!CollectionUtils.isEmpty(interestList)) {
                    adapter.addDatas(interestList);
                }

                break;

            // 退订 / 订阅
            case 13015:
            case 13013:
                // Both subscription results share this follow-up: hide the small bar, send
                // refresh_ball_from_cache, and store 1 under community_last_refresh_time for the
                // current user id.
                loadingBar.setVisibility(View.GONE);

                // 刷新球
                Intent intentGotoBall = new Intent();
                intentGotoBall
                        .setAction("refresh_ball_from_cache");
                context.sendBroadcast(intentGotoBall);

                CacheUtil.getInstance().saveLong(Long.parseLong(UserManager.getInstance().getUserId()),
                        "community_last_refresh_time", 1L);

                // Only the unsubscribe reply is checked: a body whose "result" is present and not
                // 200 shows the failure toast and returns before the row changes, while a body
                // without "result" counts as success.
                if (13015 == request.getRequestCode()) {
                    HttpResponse response_json = (HttpResponse) request.getResponse();
                    JsonObject body = response_json.getBody();
                    if (body.has("result") && body.get("result").getAsInt() != 200) {
                        // 退订失败
                        ToastHelper.makeText(this, "退出圈子失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }

                // The srpid put on the request by subscribe or unsubscribe finds the row; the
                // first match is set subscribed for 13013 and unsubscribed for 13015, recorded
                // locally and redrawn.
                String srpId = (String) request.getKeyValue("srpid");
                List<ThreeLineDescItem> datas = adapter.getDatas();
                for (ThreeLineDescItem next : datas) {
                    MyCircleListBean.RecommendInterestListBean item = ( MyCircleListBean.RecommendInterestListBean) next;
                    if (srpId.equals(item.getSrpId())) {
                        // 修改图标状态
                        item.setHasSub(request.getRequestCode() == 13013);
                        onSubActioned(request.getRequestCode() == 13013, item);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }

                break;
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
        super.onHttpError(request);
        switch (request.getRequestCode()) {
            // With no rows yet, a failed first load shows the network-error view; with rows, only
            // the refresh header closes and the existing rows stay.
            case 13123:
                if (adapter.getCount() == 0) {
                    showNetworkErrorView();
                } else {
                    refreshLayout.refreshComplete();
                }
                break;
            case 13015:
            case 13013:
                loadingBar.setVisibility(View.GONE);
                break;
            case 13124:
                // Clearing the flag lets the next idle scroll at the bottom try the page again.
                loadingMore = false;
                setFootFinished();
                break;
        }
    }

    /**
     * Load-more is switched off on the refresh layout in initViews, and paging is handled in
     * onScrollStateChanged.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * The adapter already has rows here, so the 13123 branch closes the refresh header instead of
     * hiding the big spinner.
     */
    @Override
    public void onRefreshing() {
        CircleRequester.loadChildCircles(13123, this, cateId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Static nested class holding an explicit activity reference; the activity unregisters it in
     * onDestroy.
     */
    private static class SubStatusReceiver extends BroadcastReceiver {

        private final CircleChildListActivity activity;

        public SubStatusReceiver(CircleChildListActivity myCircleListFragment) {
            this.activity = myCircleListFragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("result", -1);
            String srp_id = intent.getStringExtra("srp_id");
            // Broadcasts without an int "result" extra read as -1 and are ignored; otherwise 1
            // marks the row subscribed and any other value unsubscribed.
            if (result != -1) {
                activity.updateSubStatus(srp_id, result);
            }
        }
    }

    /**
     * 取消订阅
     * @param srpid
     */
    private void unsubscribe(String srpid) {

        // The small bar stays up until the 13015 response or error hides it; the srpid key value
        // lets onHttpResponse find the row.
        loadingBar.setVisibility(View.VISIBLE);
        QuitCircleRequest request = new QuitCircleRequest(
                13015, this);
        request.setParams(srpid, UserManager.getInstance().getToken(), "other.subscribe.menu");
        request.addKeyValue("srpid", srpid);
        requestManager.doRequest(request);
    }

    /**
     * 订阅
     * @param interestId
     * @param mSrpId
     */
    private void subscribe(long interestId, String mSrpId) {

        loadingBar.setVisibility(View.VISIBLE);

        SubscribeRequest req = new SubscribeRequest(
                13013, this);
        // The request sends the numeric interest id as a string, while the row is later found by
        // srp id, so both are carried.
        req.setParams(UserManager.getInstance().getToken(), interestId + "", "other.subscribe.menu");
        req.addKeyValue("srpid", mSrpId);
        requestManager.doRequest(req);
    }

    @Override
    public void onSubClick(ThreeLineDescItem next) {
        MyCircleListBean.RecommendInterestListBean item = ( MyCircleListBean.RecommendInterestListBean) next;
        // The current flag decides the action, so a tap toggles the subscription.
        if (item.hasSub()) {
            // 退订
            unsubscribe(item.getSrpId());
        } else {
            // 订阅
            subscribe(item.getInterestId(), item.getSrpId());
        }
    }

    /**
     * Mirrors a confirmed change into the local subscription store: a subscribe inserts a record
     * built from the row's category, title, keyword, srp id and logo, and an unsubscribe deletes
     * by srp id alone. It then sets the "update" preference and shows a success toast.
     */
    public void onSubActioned(boolean add, MyCircleListBean.RecommendInterestListBean data) {
        SubscribeManagerImpl suberDaoImp = new SubscribeManagerImpl();
        String sub_tips;
        if (add) {
            SuberedItemInfo info = new SuberedItemInfo();
            info.setCategory(data.getCategory());
            info.setTitle(data.getTitle());
            info.setKeyword(data.getKeyword());
            info.setSrpId(data.getSrpId());
            info.setImage(data.getLogo());
            suberDaoImp.insert(info);
            sub_tips = getResources().getString(R.string.subscribe__success);

        } else {
            SuberedItemInfo info = new SuberedItemInfo();
            info.setSrpId(data.getSrpId());
            suberDaoImp.delete(info);
            sub_tips = getResources().getString(
                    R.string.subscibe_cancel_success);
        }

        PreferenceHelper.getInstance().putBoolean("update", true);

        ToastHelper.makeText(this, sub_tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyCircleListBean.RecommendInterestListBean item = ( MyCircleListBean.RecommendInterestListBean) adapter
                .getDataItem(position);
        // The item's invoke type is copied onto its invoke object before dispatch, so InvokeUtils
        // sees the type the row carries.
        item.getInvoke().setType(item.getInvokeType());
        InvokeUtils.handleInvoke(this, item.getInvoke());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = adapter.getCount();
        if (itemsLastIndex >= 0) {
            // Example: with 20 rows, first visible 12 and 8 visible, lastVisibleEnd is 20, which
            // is at least 20; if scrolling is idle, no page is loading and hasMore is set, the
            // footer shows and the next page is requested after the last row's sort number.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && (lastVisibleEnd >= itemsLastIndex)
                    && !loadingMore) {
                String lastId = getLastSortId();
                if (hasMore) {
                    loadingMore = true;
                    showFooterView();
                    loadMore(lastId);
                }
            }
        }
    }

    private void loadMore(String lastId) {
        CircleRequester.loadChildCircles(13124, this, cateId, lastId);
    }

    private void showFooterView() {
        footerView.showLoading();
        footerView.setVisibility(View.VISIBLE);
        // The footer is added only when none is attached, so repeated calls never stack copies.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
    }

    public void setFootFinished() {
        // Any attached footer is removed.
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleEnd = firstVisibleItem + visibleItemCount;
    }

    /**
     * Returns the last row's sortNum as text, for example 57 gives "57"; an empty list gives "0".
     * loadMore sends this value with the next-page request.
     */
    public String getLastSortId() {
        String lastSrpId;
        List<ThreeLineDescItem> datas = adapter.getDatas();
        int lastIndex = datas.size() - 1;
        if (lastIndex > -1) {
            MyCircleListBean.RecommendInterestListBean item =
                    (MyCircleListBean.RecommendInterestListBean) datas.get(lastIndex);
            lastSrpId = "" + item.getSortNum();
        } else {
            lastSrpId = "0";
        }

        return lastSrpId;
    }

    /**
     * Only the first row with a matching srp id changes; no match leaves the list as it is.
     */
    private void updateSubStatus(String srpId, int action) {
        Iterator<ThreeLineDescItem> iterator = adapter.getDatas().iterator();
        while (iterator.hasNext()) {
            ThreeLineDescItem next = iterator.next();
            MyCircleListBean.RecommendInterestListBean item = ( MyCircleListBean.RecommendInterestListBean) next;
            if (srpId.equals(item.getSrpId())) {
                // 修改图标状态
                item.setHasSub(action == 1);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
