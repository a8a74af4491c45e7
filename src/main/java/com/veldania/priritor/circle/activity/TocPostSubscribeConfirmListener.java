/*
 * Dialog button handler that dismisses the dialog first. It then either opens the circle for
 * interestId or subscribes to it with the user's token.
 */
package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.UserManager;

final class TocPostSubscribeConfirmListener implements DialogInterface.OnClickListener
{
    final TocPostsInfoActivity activity;
    
    TocPostSubscribeConfirmListener(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // subscribeFlag is read only when subscribeState is 0 and must then be non-null; state 0
        // with flag "1" opens the circle instead of subscribing.
        if (this.activity.subscribeState == 0 && this.activity.subscribeFlag.equals("1")) {
            IntentUtils.openCircle(this.activity, this.activity.interestId, 0);
            return;
        }
        // Otherwise subscribes with interestId as a string and the menu source tag.
        this.activity.subscribeCircle(UserManager.getInstance().getToken(), "" + this.activity.interestId, "other.subscribe.menu");
    }
}
