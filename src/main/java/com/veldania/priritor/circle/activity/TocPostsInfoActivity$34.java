package com.veldania.priritor.circle.activity;

final class TocPostsInfoActivity$34 implements Runnable
{
    final TocPostsInfoActivity activity;
    
    TocPostsInfoActivity$34(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Hides the input area when this task runs.
     */
    public final void run() {
        this.activity.setInputVisible(false);
    }
}
