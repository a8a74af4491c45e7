package com.veldania.priritor.circle.activity;

import android.view.View;

import com.veldania.priritor.utils.UserManager;

final class DetailModuleTopOneWeekClickListener
  implements View.OnClickListener
{
  final DetailModuleActivity activity;

  DetailModuleTopOneWeekClickListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    // The top menu is closed before requestTop runs with blogId, the current token and 2.
    this.activity.topDialog.dismiss();
    DetailModuleActivity.requestTop(this.activity, this.activity.blogId, UserManager.getInstance().getToken(), 2);
  }
}
