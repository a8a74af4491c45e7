/*
 * Dialog button handler that carries share content built by its creator and passes it to
 * shareCircle on any button press.
 */
package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

import sharecontent.ChannelShareContent;

final class TocPostShareConfirmListener implements DialogInterface.OnClickListener
{
    final TocPostsInfoActivity activity;
    /**
     * Fixed at construction, so every click shares the same content.
     */
    final ChannelShareContent content;
    
    TocPostShareConfirmListener(final TocPostsInfoActivity activity, final ChannelShareContent content) {
        this.activity = activity;
        this.content = content;
    }
    
    public final void onClick(final DialogInterface dialog, final int which) {
        this.activity.shareCircle(this.content);
    }
}
