/*
 * Lists the child circles of one category, using the id and name that start puts in the extras,
 * and lets the user subscribe to or leave each one. The first page is requested with id 13123 in
 * onCreate, on retry and on pull-to-refresh. Scrolling to the end while hasMore is set requests
 * the next page (13124), keyed by the last item's sort number and shown through a footer.
 * Subscribe and leave clicks from the adapter send 13013 or 13015 tagged with the item's srpId.
 * Their replies flip that item's flag and update the local subscription store. A local broadcast
 * receiver applies subscription results sent as "com.veldania.priritor.sub.status".
 */
package com.veldania.priritor.activity;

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
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.google.gson.JsonObject;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.CircleChildAdapter;
import com.veldania.priritor.adapter.baselistadapter.ListItemUtils;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.module.mycircle.ChildCircleListBean;
import com.veldania.priritor.module.mycircle.MyCircleListBean;
import com.veldania.priritor.module.mycircle.ThreeLineDescItem;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.InvokeUtils;
import com.veldania.priritor.view.NetworkErrorView;
import com.veldania.priritor.view.NoDataView;

import dao.LocalSubscriptionStore;

import circle.ChildListRequest;
import api.SubscribeApi;
import api.SubscribeRequest;

import http.Request;
import http.RequestManager;

import java.util.List;

/** 订阅圈子子圈子列表页面 */
public class CircleChildListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, EasyRefreshLayout.EasyEvent, CircleChildAdapter.AdapterListener
{

    /** 刷新控件 */
    private EasyRefreshLayout refreshLayout;
    /** 列表控件 */
    private ListView listView;
    /** 分类ID */
    String cateId;
    /** 标题 */
    private TextView titleView;
    /** 适配器 */
    private CircleChildAdapter adapter;
    /** 网络异常view */
    private NetworkErrorView errorView;
    /** 无数据view */
    private NoDataView emptyView;
    /** 根布局 */
    private FrameLayout rootLayout;
    /** 加载中view */
    View loadingView;

    /** listView最后可见位置 */
    private int lastVisibleIndex;
    /** footView */
    private CFootView footView;
    /** 是否还有更多 */
    private boolean hasMore;
    /** 订阅操作加载条 */
    private View loadingBar;
    /** 是否正在加载更多 */
    private boolean loadingMore;


    public static void start(Context context, String cateId, String cateName) {
        Intent intent = new Intent(context, CircleChildListActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("EXTRA_CATE_ID", cateId);
        intent.putExtra("EXTRA_CATE_NAME", cateName);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_circle_layout);

        rootLayout = (FrameLayout) findViewById(R.id.container_root);
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.refresh_container);
        listView = (ListView) findViewById(R.id.com_list_view);
        listView.setOnScrollListener(this);
        titleView = (TextView) findViewById(R.id.activity_bar_title);
        loadingView = findViewById(R.id.big_loading);
        // One listener serves both status views. It clears them, shows the big loader and resends
        // the first-page request.
        View.OnClickListener retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeStatusViews();
                loadingView.setVisibility(View.VISIBLE);
                ChildListRequest.send(13123, CircleChildListActivity.this, cateId);
            }
        };
        errorView = new NetworkErrorView(this);
        emptyView = new NoDataView(this);
        errorView.setOnClickListener(retryListener);
        emptyView.setOnClickListener(retryListener);
        refreshLayout.addEasyEvent(this);
        // The refresh layout's own load-more is off. Paging is driven by onScrollStateChanged and
        // the footer, which is why onLoadMore is empty.
        refreshLayout.setEnableLoadMore(false);
        findViewById(R.id.main_back).setOnClickListener(this);
        listView.setOnItemClickListener(this);
        footView = new CFootView(this);
        footView.init();
        loadingBar = findViewById(R.id.loading_bar);
        loadingBar.setVisibility(View.GONE);

        Intent data = getIntent();
        cateId = data.getStringExtra("EXTRA_CATE_ID");
        String cateName = data.getStringExtra("EXTRA_CATE_NAME");
        titleView.setText(cateName);
        loadingView.setVisibility(View.VISIBLE);
        ChildListRequest.send(13123, this, cateId);

        // The adapter starts without items and is set on the list view only when a non-empty first
        // page arrives.
        adapter = new CircleChildAdapter(this, null);
        adapter.setListener(this);

        // The receiver is registered here and unregistered in onDestroy.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        statusReceiver = new SubStatusReceiver(this);
        broadcastManager.registerReceiver(statusReceiver, new IntentFilter("com.veldania.priritor.sub.status"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(statusReceiver);
    }

    /**
     * 移除无数据/网络异常
     */
    final void removeStatusViews() {
        // Each status view is removed only while attached, so this can be called whatever state
        // the screen is in.
        if (emptyView.getParent() != null) {
            rootLayout.removeView(emptyView);
        }
        if (errorView.getParent() != null) {
            rootLayout.removeView(errorView);
        }
    }

    @Override
    public final void onHttpResponse(Request request) {
        super.onHttpResponse(request);

        switch (request.getRequestId())
        {
            case 13123:
                // 子圈子列表
                ChildCircleListBean mcbb = (ChildCircleListBean) request.getResponse();
                List<MyCircleListBean.RecommendInterestListBean> list = mcbb.getInterestList();

                // An empty adapter means the big loader is still up. Otherwise this is a reload of
                // the first page, and the refresh layout is told through refreshComplete().
                if (adapter.getCount() == 0) {
                    loadingView.setVisibility(View.GONE);
                } else {
                    refreshLayout.refreshComplete();
                }
                if (!ListItemUtils.isEmpty(list)) {
                    removeStatusViews();
                    // setItems replaces the items on every first-page reply, so a refresh discards
                    // pages loaded earlier. The adapter is reattached to the list each time.
                    adapter.setItems(list);
                    listView.setAdapter(adapter);
                } else {
                    //没有数据
                    if (emptyView.getParent() != null) {
                        rootLayout.removeView(emptyView);
                    }
                    loadingView.setVisibility(View.GONE);
                    rootLayout.addView(emptyView);
                }
                // hasMore is reset from every first-page reply. The next-page reply does not
                // update it.
                hasMore = mcbb.isHasMore();
                break;
            case 13124:
                // 加载更多
                loadingMore = false;
                removeFooter();
                ChildCircleListBean mcbb2 = (ChildCircleListBean) request.getResponse();
                List<MyCircleListBean.RecommendInterestListBean> list2 = mcbb2.getInterestList();

                if (!ListItemUtils.isEmpty(list2)) {
                    adapter.addItems(list2);
                }
                break;
            case 13015:
            case 13013:
                // 13013 订阅，13015 退出圈子
                loadingBar.setVisibility(View.GONE);
                // Only a leave reply is checked. A "result" field other than 200 aborts with a
                // toast, while a missing field is treated as success.
                if (13015 == request.getRequestId()) {
                    JsonObject result = ((JsonResponse) request.getResponse()).getBody();
                    if (result.has("result") && result.get("result").getAsInt() != 200) {
                        ToastUtil.makeText(this, "退出圈子失败", Toast.LENGTH_SHORT);
                        ToastUtil.show();
                        return;
                    }
                }
                // The srpId tag set in onSubscribeClick picks out the item this reply belongs to.
                String srpId = (String) request.getKeyValueTag("srpid");
                for (ThreeLineDescItem item : adapter.getItems()) {
                    MyCircleListBean.RecommendInterestListBean i = (MyCircleListBean.RecommendInterestListBean) item;
                    if (srpId.equals(i.getSrpId())) {
                        i.setHasSub(request.getRequestId() == 13013);
                        boolean subSuccess;
                        if (request.getRequestId() == 13013) {
                            subSuccess = true;
                        } else {
                            subSuccess = false;
                        }
                        // Subscribing stores category, title, keyword, srpId and logo. Leaving
                        // removes by srpId alone.
                        LocalSubscriptionStore store = new LocalSubscriptionStore();
                        String txtBase = null;
                        if (subSuccess) {
                            SuberedItemInfo info = new SuberedItemInfo();
                            info.setCategory(i.getCategory());
                            info.setTitle(i.getTitle());
                            info.setKeyword(i.getKeyword());
                            info.setSrpId(i.getSrpId());
                            info.setImage(i.getLogo());
                            store.addSubscription(info);
                            txtBase = getResources().getString(R.string.subscribe__success);
                        } else {
                            SuberedItemInfo info = new SuberedItemInfo();
                            info.setSrpId(i.getSrpId());
                            store.removeSubscription(info);
                            txtBase = getResources().getString(R.string.subscibe_cancel_success);
                        }
                        PreferenceUtils.getInstance();
                        // The "update" preference is set to true after either change.
                        PreferenceUtils.putBoolean("update", true);
                        ToastUtil.makeText(this, txtBase, Toast.LENGTH_SHORT);
                        ToastUtil.show();
                        adapter.notifyDataSetChanged();
                        // Only the first item with a matching srpId is updated.
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public final void onHttpError(Request request) {
        super.onHttpError(request);

        switch (request.getRequestId()) {
            case 13123:
                // Same split as the success path. With no items, the error view replaces the
                // loader; otherwise only the refresh layout is told through refreshComplete().
                if (adapter.getCount() == 0) {
                    // As with the empty view, a prior error view is detached so that addView does
                    // not fail on a view that already has a parent.
                    if (errorView.getParent() != null) {
                        rootLayout.removeView(errorView);
                    }
                    loadingView.setVisibility(View.GONE);
                    rootLayout.addView(errorView);
                } else {
                    refreshLayout.refreshComplete();
                }
                break;
            case 13015:
            case 13013:
                // A failed subscribe or leave only hides the bar; the item's flag stays as it was.
                loadingBar.setVisibility(View.GONE);
                break;
            case 13124:
                loadingMore = false;
                removeFooter();
                break;
        }
    }

    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onRefreshing() {
        // A pull refresh resends the first page. The reply calls refreshComplete because the
        // adapter already has items.
        ChildListRequest.send(13123, this, cateId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public final void onSubscribeClick(final ThreeLineDescItem item) {
        final MyCircleListBean.RecommendInterestListBean i = (MyCircleListBean.RecommendInterestListBean) item;
        // An already subscribed item sends a leave request keyed by srpId. Otherwise a subscribe
        // request keyed by the interest id is sent. Both are tagged with srpId for the reply.
        if (i.hasSub()) {
            //退出圈子
            String srpId = i.getSrpId();
            loadingBar.setVisibility(View.VISIBLE);
            SubscribeApi request = new SubscribeApi(13015, this);
            request.setParams(srpId, UserManager.getInstance().getToken(), "other.subscribe.menu");
            request.addKeyValueTag("srpid", srpId);
            requestManager.doRequest(request);
            return;
        }
        long intentId = i.getInterestId();
        String srpId = i.getSrpId();
        loadingBar.setVisibility(View.VISIBLE);
        SubscribeRequest subscribeRequest = new SubscribeRequest(13013, this);
        subscribeRequest.setParams(UserManager.getInstance().getToken(), String.valueOf(intentId), "other.subscribe.menu");
        subscribeRequest.addKeyValueTag("srpid", srpId);
        requestManager.doRequest(subscribeRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyCircleListBean.RecommendInterestListBean item = (MyCircleListBean.RecommendInterestListBean) adapter.getItemAt(position);
        InvokeUtils.invoke(this, item.getInvoke());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // lastVisibleIndex is first plus visible count, set in onScroll. For example, with 20
        // items, first visible 14 and 6 visible, 20 >= 20 triggers a page request. The attached
        // footer counts as visible too.
        int itemsLastIndex = adapter.getCount();// 数据集的条数
        if (itemsLastIndex < 0) {
            return;
        }
        if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex >= itemsLastIndex && !loadingMore) {
            // 获取最后一条的排序号
            List itemList = adapter.getItems();
            int lastIndex = itemList.size()-1;
            // The next page starts after the last item's sort number. With no items, "0" is sent.
            String keyWordId = "0";
            if (lastIndex >= 0) {
                MyCircleListBean.RecommendInterestListBean i = (MyCircleListBean.RecommendInterestListBean) itemList.get(lastIndex);
                keyWordId = i.getSortNum() + "";
            }

            if (hasMore) {
                loadingMore = true;
                footView.setLoading();
                footView.setVisibility(View.VISIBLE);
                // The footer is added only once. removeFooter takes it off when the reply or error
                // arrives.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footView);
                }
                String cateId = this.cateId;
                ChildListRequest request = new ChildListRequest(13124, this);
                request.setParams(cateId, keyWordId);
                RequestManager.getInstance().doRequest(request);
            }
        }
    }

    private void removeFooter() {
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footView);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This only records the position. The page request waits for the scroll to go idle in
        // onScrollStateChanged.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;

    }

    /**
     * The receiver reaches the activity's adapter directly and is unregistered in onDestroy.
     */
    private static final class SubStatusReceiver extends BroadcastReceiver {
        private final CircleChildListActivity activity;

        public SubStatusReceiver(CircleChildListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // A missing "result" (-1) is ignored. A value of 1 marks the item subscribed, and any
            // other value marks it not subscribed.
            int result = intent.getIntExtra("result", -1);
            String srp_id = intent.getStringExtra("srp_id");
            if (result != -1) {
                for (ThreeLineDescItem item : activity.adapter.getItems()) {
                    MyCircleListBean.RecommendInterestListBean i = (MyCircleListBean.RecommendInterestListBean) item;
                    if (srp_id.equals(i.getSrpId())) {
                        i.setHasSub(result == 1);
                        activity.adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    private LocalBroadcastManager broadcastManager;
    private SubStatusReceiver statusReceiver;
}
