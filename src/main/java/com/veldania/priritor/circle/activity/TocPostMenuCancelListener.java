/*
 * Click handler for the menu's cancel view; it only dismisses menuDialog.
 */
package com.veldania.priritor.circle.activity;

import android.view.View;

final class TocPostMenuCancelListener implements View.OnClickListener
{
    final TocPostsInfoActivity activity;
    
    TocPostMenuCancelListener(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        this.activity.menuDialog.dismiss();
    }
}
