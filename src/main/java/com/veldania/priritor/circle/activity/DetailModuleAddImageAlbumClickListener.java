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
    // Closes the delete dialog, then starts the intent chosen by the presenter's current state.
    this.activity.deleteDialog.dismiss();
    IntentUtils.start(this.activity, this.activity.blogPresenter.getState());
  }
}
