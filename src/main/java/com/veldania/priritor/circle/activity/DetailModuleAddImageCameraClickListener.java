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
    // Closes the add-image menu, then runs openCamera, the same call made by DetailModuleCameraCallback.
    this.activity.addImageDialog.dismiss();
    this.activity.openCamera();
  }
}
