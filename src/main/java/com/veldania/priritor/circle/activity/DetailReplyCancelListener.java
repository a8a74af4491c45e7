package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

final class DetailReplyCancelListener implements DialogInterface.OnCancelListener {
    final DetailActivity activity;

    DetailReplyCancelListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancel stops the reply box's work for the current page url. A null box is skipped.
        if (this.activity.replyBox != null) {
            this.activity.replyBox.cancel(this.activity.pageUrl.toString());
        }
    }
}
