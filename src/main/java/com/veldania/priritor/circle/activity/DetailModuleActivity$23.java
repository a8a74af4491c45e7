package com.veldania.priritor.circle.activity;

import com.veldania.priritor.utils.CountDownCounter;

final class DetailModuleActivity$23
  implements CountDownCounter.OnZeroListener
{
  final DetailModuleActivity activity;

  DetailModuleActivity$23(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onZero()
  {
    // Only load mode 1 reloads with 0 and schedules the refresh indicator to end.
    if (this.activity.loadMode == 1)
    {
      DetailModuleActivity.access$5800(this.activity, 0);
      this.activity.reloadButton.postDelayed(new DetailModuleActivity$23$1(this), 300L);
    }
    // Both controls are re-enabled in every load mode.
    this.activity.reloadButton.setEnabled(true);
    this.activity.emptyView.setEnabled(true);
  }
}
