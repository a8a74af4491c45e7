package com.veldania.priritor.circle.activity;

import android.view.View;

final class DetailModuleActivity$14
  implements View.OnClickListener
{
  final DetailModuleActivity activity;

  DetailModuleActivity$14(DetailModuleActivity activity)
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
