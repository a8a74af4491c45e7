/*
 * Negative-button handler for the delete confirmation. It closes the dialog it is given and leaves
 * the post as it is.
 */
package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

final class DetailModuleDeleteCancelListener
  implements DialogInterface.OnClickListener
{
  final DetailModuleActivity activity;

  DetailModuleDeleteCancelListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int id)
  {
    dialog.dismiss();
  }
}
