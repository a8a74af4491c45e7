/*
 * Handler callback that makes the comment list visible when any message arrives. Returning false
 * lets the Handler's own handleMessage run as well.
 */
package com.veldania.priritor.circle.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class TocPostListRevealCallback implements Handler.Callback
{
    final TocPostWebViewClient outer;
    
    TocPostListRevealCallback(final TocPostWebViewClient outer) {
        this.outer = outer;
    }
    
    public final boolean handleMessage(final Message message) {
        this.outer.activity.listView.setVisibility(View.VISIBLE);
        return false;
    }
}
