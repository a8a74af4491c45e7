/*
 * Menu click handler that dismisses the menu dialog first and then sends the ding request.
 */
package com.veldania.priritor.circle.activity;

import android.view.View;

final class TocPostMenuDingListener implements View.OnClickListener
{
    final TocPostsInfoActivity activity;
    
    TocPostMenuDingListener(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        this.activity.menuDialog.dismiss();
        this.activity.sendDingRequest();
    }
}
