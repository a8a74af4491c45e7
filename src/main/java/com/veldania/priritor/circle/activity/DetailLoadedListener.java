package com.veldania.priritor.circle.activity;

import com.veldania.priritor.utils.CountDownCounter;

final class DetailLoadedListener implements CountDownCounter.OnZeroListener {
    final DetailActivity activity;

    DetailLoadedListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onZero() {
        // Only load stage 1 runs shareTo and the delayed refresh. Both controls are re-enabled
        // at zero in every stage.
        if (this.activity.loadStage == 1) {
            this.activity.shareTo(0);
            this.activity.topButton.postDelayed(new DetailLoadedRefreshRunnable(this), 300L);
        }

        this.activity.topButton.setEnabled(true);
        this.activity.emptyView.setEnabled(true);
    }
}
