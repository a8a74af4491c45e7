package com.veldania.priritor.circle.activity;

final class DetailLoadedRefreshRunnable implements Runnable {
    final DetailLoadedListener outer;

    DetailLoadedRefreshRunnable(DetailLoadedListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Runs 300 ms after the stage-1 call, once that call has returned.
        this.outer.activity.refreshView.refresh();
    }
}
