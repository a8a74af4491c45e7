/*
 * Pages the comment list. onScroll records the last visible adapter position. When scrolling goes
 * idle with that position equal to the adapter's count and more pages remain, load-more is
 * switched off and the next page is requested.
 */
package com.veldania.priritor.circle.activity;

import android.widget.AbsListView;

final class TocPostCommentsScrollListener implements AbsListView.OnScrollListener
{
    final TocPostsInfoActivity activity;
    
    TocPostCommentsScrollListener(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (this.activity.listView.getFooterViewsCount() == 0) {
            // Header rows are subtracted so the value counts adapter items; for example, first 3
            // plus visible 5 minus one header gives 7.
            this.activity.lastVisibleItem = firstVisibleItem + visibleItemCount - this.activity.listView.getHeaderViewsCount();
            return;
        }
        // With footers present, the footer rows are subtracted as well.
        this.activity.lastVisibleItem = firstVisibleItem + visibleItemCount - this.activity.listView.getHeaderViewsCount() - this.activity.listView.getFooterViewsCount();
    }
    
    public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }
        // Only the exact end of the data triggers paging.
        if (this.activity.lastVisibleItem != this.activity.commentAdapter.getCount()) {
            return;
        }
        if (this.activity.hasMore) {
            this.activity.setLoadMoreEnabled(false);
            this.activity.loadComments(true);
        }
    }
}
