package com.veldania.priritor.circle.activity;

import app.forum.ResultCallback;

final class DetailReplyLoginCallback implements ResultCallback {
    final DetailActivity activity;

    DetailReplyLoginCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        // The result value is ignored. Any result runs showReply.
        this.activity.showReply();
    }
}
