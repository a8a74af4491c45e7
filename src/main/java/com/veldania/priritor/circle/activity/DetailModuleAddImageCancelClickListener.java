/*
 * Click handler for the add-image menu. It keeps the activity it was built with and, on click,
 * acts only on that activity's addImageDialog field.
 */
package com.veldania.priritor.circle.activity;

import android.view.View;

final class DetailModuleAddImageCancelClickListener
  implements View.OnClickListener
{
  final DetailModuleActivity activity;

  DetailModuleAddImageCancelClickListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Only closes the add-image menu. Nothing else runs.
   */
  @Override
  public final void onClick(View v)
  {
    this.activity.addImageDialog.dismiss();
  }
}
