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
    // Runs access$4300 first, then closes the action dialog.
    DetailModuleActivity.access$4300(this.activity);
    this.activity.actionDialog.dismiss();
  }
}
