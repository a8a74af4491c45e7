package com.priritor.platform.view.percenter;

import android.support.v4.widget.SwipeRefreshLayout;

import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;

/**
 * 个人主页（旧版）的一页内容列表，PageDataLoader 把一页页的数据交给它
 */
public interface PercenterFragmentHost {

    void onLoadSuccess();

    void onLoadFailed();

    /** 去掉加载更多的底部视图 */
    void removeFooter();

    SwipeRefreshLayout getRefreshLayout();

    ListDataAdapter getAdapter();
}
