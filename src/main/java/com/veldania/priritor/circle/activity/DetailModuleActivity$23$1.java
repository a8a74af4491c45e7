package com.veldania.priritor.circle.activity;

final class DetailModuleActivity$23$1
  implements Runnable
{
  final DetailModuleActivity$23 listener;

  DetailModuleActivity$23$1(DetailModuleActivity$23 listener)
  {
    this.listener = listener;
  }

  /**
   * Ends the refresh indicator. It is posted 300 ms after a mode-1 reload.
   */
  @Override
  public final void run()
  {
    this.listener.activity.refreshLayout.onRefreshComplete();
  }
}
