/*
 * Result callback that opens the comment page only when the reply box's type is 0; any other type
 * does nothing.
 */
package com.veldania.priritor.circle.activity;

import app.forum.ResultCallback;

import com.veldania.priritor.utils.IntentUtils;

final class TocPostLoginNeededCallback implements ResultCallback
{
    final TocPostsInfoActivity activity;
    
    TocPostLoginNeededCallback(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onResult(final Object result) {
        if (this.activity.replyBox.getType() == 0) {
            // The type passed here is always 0, since the check above just required it.
            IntentUtils.openCommentPage(this.activity, this.activity.replyBox.getType());
        }
    }
}
