package com.veldania.priritor.circle.activity;

final class DetailModuleRefreshCompleteRunnable
  implements Runnable
{
  final DetailModulePageLoadedListener listener;

  DetailModuleRefreshCompleteRunnable(DetailModulePageLoadedListener listener)
  {
    this.listener = listener;
  }

  /**
   * Ends the refresh indicator. It is posted 300 ms after a mode-1 page load completes.
   */
  @Override
  public final void run()
  {
    this.listener.activity.refreshLayout.onRefreshComplete();
  }
}
