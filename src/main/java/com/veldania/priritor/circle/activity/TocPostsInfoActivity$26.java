package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

final class TocPostsInfoActivity$26 implements DialogInterface.OnDismissListener
{
    final TocPostsInfoActivity activity;
    
    TocPostsInfoActivity$26(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    /**
     * The comment manager is told at once; the menu, bottom bar and list refresh wait 500 ms.
     */
    public final void onDismiss(final DialogInterface dialogInterface) {
        this.activity.pullRefreshView.postDelayed((Runnable)new Runnable() {
            @Override
            public final void run() {
                TocPostsInfoActivity$26.this.activity.showTopMenu(true);
                TocPostsInfoActivity$26.this.activity.bottomBar.setVisibility(0);
                // The pull header is hidden again once the dialog has closed.
                TocPostsInfoActivity$26.this.activity.pullRefreshView.setHeaderShown(false);
                TocPostsInfoActivity$26.this.activity.postsAdapter.notifyDataSetChanged();
                TocPostsInfoActivity$26.this.activity.postsAdapter.getCount();
            }
        }, 500L);
        this.activity.commentManager.onDialogDismiss();
    }
}
