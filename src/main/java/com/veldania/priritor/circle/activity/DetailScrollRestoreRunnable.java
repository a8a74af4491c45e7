package com.veldania.priritor.circle.activity;

final class DetailScrollRestoreRunnable implements Runnable {
    final DetailWebViewClient outer;

    DetailScrollRestoreRunnable(DetailWebViewClient outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Skipped when the web view is gone. Otherwise it lays out again, then restores the saved
        // scrollY.
        if (this.outer.activity.webView != null) {
            this.outer.activity.webView.requestLayout();
            this.outer.activity.webView.scrollTo(0, this.outer.activity.scrollY);
        }

    }
}
