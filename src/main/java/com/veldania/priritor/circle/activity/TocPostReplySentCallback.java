/*
 * Result callback that reloads the post content through loadContent every time it is called,
 * whatever the result holds.
 */
package com.veldania.priritor.circle.activity;

import app.forum.ResultCallback;

final class TocPostReplySentCallback implements ResultCallback
{
    final TocPostsInfoActivity activity;
    
    TocPostReplySentCallback(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onResult(final Object result) {
        this.activity.loadContent();
    }
}
