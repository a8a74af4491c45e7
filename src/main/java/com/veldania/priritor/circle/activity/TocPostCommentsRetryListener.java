/*
 * Handles a retry from the comment list's loading view. It shows loading again, then loads
 * comments without the load-more flag, but only while a load is pending.
 */
package com.veldania.priritor.circle.activity;

import com.veldania.priritor.ui.LoadingController;

final class TocPostCommentsRetryListener implements LoadingController.RetryListener
{
    final TocPostsInfoActivity activity;
    
    TocPostCommentsRetryListener(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onRetry() {
        this.activity.listLoader.showLoading();
        if (this.activity.pendingLoad) {
            this.activity.loadComments(false);
        }
    }
}
