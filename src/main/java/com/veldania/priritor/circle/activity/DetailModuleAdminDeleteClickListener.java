/*
 * Click handler for the admin menu's delete entry. It passes the decision to the activity's
 * confirmDelete rather than deleting directly.
 */
package com.veldania.priritor.circle.activity;

import android.view.View;

final class DetailModuleAdminDeleteClickListener
  implements View.OnClickListener
{
  /**
   * The activity that owns both the action dialog and the delete confirmation.
   */
  final DetailModuleActivity activity;

  DetailModuleAdminDeleteClickListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    // Runs confirmDelete first, then closes the action dialog.
    this.activity.confirmDelete();
    this.activity.actionDialog.dismiss();
  }
}
