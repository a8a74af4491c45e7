package com.veldania.priritor.circle.activity;

final class TocPostsInfoActivity$14$1 implements Runnable
{
    final TocPostsInfoActivity$14 outer;
    
    TocPostsInfoActivity$14$1(final TocPostsInfoActivity$14 outer) {
        this.outer = outer;
    }
    
    /**
     * Returns the pull-refresh view to its rest position after sharing.
     */
    public final void run() {
        this.outer.activity.pullRefreshView.resetPosition();
    }
}
