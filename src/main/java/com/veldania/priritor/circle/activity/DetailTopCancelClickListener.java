package com.veldania.priritor.circle.activity;

import android.view.View;

final class DetailTopCancelClickListener implements View.OnClickListener {
    final DetailActivity activity;

    DetailTopCancelClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Closes the top menu and takes no other action.
        this.activity.topDialog.dismiss();
    }
}
