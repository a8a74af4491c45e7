package com.priritor.platform.view.percenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 订阅页的格子布局，提示项在末尾时不让滚动
 */
public class SubscribeManager extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public SubscribeManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
