package com.veldania.priritor.circle.activity;

import com.veldania.priritor.utils.IntentUtils;

import app.forum.ResultCallback;

final class DetailLoginNeededCallback implements ResultCallback {
    final DetailActivity activity;

    DetailLoginNeededCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        // Opens only when the reply box's status is 0. The status is read again for the open call.
        if (this.activity.replyBox.getStatus() == 0) {
            IntentUtils.open(this.activity, this.activity.replyBox.getStatus());
        }

    }
}
