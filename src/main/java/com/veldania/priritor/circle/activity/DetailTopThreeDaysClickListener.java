package com.veldania.priritor.circle.activity;

import android.view.View;

import com.veldania.priritor.utils.UserManager;

final class DetailTopThreeDaysClickListener implements View.OnClickListener {
    final DetailActivity activity;

    DetailTopThreeDaysClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The menu closes before requestTop gets the owner id, the current token and 3.
        this.activity.menuDialog.dismiss();
        DetailActivity.requestTop(this.activity, this.activity.ownerId, UserManager.getInstance().getToken(), 3);
    }
}
