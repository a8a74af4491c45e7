package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

import com.veldania.priritor.utils.UserManager;

final class DetailDeleteConfirmListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    DetailDeleteConfirmListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The dialog closes first. requestDelete then gets the blog id and the token read at click
        // time.
        dialog.dismiss();
        DetailActivity.requestDelete(this.activity, this.activity.blogId, UserManager.getInstance().getToken());
    }
}
