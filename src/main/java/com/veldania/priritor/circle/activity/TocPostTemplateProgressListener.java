/*
 * Progress listener for a download. Once progress reaches 100 percent, it asks the
 * TemplateUpdateHandler to handle message 0 three seconds later.
 */
package com.veldania.priritor.circle.activity;

import network.ProgressListener;

final class TocPostTemplateProgressListener implements ProgressListener
{
    final TocPostsInfoActivity activity;
    final TocPostsInfoActivity.TemplateUpdateHandler handler;
    
    TocPostTemplateProgressListener(final TocPostsInfoActivity activity, final TocPostsInfoActivity.TemplateUpdateHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }
    
    @Override
    public final void onProgress(final long total, final long current) {
        // Percent done is current over total, e.g. 512 of 1024 gives 50.
        final long percent = (long)(100.0 * current / total);
        new StringBuilder().append(percent).append("%");
        // A total of 0 makes the division infinite or NaN; the cast turns these into
        // Long.MAX_VALUE, which sends the message, or 0. Each update at or past 100 queues another
        // message.
        if (percent >= 100L) {
            this.handler.sendEmptyMessageDelayed(0, 3000L);
        }
    }
}
