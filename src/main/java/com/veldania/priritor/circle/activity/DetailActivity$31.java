package com.veldania.priritor.circle.activity;

import app.forum.ResultCallback;

final class DetailActivity$31 implements ResultCallback {
    final DetailActivity activity;

    DetailActivity$31(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        // The result value is ignored. Any result runs access$4100.
        DetailActivity.access$4100(this.activity);
    }
}
