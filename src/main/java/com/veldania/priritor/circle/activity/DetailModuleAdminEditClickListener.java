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
    // Only postType 1 can be edited. Any other type shows a toast instead.
    if (this.activity.postType == 1)
    {
      // If canEdit is false on a type-1 post, nothing happens.
      if (this.activity.canEdit)
        CircleNavigator.startEditPost(this.activity, this.activity.title, this.activity.interestId, this.activity.srpId, this.activity.keyword, 2, this.activity.extraId);
    }
    else
      CircleNavigator.showToast(this.activity, "该帖子不支持编辑");
    // The dialog is closed on every branch.
    this.activity.actionDialog.dismiss();
  }
}
