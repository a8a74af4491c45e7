package com.veldania.priritor.circle.activity;

import android.view.View;

import com.veldania.priritor.utils.IntentUtils;

final class DetailModuleAddImageAlbumClickListener
  implements View.OnClickListener
{
  final DetailModuleActivity activity;

  DetailModuleAddImageAlbumClickListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    // Closes the add-image menu, then starts the intent chosen by the comment dialog's current state.
    this.activity.addImageDialog.dismiss();
    IntentUtils.start(this.activity, this.activity.commentDialog.getState());
  }
}
