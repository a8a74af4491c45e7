/*
 * Dialog button handler that only dismisses the dialog it was pressed in, whichever button was
 * used.
 */
package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

final class TocPostDialogCancelListener implements DialogInterface.OnClickListener
{
    final TocPostsInfoActivity activity;
    
    TocPostDialogCancelListener(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
