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
    // Cancels the presenter's request keyed by the current content URL. If there is no presenter,
    // nothing happens.
    if (this.activity.blogPresenter != null)
      this.activity.blogPresenter.cancel(this.activity.contentUrlBuilder.toString());
  }
}
