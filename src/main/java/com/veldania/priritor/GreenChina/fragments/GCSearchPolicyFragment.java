/*
 * Provides the policy result page for the all-search pager by wrapping a GCPolicyListView with
 * pull-down disabled. The pager owner sets the keyword, channel list and sort type through
 * SearchFragmentListener and then calls loadData. loadData packs those values into request
 * parameters, installs a callback that hides the loading state on a result or an error, and sets
 * the request URL. Items opened from the list are tagged as coming from search.
 */
package com.veldania.priritor.GreenChina.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veldania.priritor.GreenChina.module.GCPolicySearchItemData;
import com.veldania.priritor.GreenChina.view.GCPolicyListView;
import com.veldania.priritor.R;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.module.listmodule.BaseInvoke;

import http.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GCSearchPolicyFragment extends BaseFragment implements SearchFragmentListener {
    private GCPolicyListView listView;
    private String searchKeyWord;
    /**
     * Relative service path handed to the list view in loadData.
     */
    private String netUrl = "lszg/yy.lszg.getsearch.content.list.groovy";
    /**
     * Both values are only stored until loadData sends them as "pt" and "st".
     */
    private String channelList;
    private String sortType;

    public static GCSearchPolicyFragment newInstance() {
        GCSearchPolicyFragment fragment = new GCSearchPolicyFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_search_data, container, false);
        // 将下拉刷新的listView添加到fragment中
        listView = new GCPolicyListView(getActivity(), "");
        // With pull-down refresh disabled, new results arrive only through loadData.
        listView.setPullDown(false);// 禁止下拉刷新
        listView.setClickItemBeforeSkip(new GCPolicyListView.ClickItemBeforeSkipListener() {

            @Override
            public void onBeforeSkip(BaseInvoke invoke) {
                // Marks each item opened from this list as coming from search before the list
                // moves on.
                invoke.setClickFrom("search");
            }
        });
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.searchdataView);
        layout.addView(listView);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * listView is not checked for null here, so onCreateView must have run first.
     */
    @Override
    public void loadData() {
        listView.hideLoading();
        // 设置搜索词
        Map<String, String> map = new HashMap<>();
        // Request parameters: searchWord is the keyword, sc is always "0", pt is the channel list
        // and st is the sort type; a null value is put into the map as null.
        map.put("searchWord", searchKeyWord);
        map.put("sc", "0");
        map.put("pt", channelList);
        map.put("st", sortType);
        listView.setOtherParams(map);// 设置其他的参数进来
        listView.setDealNetCallBack(new GCPolicyListView.DealNetCallBack() {

            @Override
            public List parseResponse(HttpRequest request) {
                // The request result is returned as the list to show, and loading is hidden on
                // both success and error.
                List<GCPolicySearchItemData> list = (List) request.getResult();
                hideLoading();
                return list;
            }

            @Override
            public void onError() {
                hideLoading();
            }

        });
        // The URL is set after the parameters and the callback.
        listView.setNetUrl(netUrl);
        // Despite its name, showLoading only scrolls the list to the top.
        showLoading();
    }

    @Override
    public void clearResult() {
        // Shows the list's loading view in place of the old result; it does nothing before this
        // page's view exists.
        if (listView != null) {
            this.listView.showLoadingView();
        }
    }

    @Override
    public void setKeyWord(String searchKeyWord) {
        this.searchKeyWord = searchKeyWord;
    }

    public void hideLoading() {
        if (listView != null) {
            this.listView.hideLoading();
        }
    }

    public void showLoading() {
        if (listView != null) {
            this.listView.scrollToTop();
        }
    }

    @Override
    public void resetList() {
        // The data fragment's clearAllFocus calls this on every page before each search.
        if (this.listView != null) {
            this.listView.resetAdapter();
        }
    }

    @Override
    public void setChannelList(String channel_list) {
        this.channelList = channel_list;
    }

    @Override
    public void setSortType(String sorttype) {
        this.sortType = sorttype;
    }
}
