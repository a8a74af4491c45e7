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
     * reply box.
     */
    public final void onCancel(final DialogInterface dialog) {
        if (this.activity.replyBox != null) {
            this.activity.replyBox.cancel(this.activity.pageUrl.toString());
        }
    }
}
