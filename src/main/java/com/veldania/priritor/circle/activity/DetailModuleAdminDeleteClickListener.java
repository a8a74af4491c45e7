package com.veldania.priritor.circle.activity;

import android.view.View;

final class DetailModuleAdminDeleteClickListener
  implements View.OnClickListener
{
  final DetailModuleActivity activity;

  DetailModuleAdminDeleteClickListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    // Runs access$4200 first, then closes the action dialog.
    DetailModuleActivity.access$4200(this.activity);
    this.activity.actionDialog.dismiss();
  }
}
