package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

final class TocPostReplyCancelListener implements DialogInterface.OnCancelListener
{
    final TocPostsInfoActivity activity;
    
    TocPostReplyCancelListener(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Cancelling the dialog cancels the comment request for this page URL; skipped without a
     * manager.
     */
    public final void onCancel(final DialogInterface dialogInterface) {
        if (this.activity.commentManager != null) {
            this.activity.commentManager.cancel(this.activity.pageUrl.toString());
        }
    }
}
