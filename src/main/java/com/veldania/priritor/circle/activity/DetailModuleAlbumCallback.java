package com.veldania.priritor.circle.activity;

import com.veldania.priritor.utils.IntentUtils;

import app.forum.ResultCallback;

final class DetailModuleAlbumCallback
  implements ResultCallback
{
  final DetailModuleActivity activity;

  DetailModuleAlbumCallback(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onResult(Object obj)
  {
    // The intent starts only when the comment dialog's state is 0. Other states do nothing.
    if (this.activity.commentDialog.getState() == 0)
      IntentUtils.start(this.activity, this.activity.commentDialog.getState());
  }
}
