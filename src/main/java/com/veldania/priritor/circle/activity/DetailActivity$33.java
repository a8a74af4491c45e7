package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;
import android.view.View;

final class DetailActivity$33 implements DialogInterface.OnDismissListener {
    final DetailActivity activity;

    DetailActivity$33(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
		// This block runs 500 ms after dismiss. The voteHelper.clear() below runs first, right
		// away.
		this.activity.refreshView.postDelayed(new Runnable()
		{
			@Override
			public final void run() {
				DetailActivity.access$9000(DetailActivity$33.this.activity, true);
				DetailActivity$33.this.activity.contentView
						.setVisibility(View.VISIBLE);
				DetailActivity$33.this.activity.refreshView.setLoading(false);
				DetailActivity$33.this.activity.adapter.notifyDataSetChanged();
				// The empty view follows the adapter count after the data change is notified.
				if (DetailActivity$33.this.activity.adapter.getCount() == 0) {
					DetailActivity$33.this.activity.emptyView.setVisibility(View.VISIBLE);
				} else {
					DetailActivity$33.this.activity.emptyView.setVisibility(View.GONE);
				}
			}
		}, 500L);
		activity.voteHelper.clear();
    }
}
