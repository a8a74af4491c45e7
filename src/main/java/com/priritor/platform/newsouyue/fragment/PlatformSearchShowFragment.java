package com.priritor.platform.newsouyue.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.SearchAdapter;
import com.veldania.priritor.common.utils.CacheUtil;
import com.veldania.priritor.common.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台搜索页的历史页：搜索历史（searchHistory，逗号分隔，最近的在前）在推荐应用之上，点一条就搜它
 */
public class PlatformSearchShowFragment extends BigAppSearchShowFragment {

    private ListView historyList;
    private List<String> history = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        historyList = (ListView) view.findViewById(R.id.search_history_list);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlatformSearchAllActivity activity = (PlatformSearchAllActivity) getActivity();
                activity.searchResult(history.get(position));
            }
        });
        refreshHistory();
        return view;
    }

    public void refreshHistory() {
        if (historyList == null) {
            return;
        }
        history = new ArrayList<String>();
        String saved = CacheUtil.getInstance().getString(0L, "searchHistory", null);
        if (!EmptyUtils.isEmpty((Object) saved)) {
            for (String word : saved.split(",")) {
                history.add(0, word);
            }
        }
        historyList.setAdapter(new SearchAdapter(getActivity(), history, R.layout.item_search_list));
    }
}
