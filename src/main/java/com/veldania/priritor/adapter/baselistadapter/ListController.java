/*
 * Operations that drive a list: bottom style, refresh state, selection, count and video listener.
 */
package com.veldania.priritor.adapter.baselistadapter;

/**
 * 列表控制器
 * <p/>
 */
public interface ListController {

    void setBottomType(int bottomType);

    void setRefreshing(boolean refreshing);

    void setSelectedPosition(int position);

    int getTotalCount();

    void setListener(BaseVideoItem listener);
}
