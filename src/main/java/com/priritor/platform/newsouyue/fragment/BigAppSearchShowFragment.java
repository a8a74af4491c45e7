/*
 * Shows up to five recommended entries under a title once the fragment's view exists, and opens
 * the tapped one. onViewCreated sends a single recommendation request. A non-empty response is
 * sampled by pickRandomItems, stored, and handed to a freshly built adapter with load-more turned
 * off. The title stays hidden until that succeeds, and stays hidden when the list is empty or the
 * request fails. Clicks are routed by item type in the same way as in the search results fragment.
 */
package com.priritor.platform.newsouyue.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priritor.platform.newsouyue.module.BigAppItemData;
import com.veldania.priritor.R;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.live.views.customviews.DividerItemDecoration;
import com.veldania.priritor.utils.LoginUtils;

import adapter.SearchResultAdapter;

import request.RecommendRequest;

import http.HttpRequestManager;
import http.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 大APP搜索记录展示
 */
public class BigAppSearchShowFragment extends BaseFragment implements SearchResultAdapter.ItemClickListener {

    private View titleView;
    private RecyclerView recyclerView;
    private SearchResultAdapter adapter;

    /**
     * Holds the sampled entries; it is set only from a non-empty response and passed to the
     * adapter in setupAdapter.
     */
    private List<BigAppItemData> recommendData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_big_app_search_show, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requesting here rather than in onCreateView means titleView and recyclerView are already
        // assigned when the response handler uses them.
        loadRecommend();
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) findView(view, R.id.rv_history_big_app);
        titleView = findView(view, R.id.title_history);
        // Hidden until a non-empty recommendation list arrives, so no title shows over an empty
        // list.
        titleView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1, 2, getResources().getColor(R.color.bar_line_color)));
    }

    private void loadRecommend() {

        requestRecommend();
    }

    private void requestRecommend() {

        // Request id 150009 is the only one this fragment sends or handles.
        RecommendRequest request = new RecommendRequest(150009, this);
        HttpRequestManager.getInstance().addRequest(request);
    }

    @Override
    public void onHttpResponse(HttpRequest request) {

        switch (request.getRequestId()) {

            case 150009:
                List<BigAppItemData> recommendData = (List<BigAppItemData>) request.getResponse();
                if (recommendData != null && recommendData.size() > 0) {

                    this.recommendData = pickRandomItems(recommendData);
                    titleView.setVisibility(View.VISIBLE);
                    setupAdapter();
                } else {

                    titleView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Draws five entries at random without repeats by removing each pick from the given list, so
     * the caller's list is changed; with five or fewer entries it copies all of them in their
     * order. Example: eight entries give five random picks and leave three in the input list.
     */
    private List<BigAppItemData> pickRandomItems(List<BigAppItemData> recommendData) {
        List<BigAppItemData> bigAppItemData = new ArrayList<BigAppItemData>();
        if(recommendData.size()> 5){
            while (bigAppItemData.size()<5){
                // The bound shrinks after each removal, so every drawn index is valid and no entry
                // is drawn twice.
                int location = new Random().nextInt(recommendData.size());
                bigAppItemData.add(recommendData.remove(location));
            }
        } else {
            bigAppItemData.addAll(recommendData);
        }
        return bigAppItemData;
    }

    @Override
    public void onHttpError(HttpRequest request) {

        switch (request.getRequestId()) {

            case 150009:
                titleView.setVisibility(View.GONE);
                break;
        }

    }

    private void setupAdapter() {

        // A new adapter is made on every successful response, so a repeated load replaces the
        // whole list rather than adding to it.
        adapter = new SearchResultAdapter(recyclerView);

        //不显示加载更多
        adapter.setLoadMoreEnabled(false);

        adapter.setOnItemClickListener(this);
        adapter.setData(recommendData);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(BigAppItemData data) {

        if (data != null) {

            if (data.getType() == 1) {

                LoginUtils.openBigApp(context, data);

            } else if (data.getType() == 2) {

                LoginUtils.openSrp(context, data.getSrpId(), data.getKeyword(), "", data.getLogo(), data.getDescription());
            }

        }

    }

}
