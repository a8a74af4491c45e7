/*
 * Handles the result of a comment deletion. When the adapter is empty, it removes the list footer.
 * It also lowers the follow-post count shown on screen by one.
 */
package com.veldania.priritor.circle.activity;

import app.forum.ResultCallback;

final class TocPostCommentDeletedCallback implements ResultCallback
{
    final TocPostsInfoActivity activity;
    
    TocPostCommentDeletedCallback(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onResult(final Object result) {
        if (this.activity.commentAdapter.getCount() == 0) {
            this.activity.listView.removeFooterView(this.activity.footerView);
        }
        // The count is parsed from the view's own text, so that text must be a plain integer or
        // parseInt throws; for example, "5" becomes "4".
        this.activity.followPostCountView.setText("" + (Integer.parseInt(this.activity.followPostCountView.getText().toString()) - 1));
    }
}
