/*
 * Dialog button listener that goes on to share the post to the interest circle. It does not
 * dismiss the dialog itself.
 */
package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

final class DetailModuleCircleShareContinueListener
  implements DialogInterface.OnClickListener
{
  final DetailModuleActivity activity;

  DetailModuleCircleShareContinueListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Runs shareToInterestCircle whichever button was pressed.
   */
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.shareToInterestCircle();
  }
}
