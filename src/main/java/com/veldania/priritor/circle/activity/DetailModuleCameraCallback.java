package com.veldania.priritor.circle.activity;

import app.forum.ResultCallback;

final class DetailModuleCameraCallback
  implements ResultCallback
{
  final DetailModuleActivity activity;

  DetailModuleCameraCallback(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Ignores the result object and runs access$4600.
   */
  @Override
  public final void onResult(Object obj)
  {
    DetailModuleActivity.access$4600(this.activity);
  }
}
