/*
 * Result callback that leads straight into the activity's camera flow whenever a result arrives,
 * without reading the result payload.
 */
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
   * Ignores the result object and runs openCamera.
   */
  @Override
  public final void onResult(Object obj)
  {
    this.activity.openCamera();
  }
}
