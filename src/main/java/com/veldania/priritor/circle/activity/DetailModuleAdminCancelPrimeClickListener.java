/*
 * Click handler in the admin menu that asks the activity to cancel the current post's prime
 * status, then closes the menu.
 */
package com.veldania.priritor.circle.activity;

import android.view.View;

import com.veldania.priritor.utils.UserManager;

final class DetailModuleAdminCancelPrimeClickListener
  implements View.OnClickListener
{
  final DetailModuleActivity activity;

  DetailModuleAdminCancelPrimeClickListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    // The token is read from UserManager when the click happens, not when the listener is built.
    DetailModuleActivity.requestCancelPrime(this.activity, this.activity.blogId, UserManager.getInstance().getToken());
    this.activity.actionDialog.dismiss();
  }
}
