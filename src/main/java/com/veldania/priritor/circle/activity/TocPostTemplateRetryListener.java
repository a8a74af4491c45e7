/*
 * Request listener for a download whose only work is in onFailure. It passes itself to the
 * resubmitted download, so the retried flag covers that attempt too.
 */
package com.veldania.priritor.circle.activity;

import com.veldania.priritor.utils.UrlBuilder;

import http.Request;
import network.ProgressListener;
import http.RequestListener;
import http.RequestManager;

final class TocPostTemplateRetryListener implements RequestListener
{
    final TocPostsInfoActivity activity;
    final ProgressListener listener;
    final String url;
    /**
     * Starts false and is never reset, so one instance allows at most one resubmission over its
     * lifetime.
     */
    private boolean retried;
    
    TocPostTemplateRetryListener(final TocPostsInfoActivity activity, final String url, final ProgressListener listener) {
        this.activity = activity;
        this.url = url;
        this.listener = listener;
    }
    
    @Override
    public final void onSuccess(final Request request) {
    }
    
    /**
     * A failed download is resubmitted once with the same URL and listener; a second failure
     * is not tried again.
     */
    @Override
    public final void onFailure(final Request request) {
        if (this.retried) {
            return;
        }
        this.retried = true;
        // Uses download type 0 and a path built from the activity.
        RequestManager.getInstance().download(0, UrlBuilder.buildPath(this.activity), this.url, this.listener, this);
    }
    
    @Override
    public final void onCancel(final Request request) {
    }
}
