/*
 * Click handler that closes the activity's actionDialog and does nothing else, so the admin menu
 * goes away without any request.
 */
package com.veldania.priritor.circle.activity;

import android.view.View;

final class DetailModuleAdminCancelClickListener
  implements View.OnClickListener
{
  final DetailModuleActivity activity;

  DetailModuleAdminCancelClickListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.actionDialog.dismiss();
  }
}
