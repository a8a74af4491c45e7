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
        // The top menu closes before requestTop gets the blog id, the current token and 3.
        this.activity.topDialog.dismiss();
        DetailActivity.requestTop(this.activity, this.activity.blogId, UserManager.getInstance().getToken(), 3);
    }
}
