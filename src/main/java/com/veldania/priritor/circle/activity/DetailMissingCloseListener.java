package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

final class DetailMissingCloseListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    DetailMissingCloseListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button index is ignored. Every press runs access$6900.
        DetailActivity.access$6900(this.activity);
    }
}
