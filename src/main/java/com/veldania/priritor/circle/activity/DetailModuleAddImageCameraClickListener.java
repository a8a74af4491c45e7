package com.veldania.priritor.circle.activity;

import android.view.View;

final class DetailModuleAddImageCameraClickListener
  implements View.OnClickListener
{
  final DetailModuleActivity activity;

  DetailModuleAddImageCameraClickListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    // Closes the delete dialog, then runs openCamera, the same call made by DetailModuleCameraCallback.
    this.activity.deleteDialog.dismiss();
    this.activity.openCamera();
  }
}
