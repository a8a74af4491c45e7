package com.veldania.priritor.circle.activity;

final class DetailActivity$46$2 implements Runnable {
    final DetailActivity$46 outer;

    DetailActivity$46$2(DetailActivity$46 outer) {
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
