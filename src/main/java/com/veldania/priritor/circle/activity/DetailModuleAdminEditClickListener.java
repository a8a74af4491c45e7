package com.veldania.priritor.circle.activity;

import android.view.View;

import com.veldania.priritor.circle.ui.CircleNavigator;

final class DetailModuleAdminEditClickListener
  implements View.OnClickListener
{
  final DetailModuleActivity activity;

  DetailModuleAdminEditClickListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    // Only edit state 1 can be edited. Any other state shows a toast instead.
    if (this.activity.editState == 1)
    {
      // If canEdit is false with edit state 1, nothing happens.
      if (this.activity.canEdit)
        CircleNavigator.startEditPost(this.activity, this.activity.post, this.activity.interestId, this.activity.srpId, this.activity.keyword, 2, this.activity.nickname);
    }
    else
      CircleNavigator.showToast(this.activity, "该帖子不支持编辑");
    // The dialog is closed on every branch.
    this.activity.actionDialog.dismiss();
  }
}
