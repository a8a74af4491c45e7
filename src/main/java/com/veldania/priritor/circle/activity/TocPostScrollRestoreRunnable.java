/*
 * Runnable posted by the web view client after a page finishes. It re-lays out the web view and
 * scrolls it to scrollOffset; it does nothing if the web view is gone.
 */
package com.veldania.priritor.circle.activity;

final class TocPostScrollRestoreRunnable implements Runnable
{
    final TocPostWebViewClient outer;
    
    TocPostScrollRestoreRunnable(final TocPostWebViewClient outer) {
        this.outer = outer;
    }
    
    public final void run() {
        if (this.outer.activity.webView != null) {
            this.outer.activity.webView.requestLayout();
            this.outer.activity.webView.scrollTo(0, this.outer.activity.scrollOffset);
        }
    }
}
