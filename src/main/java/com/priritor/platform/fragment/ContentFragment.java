/*
 * Lists a person page's content in pages. A PageDataLoader fetches the pages; it is built from the
 * rank type and PersonPageParam kept in the fragment arguments, and it gets this fragment as its
 * PercenterFragmentHost. A separate EssenceDataLoader is attached to the same adapter and list,
 * and it opens tapped items. onActivityCreated builds the views, loads the first page, then wires
 * the listeners. Reaching the bottom of the list while idle fetches the next page, and every
 * scroll reports the list's attach state to an optional listener.
 */
package com.priritor.platform.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.priritor.platform.view.percenter.PageDataLoader;
import com.priritor.platform.view.percenter.PercenterFragmentHost;
import com.priritor.platform.view.percenter.PercenterView;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.EssenceDataLoader;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.view.RecyclerViewUtils;

import http.HttpRequestManager;

public class ContentFragment extends BaseFragment implements PercenterFragmentHost {
    /**
     * Fetches the pages. It is null until loadFirstPage runs, which is why reload and retry check
     * it.
     */
    private PageDataLoader dataLoader;
    private ListView listView;
    private LinearLayout loadingLayout;
    private LoadingView loadingView;
    private ListDataAdapter adapter;
    private CFootView footView;
    private int lastVisibleEnd;
    private int footerState;
    /**
     * Used here only to open tapped items. Paging goes through dataLoader.
     */
    private EssenceDataLoader pageLoader;
    private View rootView;
    private int rankListType;
    private OnAttachListener attachListener;
    private PercenterView percenterView;
    private PersonPageParam pageParam;

    /**
     * The rank type and pageParam go into the arguments, so they are restored when the fragment is
     * recreated. percenterView is held by each instance and taken again from the host on attach.
     */
    public static ContentFragment newInstance(int id, PercenterView percenterView, PersonPageParam pageParam) {
        ContentFragment fragment = new ContentFragment();
        fragment.percenterView = percenterView;
        Bundle args = new Bundle();
        args.putInt("RANKLISTTYPE", id);
        args.putSerializable("param", pageParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaced only when the host Activity implements PercenterView. Otherwise the value from
        // newInstance is kept, which is null after the fragment is recreated.
        if (context instanceof PercenterView) {
            percenterView = (PercenterView) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to -1 without the key. With no arguments, rankListType stays 0 and
            // pageParam stays null.
            rankListType = bundle.getInt("RANKLISTTYPE", -1);
            pageParam = (PersonPageParam) bundle.getSerializable("param");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.precenter_content, null, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.content_list);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_data_loading);
        loadingView = new LoadingView(getActivity(), loadingLayout);
        adapter = new ListDataAdapter(getActivity(), null);
        footView = (CFootView) activity.getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
        footView.initView();
        listView.setFooterDividersEnabled(false);
        // Attached to the adapter and list before setAdapter, and marked active, so it is ready
        // before any row can be tapped.
        pageLoader = new EssenceDataLoader(getActivity(), 0L);
        pageLoader.attach(adapter, listView); // 提供需要添加数据的adapter
        pageLoader.setActive(true);
        adapter.setDataLoader(pageLoader);
        listView.setAdapter(adapter);
    }

    private void initData() {
        loadFirstPage();

    }

    public void reload() {
        if (dataLoader != null) {
            // Uses code 2023, the same code as the LoadingView retry.
            dataLoader.start(2023);
        }
    }

    private void loadFirstPage() {
        // A new loader is built on each call and replaces any earlier one, taking the current
        // rankListType and pageParam.
        dataLoader = new PageDataLoader(getActivity(), pageParam, rankListType, this);
        dataLoader.start(2022);
    }

    private void initListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (adapter != null) {
                    // Same bottom check as in the live list: the data row count is compared with
                    // the last visible position. Load is disabled before the request so repeated
                    // idle events do not fetch the same page again.
                    int itemsLastIndex = adapter.getCount();
                    // 判断滚动到底部 服务器分页数据
                    if (itemsLastIndex >= 0 && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                            && (lastVisibleEnd >= itemsLastIndex)) {
                        if (dataLoader.hasMore() && dataLoader.isLoadEnabled()) {
                            dataLoader.setLoadEnabled(false);
                            addFooter();
                            dataLoader.start(2024);
                        }
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The attach state is reported on every onScroll call, whether or not it has
                // changed.
                boolean visibleItem = RecyclerViewUtils.isAttached(listView);
                if (attachListener != null) {
                    attachListener.onAttachChanged(visibleItem);
                }
                lastVisibleEnd = firstVisibleItem + visibleItemCount;
            }
        });
        loadingView.setLoadingStateListener(new LoadingView.LoadingStateListener() {

            @Override
            public void clickRefresh() {
                if (dataLoader != null) {
                    dataLoader.start(2023);
                }

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offline, no row opens and nothing is marked read.
                if (!HttpRequestManager.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                    ToastHelper
                            .makeText(MainApplication.getInstance(), R.string.cricle_manage_networkerror, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // A position equal to the count is the footer row when one is attached. Its item
                // is null, so only the transition and refresh run.
                if (position <= adapter.getCount()) {
                    BaseListData bean = (BaseListData) parent.getAdapter().getItem(position);
                    if (null != bean) {
                        // The row is marked read before opening, and notifyDataSetChanged at the
                        // end redraws it.
                        bean.setHasRead(true);
                        pageLoader.openItem(bean);
                    }
                    // Applied after openItem, so it affects the transition of whatever screen
                    // openItem started.
                    getActivity().overridePendingTransition(com.tuita.sdk.R.anim.left_in, com.tuita.sdk.R.anim.left_out);
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Sets the listener told on every scroll whether the list is attached.
     * @param attachListener listener for attach changes
     */
    public void setAttachListener(OnAttachListener attachListener) {
        this.attachListener = attachListener;
    }

    @Override
    public void onLoadSuccess() {
        loadingView.hideLoading();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailed() {
        // The failure screen depends on whether the network is reachable when the failure is
        // reported.
        if (HttpRequestManager.getInstance().isNetworkAvailable(getActivity())) {
            loadingView.showLoadFailed();
        } else {
            loadingView.showNetError();
        }
    }

    public void addFooter() {
        footerState = 0;
        // The footer is added only when none is attached, then shown in its "loading more" state.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footView);
        }
        if (listView != null) {
            footView.showLoadingMore();
            footView.setVisibility(View.VISIBLE);
            if (listView.getFooterViewsCount() == 0)
                listView.addFooterView(footView);
        }
    }

    @Override
    public void removeFooter() {
        // The footer is removed only when one is attached.
        footerState = 1;
        if (listView != null && listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footView);
        }

    }

    public ListDataAdapter getAdapter() {
        return adapter;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        // The refresh layout belongs to the host's percenterView.
        return percenterView.getRefreshLayout();
    }

    /**
     * Receives the value of RecyclerViewUtils.isAttached(listView) on each scroll.
     */
    public interface OnAttachListener {
        void onAttachChanged(boolean attach);
    }
}
