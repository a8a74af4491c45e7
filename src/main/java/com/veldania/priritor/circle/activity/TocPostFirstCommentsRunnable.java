/*
 * Runnable that shows the comment list's loading view. Only when a load is pending does it load
 * comments without the load-more flag.
 */
package com.veldania.priritor.circle.activity;

final class TocPostFirstCommentsRunnable implements Runnable
{
    final TocPostsInfoActivity activity;
    
    TocPostFirstCommentsRunnable(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    public final void run() {
        this.activity.listLoader.showLoading();
        if (this.activity.pendingLoad) {
            this.activity.loadComments(false);
        }
    }
}
