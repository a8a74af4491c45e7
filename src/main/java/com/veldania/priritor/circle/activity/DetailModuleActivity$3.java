package com.veldania.priritor.circle.activity;

import android.view.View;

final class DetailModuleActivity$3
  implements View.OnClickListener
{
  final DetailModuleActivity activity;

  DetailModuleActivity$3(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Only closes the share dialog.
   */
  @Override
  public final void onClick(View v)
  {
    this.activity.shareDialog.dismiss();
  }
}
