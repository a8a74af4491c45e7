package com.veldania.priritor.circle.activity;

final class DetailPageOfflineRunnable implements Runnable {
    final DetailPageRetryListener outer;
    DetailPageOfflineRunnable(DetailPageRetryListener outer) {
        this.outer = outer;
    }
    @Override
    public final void run() {
        // Still offline: the page shows its error again, so the user can retry.
        this.outer.activity.pageLoading.showError();
    }
}
