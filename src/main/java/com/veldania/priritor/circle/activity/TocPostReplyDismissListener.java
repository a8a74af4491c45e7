/*
 * Restores the post screen after the reply dialog closes: the top menu and bottom bar come back,
 * the pull header is hidden and the comment list is redrawn.
 */
package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;
import android.view.View;

final class TocPostReplyDismissListener implements DialogInterface.OnDismissListener
{
    final TocPostsInfoActivity activity;
    
    TocPostReplyDismissListener(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    /**
     * The reply box is told at once; the menu, bottom bar and list refresh wait 500 ms.
     */
    public final void onDismiss(final DialogInterface dialog) {
        // The delayed runnable runs on the UI thread after this method returns, so onDialogDismiss
        // below always runs first.
        this.activity.pullRefreshView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                TocPostReplyDismissListener.this.activity.showTopMenu(true);
                TocPostReplyDismissListener.this.activity.bottomBar.setVisibility(View.VISIBLE);
                TocPostReplyDismissListener.this.activity.pullRefreshView.setHeaderShown(false);
                // Makes the list redraw from the adapter's current data.
                TocPostReplyDismissListener.this.activity.commentAdapter.notifyDataSetChanged();
                TocPostReplyDismissListener.this.activity.commentAdapter.getCount();
            }
        }, 500L);
        this.activity.replyBox.onDialogDismiss();
    }
}
