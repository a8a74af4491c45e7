/*
 * Runnable posted by the page retry listener when there is no network. It shows the page loader's
 * network error and skips that when pageLoader is null.
 */
package com.veldania.priritor.circle.activity;

final class DetailModulePageNetErrorRunnable
  implements Runnable
{
  final DetailModulePageRetryListener listener;

  DetailModulePageNetErrorRunnable(DetailModulePageRetryListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    if (this.listener.activity.pageLoader != null)
      this.listener.activity.pageLoader.showNetError();
  }
}
