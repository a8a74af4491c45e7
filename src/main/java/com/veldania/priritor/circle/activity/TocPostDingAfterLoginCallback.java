/*
 * Result callback that ignores the result object and always calls sendDingRequest on the activity.
 */
package com.veldania.priritor.circle.activity;

import app.forum.ResultCallback;

final class TocPostDingAfterLoginCallback implements ResultCallback
{
    final TocPostsInfoActivity activity;
    
    TocPostDingAfterLoginCallback(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onResult(final Object result) {
        this.activity.sendDingRequest();
    }
}
