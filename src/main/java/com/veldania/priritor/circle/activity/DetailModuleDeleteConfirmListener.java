package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

import com.veldania.priritor.utils.UserManager;

final class DetailModuleDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final DetailModuleActivity activity;

  DetailModuleDeleteConfirmListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int id)
  {
    // Closes the dialog first, then calls requestDelete with blogId and the current token.
    dialog.dismiss();
    DetailModuleActivity.requestDelete(this.activity, this.activity.blogId, UserManager.getInstance().getToken());
  }
}
