/*
 * Seek bar listener that turns slider positions into the system screen brightness and the window
 * brightness. Touching the slider first turns off auto brightness, and each change is applied only
 * while auto brightness is off.
 */
package com.veldania.priritor.circle.activity;

import android.provider.Settings;
import android.widget.SeekBar;

import com.veldania.priritor.utils.BrightnessUtils;

final class DetailModuleBrightnessSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final DetailModuleActivity activity;

  DetailModuleBrightnessSeekListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // The progress argument is replaced with the value read from the seek bar.
    progress = seekBar.getProgress();
    int brightness = progress;
    // Values below 10 are raised to 10. For example, progress 3 writes 10 and progress 50 writes
    // 50.
    if (progress < 10) {
      brightness = 10;
    }
    if (!DetailModuleActivity.isAutoBrightness(this.activity))
    {
      Settings.System.putInt(this.activity.getContentResolver(), "screen_brightness", brightness);
      // The value is read back from the system settings, with -1 if it is missing. The window and
      // the saved preference get this read-back value.
      progress = Settings.System.getInt(this.activity.getContentResolver(), "screen_brightness", -1);
      BrightnessUtils.setWindowBrightness(this.activity, progress);
      BrightnessUtils.saveBrightness(this.activity, progress);
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar)
  {
    // Turning auto brightness off here lets the check in onProgressChanged pass for the drag that
    // follows.
    if (DetailModuleActivity.isAutoBrightness(this.activity))
      DetailModuleActivity.disableAutoBrightness(this.activity);
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
  }
}
