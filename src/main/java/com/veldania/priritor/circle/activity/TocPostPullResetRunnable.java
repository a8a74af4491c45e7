/*
 * Runnable, posted by the share-ready listener, that resets the pull-to-refresh view's position.
 */
package com.veldania.priritor.circle.activity;

final class TocPostPullResetRunnable implements Runnable
{
    final TocPostShareReadyListener outer;
    
    TocPostPullResetRunnable(final TocPostShareReadyListener outer) {
        this.outer = outer;
    }
    
    public final void run() {
        this.outer.activity.pullRefreshView.resetPosition();
    }
}
