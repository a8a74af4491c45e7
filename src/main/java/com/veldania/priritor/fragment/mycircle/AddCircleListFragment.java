/*
 * Loads a list of interest categories with one request, shows them in a pull-to-refresh list, and
 * opens a child list screen when a row is tapped. The full load, the pull-to-refresh and the retry
 * all send the same request id with this fragment as the callback, and onRequestSuccess and
 * onRequestFailed match that id. A big loading view and two state views (no data, network error)
 * are swapped over the list. The state views are added to the root container only when needed, and
 * tapping either one runs the full load again.
 */
package com.veldania.priritor.fragment.mycircle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ajguan.library.EasyRefreshLayout;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.CircleChildListActivity;
import com.veldania.priritor.adapter.baselistadapter.ListItemUtils;
import com.veldania.priritor.adapter.CircleChildAdapter;
import com.veldania.priritor.module.mycircle.AddCircleListBean;
import com.veldania.priritor.ui.EasyRefreshHeaderView;
import com.veldania.priritor.view.NetworkErrorView;
import com.veldania.priritor.view.NoDataView;

import api.AddCircleListRequest;

import http.Request;

import java.util.List;

public class AddCircleListFragment extends MyCircleBaseFragment implements AdapterView.OnItemClickListener,
        EasyRefreshLayout.EasyEvent {
    public static String TAG = "MyCircleListFragment";
    CircleChildAdapter adapter;
    private ListView listView;
    private EasyRefreshLayout refreshLayout;
    private FrameLayout rootContainer;
    private View loadingView;

    private NoDataView noDataView;
    private NetworkErrorView networkErrorView;
    private View.OnClickListener retryListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout params are not resolved
        // against a container.
        View view = inflater.inflate(R.layout.add_circle_layout, null);
        rootContainer = (FrameLayout) view.findViewById(R.id.container_root);
        listView = (ListView) view.findViewById(R.id.com_list_view);
        refreshLayout = (EasyRefreshLayout) view.findViewById(R.id.refresh_container);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.addEasyEvent(this);
        EasyRefreshHeaderView headerView = new EasyRefreshHeaderView(getContext());
        refreshLayout.setRefreshHeadView(headerView);
        loadingView = view.findViewById(R.id.big_loading);
        // Both state views are built in code rather than in the layout, and the same instances are
        // reused. This lets hideStateViews check getParent to know whether each one is currently
        // shown.
        networkErrorView = new NetworkErrorView(getActivity());
        noDataView = new NoDataView(getActivity());
        retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        };
        networkErrorView.setOnClickListener(retryListener);
        noDataView.setOnClickListener(retryListener);

        listView.setOnItemClickListener(this);
        // The shared layout contains a title bar that this screen does not use.
        view.findViewById(R.id.self_create_titlebar).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before the first request, because both result handlers read its
        // count. It is attached to the list only once a non-empty result arrives.
        adapter = new CircleChildAdapter(getContext(), null);

        loadData();
    }

    /**
     * Full load: clear any state view and show the big loading view, then send the request whose
     * id 13122 the result handlers switch on.
     */
    void loadData() {
        hideStateViews();
        loadingView.setVisibility(View.VISIBLE);
        AddCircleListRequest.send(13122, this);
    }

    /**
     * Each view is removed only if it has a parent, so calling this when nothing is shown does
     * nothing.
     */
    private void hideStateViews() {
        if (noDataView.getParent() != null) {
            rootContainer.removeView(noDataView);
        }
        if (networkErrorView.getParent() != null) {
            rootContainer.removeView(networkErrorView);
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Pull-to-refresh sends the same request but leaves the big loading view hidden. The pull
     * indicator is stopped in either result handler.
     */
    @Override
    public void onRefreshing() {
        AddCircleListRequest.send(13122, this);
    }

    @Override
    public final void onRequestSuccess(Request response) {
        super.onRequestSuccess(response);
        switch (response.getRequestId()) {
            case 13122:
                AddCircleListBean bodyBean = (AddCircleListBean) response.getResponse();
                List<AddCircleListBean.InterestCategoryListBean> classList = bodyBean.getInterestCategoryList();
                // This count is read before the new list is set. Zero means the loading view or a
                // pull-to-refresh may be showing; otherwise the response came from pull-to-refresh.
                if (adapter.getCount() == 0) {
                    loadingView.setVisibility(View.GONE);
                    refreshLayout.refreshComplete();
                } else {
                    refreshLayout.refreshComplete();
                }
                // Removing the no-data view before adding it keeps addView from being given a
                // child that already has a parent, which Android rejects with an exception.
                if (ListItemUtils.isListEmpty(classList)) {
                    if (noDataView.getParent() != null) {
                        rootContainer.removeView(noDataView);
                    }
                    loadingView.setVisibility(View.GONE);
                    rootContainer.addView(noDataView);
                } else {
                    // Any shown state view is cleared, and the adapter is re-attached with the new
                    // data on every successful non-empty result.
                    hideStateViews();
                    adapter.setDataList(classList);
                    listView.setAdapter(adapter);
                }


        }
    }

    @Override
    public final void onRequestFailed(Request request) {
        super.onRequestFailed(request);
        switch (request.getRequestId()) {
            case 13122:
                // An error view appears only when nothing is loaded yet. With existing rows, the
                // list stays and only the refresh indicator stops.
                if (adapter.getCount() == 0) {
                    if (networkErrorView.getParent() != null) {
                        rootContainer.removeView(networkErrorView);
                    }
                    loadingView.setVisibility(View.GONE);
                    rootContainer.addView(networkErrorView);
                    refreshLayout.refreshComplete();
                } else {
                    refreshLayout.refreshComplete();
                }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddCircleListBean.InterestCategoryListBean bean = (AddCircleListBean.InterestCategoryListBean) adapter.getItemData(position);
        // The category id is turned into a String by concatenating it with an empty string.
        CircleChildListActivity.start(getContext(), "" + bean.getCategoryId(), bean.getName());
    }

}
