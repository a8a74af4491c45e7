package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

final class DetailReloadListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    DetailReloadListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button on this dialog reloads the page. The button index is ignored.
        this.activity.reloadPage();
    }
}
