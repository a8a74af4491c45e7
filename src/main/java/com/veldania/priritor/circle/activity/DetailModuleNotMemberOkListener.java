/*
 * Button handler for the not-a-member notice. It closes the dialog it is given and takes no other
 * action.
 */
package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

final class DetailModuleNotMemberOkListener
  implements DialogInterface.OnClickListener
{
  final DetailModuleActivity activity;

  DetailModuleNotMemberOkListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
