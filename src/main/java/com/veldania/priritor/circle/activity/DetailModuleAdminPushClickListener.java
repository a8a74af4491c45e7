/*
 * Click handler in the admin menu that sends a push for the current post through MblogPush, then
 * closes the menu.
 */
package com.veldania.priritor.circle.activity;

import android.view.View;

import com.veldania.priritor.utils.UserManager;

import app.content.MblogPush;

final class DetailModuleAdminPushClickListener
  implements View.OnClickListener
{
  final DetailModuleActivity activity;

  DetailModuleAdminPushClickListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    // The literals 19007 and 2 go to MblogPush.send unchanged, together with the interest id, the
    // blog id and the current token.
    MblogPush.send(19007, this.activity, this.activity.interestId, this.activity.blogId, UserManager.getInstance().getToken(), 2);
    this.activity.actionDialog.dismiss();
  }
}
