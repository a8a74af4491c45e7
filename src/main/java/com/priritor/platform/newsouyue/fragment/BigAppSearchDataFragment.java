/*
 * Shows paged search results for a keyword in a list and opens the tapped entry. search() records
 * the keyword, starts the loading view and queues a first-page request. When the adapter asks for
 * more, it calls onLoadMore with the last item id, which queues a follow-up request carrying the
 * same stored keyword. onHttpResponse and onHttpError tell the two requests apart by request id:
 * 150013 for the first page, 150014 for later pages. search() needs onCreateView to have run
 * first, since it uses the loading view created there.
 */
package com.priritor.platform.newsouyue.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity;
import com.priritor.platform.newsouyue.module.BigAppItemData;
import com.veldania.priritor.R;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.live.views.customviews.DividerItemDecoration;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.utils.LoginUtils;

import adapter.SearchResultAdapter;

import request.SearchRequest;

import http.HttpRequestManager;
import http.HttpRequest;

import java.util.List;

/**
 * 大APP搜索结果展示
 */
public class BigAppSearchDataFragment extends BaseFragment implements LoadingView.LoadingStateListener,
        SearchResultAdapter.LoadMoreListener, SearchResultAdapter.ItemClickListener {

    /**
     * Last searched word, reused by loadMore and clickRefresh so later pages and retries match the
     * first query.
     */
    private String keyword;
    private RecyclerView recyclerView;
    protected LoadingView loadingHelper;
    /**
     * Receives the first page through setData and later pages through addData.
     */
    private SearchResultAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_big_app_search_data, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) findView(view, R.id.rv_history_big_app);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1, 2, getResources().getColor(R.color.bar_line_color)));
        initAdapter();
        loadingHelper = new LoadingView(context, view.findViewById(R.id.ll_data_loading));
        loadingHelper.setLoadingStateListener(this);
        // Loading stays hidden until search() is first called.
        loadingHelper.goneLoading();
    }

    private void initAdapter() {

        adapter = new SearchResultAdapter(recyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
    }


    public void search(String word) {
        this.keyword = word;
        showLoading();
        // Request id 150013 marks a first-page search so the response handlers can route its
        // result.
        SearchRequest request = new SearchRequest(150013, this);
        request.setKeyword(word);
        HttpRequestManager.getInstance().addRequest(request);
    }

    public void loadMore(String lastId) {
        SearchRequest request = new SearchRequest(150014, this);
        request.setKeyword(keyword);
        // lastId is passed on exactly as the adapter's load-more callback supplied it, alongside
        // the keyword from the previous search() call.
        request.addParams("lastId", lastId);
        HttpRequestManager.getInstance().addRequest(request);
    }

    @Override
    public void onHttpResponse(HttpRequest request) {

        switch (request.getRequestId()) {

            case 150013:
                List<BigAppItemData> searchData = (List<BigAppItemData>) request.getResponse();
                // Only a non-empty list replaces the adapter's data and hides the loading view;
                // null or empty leaves the old rows untouched and shows the no-data state.
                if (searchData != null && searchData.size() > 0) {

                    adapter.setData(searchData);
                    adapter.setKeyword(keyword);
                    hideLoading();
                } else {
                    loadingHelper.showNoData();
                }
                break;
            case 150014:
                List<BigAppItemData> searchMoreData = (List<BigAppItemData>) request.getResponse();
                // Each later page goes to addData as returned.
                adapter.addData(searchMoreData);
                break;
        }

    }

    @Override
    public void onHttpError(HttpRequest request) {

        switch (request.getRequestId()) {

            case 150013:

                // A first-page failure swaps the loading view for the network-error state, and
                // rows from an earlier search stay in the adapter.
                hideLoading();
                loadingHelper.showNetError();
                break;
            case 150014:{

                adapter.addData((List<BigAppItemData>) null);
                loadingHelper.showNetError();
                break;

            }

        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // Assumes the host activity is PlatformSearchAllActivity; any other host makes this cast
        // throw ClassCastException when the fragment is shown.
        if (!hidden) {

            ((PlatformSearchAllActivity) getActivity()).setAutoVisibility(View.GONE);
        }

    }

    public void showLoading() {

        loadingHelper.startLoading();
    }

    public void hideLoading() {

        loadingHelper.goneLoading();
    }

    public void scrollToTop(){

        if(recyclerView != null){
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onItemClick(BigAppItemData data) {

        if (data != null) {

            // Type 1 goes to openBigApp and type 2 goes to openSrp with an empty fourth argument;
            // any other type is ignored.
            if (data.getType() == 1) {

                LoginUtils.openBigApp(context, data);

            } else if (data.getType() == 2) {

                LoginUtils.openSrp(context, data.getSrpId(), data.getKeyword(), "", data.getLogo(), data.getDescription());
            }

        }

    }

    @Override
    public void onLoadMore(String id) {

        loadMore(id);
    }

    @Override
    public void clickRefresh() {

        // Retry from the loading view repeats the last search with the stored keyword.
        search(keyword);
    }

}
