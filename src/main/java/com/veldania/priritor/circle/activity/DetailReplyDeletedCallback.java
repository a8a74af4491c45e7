package com.veldania.priritor.circle.activity;

import android.view.View;

import app.forum.ResultCallback;

final class DetailReplyDeletedCallback implements ResultCallback {
    final DetailActivity activity;

    DetailReplyDeletedCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        // An empty list shows the empty view and drops the footer.
        if (this.activity.adapter.getCount() == 0) {
            this.activity.emptyView.setVisibility(View.VISIBLE);
            this.activity.listView.removeFooterView(this.activity.footerView);
        }

        // The count text must be an integer, or parseInt throws.
        this.activity.countView.setText("" + (Integer.parseInt(this.activity.countView.getText().toString()) - 1));
    }
}
