/*
 * Dialog button handler holding an activity and an Intent prepared by its creator. Any button
 * press starts that intent as a service through the application instance.
 */
package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.veldania.priritor.MainApplication;

final class TocPostDownloadConfirmListener implements DialogInterface.OnClickListener
{
    final TocPostsInfoActivity activity;
    /**
     * Set once at construction, so every click starts this same intent.
     */
    final Intent intent;
    
    TocPostDownloadConfirmListener(final TocPostsInfoActivity activity, final Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
    
    /**
     * Starts the intent captured at construction through MainApplication.getInstance(); the button index is
     * ignored.
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        MainApplication.getInstance().startService(this.intent);
    }
}
