/*
 * Shows one interest's post list, loaded through CommunityListLoader and shown by ListDataAdapter,
 * with EssenceDataLoader opening tapped items. Arguments are read in onCreate and the view is
 * inflated in onCreateView. The list, loader and listeners are built in onActivityCreated, where
 * loader.start() begins the first load. The host is either an InCommunityActivity or a parent
 * CircleTabFragment, set by a constructor or in onAttach, and supplies the refresh bar and the
 * drag layout. Load-more starts from scroll state, guarded by loadingFlag and loader.hasMore, and
 * the footer shows progress or a network message; results 900 and 1002 reload the list.
 */
package com.veldania.priritor.activeshow.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.activeshow.view.AttachStateHelper;
import com.veldania.priritor.activeshow.view.DragTopLayout;
import com.veldania.priritor.activeshow.view.ListStateCallback;
import com.veldania.priritor.activity.ClickRefreshListener;
import com.veldania.priritor.adapter.baselistadapter.BaseListAdapter;
import com.veldania.priritor.adapter.baselistadapter.EssenceDataLoader;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;

import adapter.AdapterRoleHolder;

import communityloader.CommunityListLoader;

import app.forum.ResultCallback;

import callback.ActionCallback;

import http.HttpRequest;
import http.HttpRequestManager;

public class CommunityFragment extends SRPFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, ListStateCallback, ClickRefreshListener,
        LoadingView.LoadingStateListener {

    private ListView listView;
    private LoadingView loadingHelper;
    private ImageButton btnNew;
    private CommunityListLoader loader;
    private ListDataAdapter listAdapter;
    private EssenceDataLoader listManager;

    /**
     * Read from the arguments in onCreate; getLong gives 0 when "interest_id" is missing.
     */
    private long interestId;

    private String srpId, tagId;
    private String keyword, nickName;// 封装关键词,暂时用不到

    private View rootView;
    private CFootView footView;

    /**
     * Neither host field is set here; a fragment the system makes again this way takes its host
     * in onAttach.
     */
    public CommunityFragment() {
    }

    private InCommunityActivity activity;
    private CircleTabFragment tabFragment;

    @SuppressLint("ValidFragment")
    public CommunityFragment(InCommunityActivity activity) {
        // onAttach may still set tabFragment when the fragment sits inside a CircleTabFragment;
        // activity keeps this value either way.
        this.activity = activity;
    }

    @SuppressLint("ValidFragment")
    public CommunityFragment(CircleTabFragment fragment) {
        tabFragment = fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment is checked first, so a fragment nested in CircleTabFragment takes it
        // as host even when its activity is an InCommunityActivity.
        if (getParentFragment() instanceof CircleTabFragment) {
            tabFragment = (CircleTabFragment) getParentFragment();
        } else if (context instanceof InCommunityActivity) {
            activity = (InCommunityActivity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle; without one these reads throw.
        srpId = getArguments().getString("srp_id");
        interestId = getArguments().getLong("interest_id");
        keyword = getArguments().getString("keyword");
        tagId = getArguments().getString("tag_id");
        nickName = getArguments().getString("nickName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_scrollview, null);
        viewReady = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private boolean viewReady;
    private boolean hasShown = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewReady && !hasShown) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews needs rootView from onCreateView, and initListeners needs the list,
        // loadingHelper, btnNew and listManager that initViews creates, so the order cannot be
        // swapped.
        initViews();
        initListeners();
    }

    public String getSrpId() {
        return srpId;
    }

    public String getTagId() {
        return tagId;
    }

    public boolean isLoading() {
        // Set to true when a load-more starts; only setLoading changes it, and while it is true
        // onScrollStateChanged starts no second request.
        return loadingFlag;
    }

    public void setLoading(boolean loading) {
        this.loadingFlag = loading;
    }

    private void initListeners() {
        listView.setOnScrollListener(this);
        loadingHelper.setLoadingStateListener(this);
        btnNew.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a network, a tap shows a toast and opens nothing.
                if (!HttpRequestManager.getInstance().isNetworkAvailable((Context) MainApplication.getInstance())) {
                    ToastHelper.makeText(MainApplication.getInstance(), R.string.cricle_manage_networkerror, 0).show();
                    return;
                }
                // The footer counts as a position. With 10 rows and no header, position 10 is the
                // footer and fails this check.
                if (position < listAdapter.getCount()) {
                    BaseListData item = (BaseListData) parent.getAdapter().getItem(position);
                    if (item != null) {
                        // The item is tagged as clicked from "interest" and marked read before it
                        // is opened; notifyDataSetChanged then redraws its read state.
                        item.getInvoke().setClickFrom("interest");
                        item.setHasRead(true);
                        listManager.openItem(item);
                    }
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
        listManager.setLoadFinishCallback(new ResultCallback() {
            @Override
            public void onResult(Object obj) {
                loadingHelper.hideLoading();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 300);
            }
        });
        // Role changes from listManager are forwarded to the external listener;
        // saveRecomentCirclesSuccess calls the same listener with null.
        listManager.setRoleChangeCallback(new ResultCallback() {
            @Override
            public void onResult(Object obj) {
                if (roleChangeListener != null) {
                    roleChangeListener.onCallback(obj);
                }
            }
        });
    }

    private ActionCallback roleChangeListener;

    public void setRoleChangeListener(ActionCallback onRoleChangeListener) {
        this.roleChangeListener = onRoleChangeListener;
    }

    public void initViews() {
        listView = (ListView) rootView.findViewById(R.id.content_list);
        loadingHelper = new LoadingView(getActivity(), rootView.findViewById(R.id.ll_data_loading));
        listAdapter = new ListDataAdapter(getActivity(), null);
        loader = new CommunityListLoader(this, this);
        btnNew = (ImageButton) rootView.findViewById(R.id.btn_new);
        // The footer is inflated without a parent and kept hidden until a load-more or message
        // needs it.
        footView = (CFootView) getActivity().getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
        footView.init();
        footView.setVisibility(View.GONE);
        listView.setFooterDividersEnabled(false);
        listManager = new EssenceDataLoader(getActivity(), interestId);
        listManager.attach(listAdapter, listView);
        listManager.enableCommunityMode(true);
        listAdapter.setListManager(listManager);
        // The footer is added before setAdapter, which older Android versions require for
        // addFooterView.
        listView.addFooterView(footView);
        listView.setAdapter(listAdapter);
        loader.start();
    }

    /**
     * Only sets the pull-to-refresh flag; it does not start a load.
     */
    public void loadData(boolean showRefreshProgress) {
        if (loader != null) {
            loader.setPullToRefresh(showRefreshProgress);
        }
    }

    public void reloadData() {
        if (loader != null) {
            // Turns load-more off before starting, so this start does not count as a next page.
            loader.setLoadMore(false);
            loader.start();
        }
    }

    @Override
    public void hideContent() {
        loadingHelper.showLoading();// 显示数据加载
        listView.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        loadingHelper.hideLoading();// 隐藏数据加载
        listView.setVisibility(View.VISIBLE);
        hasShown = true;
    }

    @Override
    public void updateNetworkState() {
        // With a network the failure is shown as a load error; without one as a network error.
        if (HttpRequestManager.getInstance().isNetworkAvailable(getActivity())) {
            loadingHelper.showLoadError();// 数据出错,而且是有网络的情况下
        } else {
            loadingHelper.showNetworkError();
        }
    }

    public void showFooterLoading() {
        if (listView != null) {
            footView.setPadding(0, 0, 0, 0);
            footView.showLoading();
            footView.setVisibility(View.VISIBLE);
        }
    }

    /*******************************************************************************************
     * 底部footView相关功能
     *******************************************************************************************/

    @Override
    public void onLoadFinished() {
        // If rows exist, only the spinner is hidden. If the list is empty, the error view chosen
        // by updateNetworkState replaces it.
        if (listAdapter.getCount() > 0) {
            loadingHelper.hideLoading();
        } else {// 如果有listAdapter中数据是空
            updateNetworkState();
        }

        if (listView != null) {
            footView.hide();
        }
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public BaseListAdapter getListAdapter() {
        return listAdapter;
    }

    @Override
    public View getRefreshProgressBar() {
        // Prefers the activity host; one of the two hosts must be set, or this call throws.
        return (activity != null ? activity.getRefresh_progressbar() : tabFragment
                .getRefreshProgressBar());
    }

    @Override
    public DragTopLayout getDragTopLayout() {
        return (activity != null ? activity.getCommunity_content() : tabFragment
                .getDragTopLayout());
    }

    private Handler handler = new Handler();

    private void showFooterMessage(String message) {
        if (listView != null) {
            footView.showMessage(message);
            footView.setVisibility(View.VISIBLE);
            // Shows the message for one second, then hides the footer through hideFooterMessage.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideFooterMessage();
                }
            }, 1000);
        }
    }

    private void hideFooterMessage() {
        try {
            // Any exception from hiding the footer is swallowed.
            footView.hide();
        } catch (Exception e) {
        }
    }

    /*******************************************************************************************
     * request加载数据相关功能
     *******************************************************************************************/

    @Override
    public void onHttpResponse(HttpRequest request) {
        super.onHttpResponse(request);
        switch (request.getRequestId()) {
            case 10005:
                saveRecomentCirclesSuccess((HttpResponse) request
                        .getResult());
                break;
        }
    }

    public void saveRecomentCirclesSuccess(HttpResponse res) {
        // Expects a JSON body with an integer "state"; only 1 counts as success.
        int state = res.getBody().get("state")
                .getAsInt();
        if (state == 1) {
            Toast.makeText(getActivity(), "订阅成功", Toast.LENGTH_SHORT).show();
            // On success the shared AdapterRoleHolder.roleState becomes 2 before the role listener
            // runs.
            AdapterRoleHolder.roleState = 2;
            if (roleChangeListener != null) roleChangeListener.onCallback(null);
        } else {
            Toast.makeText(getActivity(), "订阅失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
        // 如果刷新失败,则不提示
        loadingHelper.hideLoading();// 隐藏数据加载
    }

    /*******************************************************************************************
     * listview滑动事件
     *******************************************************************************************/

    private int lastVisibleIndex = 0;
    private boolean loadingFlag = false;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The adapter count equals the footer's position in the list. Example: 10 rows put the
        // footer at 10; if onScroll reported first 4 and visible 7, lastVisibleIndex is 10, and
        // going idle there starts the next page.
        int itemsLastIndex = listAdapter.getCount(); // 数据集最后一项的索引
        if (itemsLastIndex < 0)
            return;
        int lastIndex = itemsLastIndex;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE // 停止滚动
                && lastVisibleIndex == lastIndex // 最后一项可见
                && loader.hasMore() && !isLoading()) {
            // The footer shows loading before the network check; without a network the message
            // replaces it and no request is sent.
            showFooterLoading();
            if (HttpRequestManager.getInstance().isNetworkAvailable(getActivity())) {
                loader.start(); // 加载更多数据
                setLoading(true);
            } else {
                String message = getResources().getString(R.string.cricle_manage_networkerror);
                showFooterMessage(message);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The attach-to-top state is reported on every scroll callback, not only when it changes.
        boolean attach = AttachStateHelper.isAttachTop(view);
        if (topListener != null) {
            topListener.onAttachTopChanged(attach);
        }
        // This index includes the footer, which is what the check in onScrollStateChanged compares
        // against.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void clickRefresh() {
        loader.setClickRefresh(true);
        // Clearing the items first leaves the list empty until the new load fills it.
        listAdapter.clearItems();
        loader.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_new:
                // The new-post button only acts when the host is an InCommunityActivity; under
                // CircleTabFragment it does nothing.
                if (activity != null) {
                    activity.checkRoleAndShowDetailPost();
                }
                break;

        }
    }

    @Override
    public void loadDataMore(long id, String date) {
        // id and date are ignored; the loader decides what to fetch.
        loader.start();
    }

    public void setBanTalk(int banTalk) {
        listManager.setBanTalk(banTalk);
    }

    public void setTopListener(OnAttachTopListener onAttachTopListener) {
        this.topListener = onAttachTopListener;
    }

    private OnAttachTopListener topListener;

    public interface OnAttachTopListener {
        public void onAttachTopChanged(boolean attach);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 900 always reloads with pull-to-refresh on and load-more off. Code 1002 does the
        // same only when the result reports a subscription or a login; null data is ignored.
        switch (requestCode) {
            case 900:
                if (loader != null) {
                    loader.setPullToRefresh(true);
                    loader.setLoadMore(false);
                    loader.start();
                }
                break;
            case 1002: // 订阅和登录成功之后返回重新加载数据
                if (data != null) {
                    boolean isSubscribeSuccess = data.getBooleanExtra("isSubscribeSuccess", false);
                    boolean isLogin = data.getBooleanExtra("isLogin", false);
                    if (isSubscribeSuccess || isLogin) {
                        if (loader != null) {
                            loader.setPullToRefresh(true);
                            loader.setLoadMore(false);
                            loader.start();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A spinner still showing when the fragment is destroyed is hidden.
        if (loadingHelper != null && loadingHelper.showing) {
            loadingHelper.hideLoading();
        }
    }
}
