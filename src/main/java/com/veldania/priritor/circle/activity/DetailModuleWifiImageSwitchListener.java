/*
 * Click handler that flips the stored switch preference, sets the switch icon to match and then
 * asks the application to refresh its settings.
 */
package com.veldania.priritor.circle.activity;

import android.view.View;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.PreferenceUtils;

final class DetailModuleWifiImageSwitchListener
  implements View.OnClickListener
{
  final DetailModuleActivity activity;

  DetailModuleWifiImageSwitchListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    // getInstance is called before each static call, and its result is not used.
    PreferenceUtils.getInstance();
    // Open becomes closed and closed becomes open. Both branches call refreshSettings only after
    // the new preference is written.
    if (PreferenceUtils.isSwitchOpen(this.activity))
    {
      PreferenceUtils.getInstance();
      PreferenceUtils.setSwitchOpen(this.activity, false);
      this.activity.wifiImageSwitch.setImageResource(R.drawable.detail_switch_close);
      ((MainApplication)this.activity.getApplication()).refreshSettings();
      return;
    }
    PreferenceUtils.getInstance();
    PreferenceUtils.setSwitchOpen(this.activity, true);
    this.activity.wifiImageSwitch.setImageResource(R.drawable.detail_switch_open);
    ((MainApplication)this.activity.getApplication()).refreshSettings();
  }
}
