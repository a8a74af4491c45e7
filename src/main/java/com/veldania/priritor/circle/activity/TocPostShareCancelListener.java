/*
 * Click handler for the share dialog's cancel view; it only dismisses shareDialog.
 */
package com.veldania.priritor.circle.activity;

import android.view.View;

final class TocPostShareCancelListener implements View.OnClickListener
{
    final TocPostsInfoActivity activity;
    
    TocPostShareCancelListener(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        this.activity.shareDialog.dismiss();
    }
}
