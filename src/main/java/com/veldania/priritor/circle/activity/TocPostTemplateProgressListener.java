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
    public final void onProgress(final long n, final long n2) {
        // Percent done is n2 over n, e.g. 512 of 1024 gives 50.
        final long n3 = (long)(100.0 * n2 / n);
        new StringBuilder().append(n3).append("%");
        // At 100 or more, the handler gets message 0 after 3 seconds.
        if (n3 >= 100L) {
            this.handler.sendEmptyMessageDelayed(0, 3000L);
        }
    }
}
