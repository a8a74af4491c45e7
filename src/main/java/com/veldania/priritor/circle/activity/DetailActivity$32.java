package com.veldania.priritor.circle.activity;

import app.forum.ResultCallback;

final class DetailActivity$32 implements ResultCallback {
    final DetailActivity activity;

    DetailActivity$32(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        // The result value is ignored. Any result runs access$6600.
        DetailActivity.access$6600(this.activity);
    }
}
