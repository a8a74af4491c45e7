/*
 * Click handler for the admin menu's top entry. It sends no request itself and opens a further
 * dialog through showTopDialog.
 */
package com.veldania.priritor.circle.activity;

import android.view.View;

final class DetailModuleAdminTopClickListener
  implements View.OnClickListener
{
  final DetailModuleActivity activity;

  DetailModuleAdminTopClickListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    // Runs showTopDialog first, then closes the action dialog.
    this.activity.showTopDialog();
    this.activity.actionDialog.dismiss();
  }
}
