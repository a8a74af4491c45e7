/*
 * Runnable posted by the page retry listener when there is no network. It shows the page loader's
 * error view, or does nothing without a loader.
 */
package com.veldania.priritor.circle.activity;

final class TocPostRetryErrorRunnable implements Runnable
{
    final TocPostPageRetryListener outer;
    
    TocPostRetryErrorRunnable(final TocPostPageRetryListener outer) {
        this.outer = outer;
    }
    
    public final void run() {
        if (this.outer.activity.pageLoader != null) {
            this.outer.activity.pageLoader.showError();
        }
    }
}
