/*
 * Dialog button handler that passes any button press to the activity's editPost. It does not check
 * which button was pressed.
 */
package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

final class TocPostEditConfirmListener implements DialogInterface.OnClickListener
{
    final TocPostsInfoActivity activity;
    
    TocPostEditConfirmListener(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(final DialogInterface dialog, final int which) {
        this.activity.editPost();
    }
}
