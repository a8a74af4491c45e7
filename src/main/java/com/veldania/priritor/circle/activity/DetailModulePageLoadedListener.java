package com.veldania.priritor.circle.activity;

import com.veldania.priritor.utils.CountDownCounter;

final class DetailModulePageLoadedListener
  implements CountDownCounter.OnZeroListener
{
  final DetailModuleActivity activity;

  DetailModulePageLoadedListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onZero()
  {
    // Only load mode 1 resets the load mode to 0 and schedules the refresh indicator to end.
    if (this.activity.loadMode == 1)
    {
      DetailModuleActivity.setLoadMode(this.activity, 0);
      this.activity.reloadButton.postDelayed(new DetailModuleRefreshCompleteRunnable(this), 300L);
    }
    // Both controls are re-enabled in every load mode.
    this.activity.reloadButton.setEnabled(true);
    this.activity.emptyView.setEnabled(true);
  }
}
