package com.veldania.priritor.circle.activity;

import app.forum.ResultCallback;

final class DetailModuleAddImageCallback
  implements ResultCallback
{
  final DetailModuleActivity activity;

  DetailModuleAddImageCallback(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Ignores the result object and calls handleDeleteResult.
   */
  @Override
  public final void onResult(Object obj)
  {
    DetailModuleActivity.handleDeleteResult(this.activity);
  }
}
