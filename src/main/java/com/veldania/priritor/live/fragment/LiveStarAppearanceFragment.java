/*
 * Shows a star's appearances as a two-column pull-to-refresh grid, with pages fetched by a
 * LiveStarLoader that fills the shared ListDataAdapter itself. The star id goes from newInstance
 * through the arguments bundle into onCreate. onActivityCreated then builds the views, starts the
 * first load and only afterwards wires the listeners. Pull-down restarts the loader with 1008,
 * pull-up with 10010 and the loading view's retry with 1009, and the loader reports back through
 * showContent, showNetworkState and onLoadComplete. Tapping an item marks it read and passes it to
 * InvokeUtils to open.
 */
package com.veldania.priritor.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.live.bean.LiveItemBean;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshGridView;
import com.veldania.priritor.utils.InvokeUtils;

import loaders.LiveStarLoader;
import callbacks.LiveStarCallback;
import http.HttpRequestManager;

public class LiveStarAppearanceFragment extends SRPFragment implements LiveStarCallback {
    private View rootView;
    private LoadingView loadingView;
    private LinearLayout loadingLayout;
    private PullToRefreshGridView contentGrid;
    private ListDataAdapter adapter;
    private LiveStarLoader loader;
    private long starId;

    /**
     * Stores the id under STAR_ID so that onCreate can read it back, including when the fragment
     * is recreated from its saved arguments.
     */
    public static LiveStarAppearanceFragment newInstance(long id) {
        LiveStarAppearanceFragment contentFragment = new LiveStarAppearanceFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("STAR_ID", id);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, starId keeps its default of 0, and that is the value the loader
            // receives.
            starId = bundle.getLong("STAR_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_livelist_appearance, null, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initViews must create the adapter before requestData gives it to the
        // loader. The loader must also exist before the pull listeners can fire, because they call
        // loader.start without a null check.
        initViews();
        loadFirstPage();
        initListeners();
    }

    private void initViews() {
        contentGrid = (PullToRefreshGridView) rootView.findViewById(R.id.live_content_gv);
        contentGrid.setLoadingDrawable(getResources().getDrawable(R.drawable.arrow));
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_data_loading);
        loadingView = new LoadingView(getActivity(), loadingLayout);
        // Created with no data; requestData passes this adapter to the loader, which fills it.
        adapter = new ListDataAdapter(getActivity(), null);
        contentGrid.setAdapter(adapter);
        contentGrid.getRefreshableView().setNumColumns(2);
    }

    private void loadFirstPage() {
        // pullType - 1008：首次加载或者下拉刷新
        // pullType - 10010：上拉加载
        requestData();
    }

    private void requestData() {
        // Each call builds a new loader bound to this fragment as its callback and to the grid's
        // adapter; the refresh and retry listeners reuse the most recent loader.
        loader = new LiveStarLoader(getActivity(), this, starId, adapter);
        loader.start(1008);
    }

    private void initListeners() {
        contentGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (adapter != null) {
                    // When offline, a pull only shows a toast and does not start the loader.
                    if (!HttpRequestManager.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                        ToastHelper.makeText(MainApplication.getInstance(), R.string.cricle_manage_networkerror, 0).show();
                    } else {
                        // 1008：刷新
                        loader.start(1008);
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (adapter != null) {
                    if (!HttpRequestManager.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                        ToastHelper.makeText(MainApplication.getInstance(), R.string.cricle_manage_networkerror, 0).show();
                    } else {
                        // 10010：上拉加载
                        loader.start(10010);
                    }
                }
            }
        });
        loadingView.setRefreshListener(new LoadingView.LoadingStateListener() {
            @Override
            public void clickRefresh() {
                if (loader != null) {
                    // Retry from the loading view uses 1009, a code separate from the pull-down
                    // 1008.
                    loader.start(1009);
                }
            }
        });
        contentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!HttpRequestManager.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                    ToastHelper.makeText(MainApplication.getInstance(), R.string.cricle_manage_networkerror, 0).show();
                } else if (position <= adapter.getCount()) {
                    LiveItemBean item = (LiveItemBean) (parent.getAdapter().getItem(position));
                    if (item != null) {
                        // The read flag is set on the bean itself, so the notifyDataSetChanged
                        // call below redraws the grid with the changed bean.
                        item.setHasRead(true);
                        BaseInvoke invoke = new BaseInvoke();
                        invoke.setData(item);
                        invoke.setType(item.getInvokeType());
                        InvokeUtils.handleInvoke(getActivity(), invoke);
                    }
                    // Applied right after the invoke, so it affects the transition the invoke may
                    // have started.
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void showContent() {
        loadingView.hideLoading();
        contentGrid.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkState() {
        // Called when a load gives nothing to show: with a connection it shows the empty state,
        // and without one it shows the network-error state.
        if (HttpRequestManager.getInstance().isNetworkAvailable(getActivity())) {
            loadingView.showNoData();
        } else {
            loadingView.showNetError();
        }
    }

    @Override
    public void onLoadComplete() {
        // Stops the pull-to-refresh indicator in either direction once the loader finishes.
        contentGrid.onRefreshComplete();
    }
}
