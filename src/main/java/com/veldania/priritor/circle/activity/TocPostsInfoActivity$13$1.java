package com.veldania.priritor.circle.activity;

final class TocPostsInfoActivity$13$1 implements Runnable
{
    final TocPostsInfoActivity$13 outer;
    
    TocPostsInfoActivity$13$1(final TocPostsInfoActivity$13 outer) {
        this.outer = outer;
    }
    
    /**
     * Runs 500 ms after a retry without network; skipped when pageLoader is null.
     */
    public final void run() {
        if (this.outer.activity.pageLoader != null) {
            this.outer.activity.pageLoader.showError();
        }
    }
}
