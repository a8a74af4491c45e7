package com.veldania.priritor.circle.activity;

import android.view.View;

import com.veldania.priritor.utils.IntentUtils;

final class TocPostMenuCommentsListener implements View.OnClickListener
{
    final TocPostsInfoActivity activity;
    
    TocPostMenuCommentsListener(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Closes the menu first, then opens the comment page for the reply box's current type.
     */
    public final void onClick(final View view) {
        this.activity.menuDialog.dismiss();
        IntentUtils.openCommentPage(this.activity, this.activity.replyBox.getType());
    }
}
