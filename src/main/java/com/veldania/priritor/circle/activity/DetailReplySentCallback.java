package com.veldania.priritor.circle.activity;

import app.forum.ResultCallback;

final class DetailReplySentCallback implements ResultCallback {
    final DetailActivity activity;

    DetailReplySentCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        // The result value is ignored. Any result runs onReplySent.
        DetailActivity.onReplySent(this.activity);
    }
}
