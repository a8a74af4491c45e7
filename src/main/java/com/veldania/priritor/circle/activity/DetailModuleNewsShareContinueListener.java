package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

final class DetailModuleNewsShareContinueListener
  implements DialogInterface.OnClickListener
{
  final DetailModuleActivity activity;

  DetailModuleNewsShareContinueListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Runs access$7400 whichever button was pressed.
   */
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    DetailModuleActivity.access$7400(this.activity);
  }
}
