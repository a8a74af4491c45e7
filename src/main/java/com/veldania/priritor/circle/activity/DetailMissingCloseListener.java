package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

final class DetailMissingCloseListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    DetailMissingCloseListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button index is ignored. Every press runs closeDeleted.
        this.activity.closeDeleted();
    }
}
