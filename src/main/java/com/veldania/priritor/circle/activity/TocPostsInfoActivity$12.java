package com.veldania.priritor.circle.activity;

import android.view.View;

final class TocPostsInfoActivity$12 implements View.OnClickListener
{
    final TocPostsInfoActivity activity;
    
    TocPostsInfoActivity$12(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Closes the menu dialog before sending the ding request for this post.
     */
    public final void onClick(final View view) {
        this.activity.menuDialog.dismiss();
        this.activity.sendDingRequest();
    }
}
