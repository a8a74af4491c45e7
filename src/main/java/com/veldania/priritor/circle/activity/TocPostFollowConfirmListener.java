package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

import com.veldania.priritor.utils.UserManager;

final class TocPostFollowConfirmListener implements DialogInterface.OnClickListener
{
    final TocPostsInfoActivity activity;
    
    TocPostFollowConfirmListener(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Dismisses first, then follows the post using postId and the user token read at click time.
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.activity.followPost(this.activity.postId, UserManager.getInstance().getToken());
    }
}
