package com.veldania.priritor.circle.activity;

final class DetailActivity$21$1 implements Runnable {
    final DetailActivity$21 outer;
    DetailActivity$21$1(DetailActivity$21 outer) {
        this.outer = outer;
    }
    @Override
    public final void run() {
        // Still offline: the page shows its error again, so the user can retry.
        this.outer.activity.pageLoading.showError();
    }
}
