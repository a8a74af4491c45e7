/*
 * Runs when a countdown counter reaches zero. It builds the post's footer request, tagged
 * REQUEST_FOOT with the activity as listener, and submits it through the shared RequestManager.
 */
package com.veldania.priritor.circle.activity;

import app.content.BlogDetailFoot;

import com.veldania.priritor.utils.CountDownCounter;

import http.RequestManager;

final class TocPostFootRequestListener implements CountDownCounter.OnZeroListener
{
    final TocPostsInfoActivity activity;
    
    TocPostFootRequestListener(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onZero() {
        final BlogDetailFoot blogDetailFoot = new BlogDetailFoot(TocPostsInfoActivity.REQUEST_FOOT, this.activity);
        // postId is sent as a string along with the title and type, so these must be set before
        // the counter reaches zero.
        blogDetailFoot.setParams(String.valueOf(this.activity.postId), this.activity.postTitle, this.activity.postType);
        RequestManager.getInstance().submit(blogDetailFoot);
    }
}
