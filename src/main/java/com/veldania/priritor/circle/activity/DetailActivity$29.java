package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

final class DetailActivity$29 implements DialogInterface.OnCancelListener {
    final DetailActivity activity;

    DetailActivity$29(DetailActivity activity) {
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
