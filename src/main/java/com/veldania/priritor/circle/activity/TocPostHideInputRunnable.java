/*
 * Runnable that hides the activity's input area by calling setInputVisible(false).
 */
package com.veldania.priritor.circle.activity;

final class TocPostHideInputRunnable implements Runnable
{
    final TocPostsInfoActivity activity;
    
    TocPostHideInputRunnable(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    public final void run() {
        this.activity.setInputVisible(false);
    }
}
