package com.veldania.priritor.circle.activity;

import android.widget.AbsListView;

final class DetailRepliesScrollListener implements AbsListView.OnScrollListener {
    final DetailActivity activity;

    DetailRepliesScrollListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // More is loaded only when scrolling stops, the last data row is visible and hasMore is
        // set.
        if (scrollState == SCROLL_STATE_IDLE && this.activity.lastVisibleIndex == this.activity.adapter.getCount() && this.activity.hasMore) {
            this.activity.setLoadMoreEnabled(false);
            this.activity.loadReplies(true);
        }

    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.activity.listView.getFooterViewsCount() == 0) {
            this.activity.lastVisibleIndex = firstVisibleItem + visibleItemCount - this.activity.listView.getHeaderViewsCount();
        } else {
            // Counts data rows only, with headers and footers removed. For example, first 5, 10
            // visible, 1 header and 1 footer gives 13.
            this.activity.lastVisibleIndex = firstVisibleItem + visibleItemCount - this.activity.listView.getHeaderViewsCount() - this.activity.listView.getFooterViewsCount();
        }

    }
}
