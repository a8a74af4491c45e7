package com.veldania.priritor.circle.activity;

final class DetailActivity$23$1 implements Runnable {
    final DetailActivity$23 outer;

    DetailActivity$23$1(DetailActivity$23 outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Runs 300 ms after the stage-1 call, once that call has returned.
        this.outer.activity.refreshView.refresh();
    }
}
