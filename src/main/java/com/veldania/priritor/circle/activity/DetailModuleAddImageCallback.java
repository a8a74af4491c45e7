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
   * Ignores the result object and opens the add-image menu.
   */
  @Override
  public final void onResult(Object obj)
  {
    this.activity.showAddImageDialog();
  }
}
