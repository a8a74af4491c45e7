package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

final class DetailReplyCancelListener implements DialogInterface.OnCancelListener {
    final DetailActivity activity;

    DetailReplyCancelListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancel stops the vote helper's work for the current page url. A null helper is skipped.
        if (this.activity.voteHelper != null) {
            this.activity.voteHelper.cancel(this.activity.pageUrl.toString());
        }
    }
}
