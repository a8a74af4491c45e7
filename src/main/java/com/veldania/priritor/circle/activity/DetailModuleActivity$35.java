package com.veldania.priritor.circle.activity;

import app.forum.ResultCallback;

final class DetailModuleActivity$35
  implements ResultCallback
{
  final DetailModuleActivity activity;

  DetailModuleActivity$35(DetailModuleActivity activity)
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
