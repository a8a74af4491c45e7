package com.priritor.platform.newsouyue.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priritor.platform.newsouyue.module.BigAppItemData;
import com.veldania.priritor.R;

import adapter.SearchResultAdapter;

import java.util.ArrayList;

/**
 * 平台搜索页的结果页：setKeyword 记下关键字，clearData 清掉上次的结果，startSearch 按关键字搜
 */
public class PlatformSearchDataFragment extends BigAppSearchDataFragment {

    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void clearData() {
        View view = getView();
        if (view != null) {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_history_big_app);
            if (recyclerView.getAdapter() instanceof SearchResultAdapter) {
                ((SearchResultAdapter) recyclerView.getAdapter()).setData(new ArrayList<BigAppItemData>());
            }
        }
    }

    public void startSearch() {
        search(keyword);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 切换是异步提交的：从历史页切过来时结果页在 startSearch 那一刻还隐藏着，显示出来再搜
        if (!hidden && keyword != null) {
            startSearch();
        }
    }
}
