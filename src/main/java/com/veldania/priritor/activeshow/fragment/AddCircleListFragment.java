/*
 * Lists interest categories fetched with request id 13122 and opens a category's child list when
 * an item is tapped. The initial load, a pull refresh and a retry all send that same request. The
 * response and error handlers stop the big spinner and the refresh header, then either fill the
 * adapter or overlay a no-data or network-error view in the container. The two status views are
 * added to and removed from the FrameLayout by hand, and a tap on either one retries through
 * loadData.
 */
package com.veldania.priritor.activeshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ajguan.library.EasyRefreshLayout;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.CircleChildListActivity;
import com.veldania.priritor.module.mycircle.AddCircleListBean;
import com.veldania.priritor.activeshow.view.EasyRefreshHeaderView;
import com.veldania.priritor.fragment.mycircle.MyCircleBaseFragment;
import com.veldania.priritor.view.NetworkErrorView;
import com.veldania.priritor.view.NoDataView;
import com.veldania.priritor.adapter.baselistadapter.CollectionUtils;

import circleadapter.CircleCategoryAdapter;

import circlerequest.CircleRequest;

import http.HttpRequest;

import java.util.List;

public class AddCircleListFragment extends MyCircleBaseFragment implements AdapterView.OnItemClickListener,
        EasyRefreshLayout.EasyEvent {

    public static String TAG = "MyCircleListFragment";

    private ListView listView;
    CircleCategoryAdapter circleAdapter;

    private EasyRefreshLayout refreshLayout;
    private FrameLayout container;
    private View loadingView;
    private NetworkErrorView networkErrorView;
    private NoDataView noDataView;
    private View.OnClickListener retryListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_circle_layout, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void bindViews(View view) {
        container = (FrameLayout) view.findViewById(R.id.container_root);
        listView = (ListView) findViewIn(view, R.id.com_list_view);
        refreshLayout = (EasyRefreshLayout) findViewIn(view, R.id.refresh_container);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.addEasyEvent(this);
        refreshLayout.setRefreshHeadView(new EasyRefreshHeaderView(getContext()));

        loadingView = findViewIn(view, R.id.big_loading);

        networkErrorView = new NetworkErrorView(getActivity());
        noDataView = new NoDataView(getActivity());
        // One listener serves both status views; a tap reruns loadData, which removes them and
        // shows the big spinner.
        retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        };
        networkErrorView.setOnClickListener(retryListener);
        noDataView.setOnClickListener(retryListener);
        listView.setOnItemClickListener(this);

        View titleBackground = findViewIn(view, R.id.self_create_titlebar);
        titleBackground.setVisibility(View.GONE);
    }

    private void initData() {
        // The adapter starts with no data and is attached to the list only on the first non-empty
        // response. Until then getCount is 0, which the handlers use to tell the first load from a
        // refresh of a filled list.
        circleAdapter = new CircleCategoryAdapter(getContext(), null);
        loadData();
    }

    private void loadData() {
        hideStatusViews();
        loadingView.setVisibility(View.VISIBLE);
        // The response arrives in onHttpResponse or onHttpError under id 13122.
        CircleRequest.send(13122, this);
    }

    private void showNoData() {
        // Removing the view first avoids adding a view that already has a parent, which throws
        // IllegalStateException.
        if (noDataView.getParent() != null) {
            container.removeView(noDataView);
        }
        loadingView.setVisibility(View.GONE);
        container.addView(noDataView);
    }

    private void showNetworkError() {
        if (networkErrorView.getParent() != null) {
            container.removeView(networkErrorView);
        }
        loadingView.setVisibility(View.GONE);
        container.addView(networkErrorView);
    }

    private void hideStatusViews() {
        if (noDataView.getParent() != null) {
            container.removeView(noDataView);
        }
        if (networkErrorView.getParent() != null) {
            container.removeView(networkErrorView);
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefreshing() {
        // A pull refresh sends the same request without the big spinner or status views; the
        // header stays until a handler calls refreshComplete.
        CircleRequest.send(13122, this);
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        super.onHttpResponse(request);
        switch (request.getRequestId()) {
            case 13122:
                // The cast assumes request 13122 always carries an AddCircleListBean.
                AddCircleListBean response = (AddCircleListBean) request.getResult();
                List<AddCircleListBean.InterestCategoryListBean> interestCategoryList = response.getInterestCategoryList();
                // An empty adapter means the big spinner or a pull refresh may be running.
                // Otherwise this answers a pull refresh.
                if (circleAdapter.getCount() == 0) {
                    loadingView.setVisibility(View.GONE);
                    refreshLayout.refreshComplete();
                } else {
                    refreshLayout.refreshComplete();
                }
                // A null or empty list shows the no-data view even when earlier rows are loaded;
                // the adapter keeps those rows under the overlay.
                if (CollectionUtils.isEmpty(interestCategoryList)) {
                    showNoData();
                } else {
                    hideStatusViews();
                    circleAdapter.setData(interestCategoryList);
                    // Setting the adapter again on each response attaches it the first time and
                    // rebinds it later.
                    listView.setAdapter(circleAdapter);
                }
                break;
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
        super.onHttpError(request);
        switch (request.getRequestId()) {
            case 13122:
                // On the first load a failure shows the network-error view, and showNetworkError
                // also hides the spinner. With rows already shown, only the refresh header is
                // closed and the list stays.
                if (circleAdapter.getCount() == 0) {
                    showNetworkError();
                    refreshLayout.refreshComplete();
                } else {
                    refreshLayout.refreshComplete();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddCircleListBean.InterestCategoryListBean item = (AddCircleListBean.InterestCategoryListBean) circleAdapter.getItemAt(position);
        // Concatenation turns the numeric id into a String, for example 42 becomes "42".
        CircleChildListActivity.invoke(getContext(), "" + item.getCategoryId(), item.getName());
    }

}
