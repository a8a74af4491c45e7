/*
 * Scroll listener that drives comment paging. It tracks the last visible comment position and,
 * when scrolling stops at the end while more comments exist, asks for the next page.
 */
package com.veldania.priritor.circle.activity;

import android.widget.AbsListView;

final class DetailModuleCommentScrollListener
  implements AbsListView.OnScrollListener
{
  final DetailModuleActivity activity;

  DetailModuleCommentScrollListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Header rows are subtracted, and footers too when present, so the index counts comments only.
    // For example, first 5, visible 6, one header and one footer gives 9.
    if (this.activity.commentListView.getFooterViewsCount() == 0)
    {
      this.activity.lastVisibleIndex = (firstVisibleItem + visibleItemCount - this.activity.commentListView.getHeaderViewsCount());
      return;
    }
    this.activity.lastVisibleIndex = (firstVisibleItem + visibleItemCount - this.activity.commentListView.getHeaderViewsCount() - this.activity.commentListView.getFooterViewsCount());
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // A scrollState of 0 is the idle state. The load fires only when the index equals the adapter
    // count, which means the last comment is on screen.
    if ((scrollState == 0) && (this.activity.lastVisibleIndex == this.activity.commentAdapter.getCount()) && (this.activity.hasMoreComments))
    {
      // Clears hasMoreComments before loadCommentList runs with true.
      DetailModuleActivity.setHasMoreComments(this.activity, false);
      this.activity.loadCommentList(true);
    }
  }
}
