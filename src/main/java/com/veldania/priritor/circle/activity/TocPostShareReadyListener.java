/*
 * Runs when a countdown counter reaches zero. If skip is 1, it shares to target 0 and resets the
 * pull view 300 ms later. In every case it re-enables the follow-post layout.
 */
package com.veldania.priritor.circle.activity;

import com.veldania.priritor.utils.CountDownCounter;

final class TocPostShareReadyListener implements CountDownCounter.OnZeroListener
{
    final TocPostsInfoActivity activity;
    
    TocPostShareReadyListener(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onZero() {
        if (this.activity.skip == 1) {
            this.activity.shareTo(0);
            this.activity.followPostLayout.postDelayed(new TocPostPullResetRunnable(this), 300L);
        }
        // Enabled whether or not the share ran.
        this.activity.followPostLayout.setEnabled(true);
    }
}
