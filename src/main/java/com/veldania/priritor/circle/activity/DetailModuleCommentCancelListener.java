package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

final class DetailModuleCommentCancelListener
  implements DialogInterface.OnCancelListener
{
  final DetailModuleActivity activity;

  DetailModuleCommentCancelListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    // Cancels the comment dialog's request keyed by the current content URL. If there is no
    // comment dialog, nothing happens.
    if (this.activity.commentDialog != null)
      this.activity.commentDialog.cancel(this.activity.contentUrlBuilder.toString());
  }
}
