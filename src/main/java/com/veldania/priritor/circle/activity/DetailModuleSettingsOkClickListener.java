/*
 * Click handler for the OK button of the reading-settings menu. It holds the activity so it can
 * reach settingsDialog.
 */
package com.veldania.priritor.circle.activity;

import android.view.View;

final class DetailModuleSettingsOkClickListener
  implements View.OnClickListener
{
  final DetailModuleActivity activity;

  DetailModuleSettingsOkClickListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Only closes the reading-settings menu.
   */
  @Override
  public final void onClick(View v)
  {
    this.activity.settingsDialog.dismiss();
  }
}
