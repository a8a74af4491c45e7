package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;
import android.view.View;

final class DetailReplyDismissListener implements DialogInterface.OnDismissListener {
    final DetailActivity activity;

    DetailReplyDismissListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
		// This block runs 500 ms after dismiss. The replyBox.clear() below runs first, right
		// away.
		this.activity.refreshView.postDelayed(new Runnable()
		{
			@Override
			public final void run() {
				DetailReplyDismissListener.this.activity.showTopMenu(true);
				DetailReplyDismissListener.this.activity.contentView
						.setVisibility(View.VISIBLE);
				DetailReplyDismissListener.this.activity.refreshView.setLoading(false);
				DetailReplyDismissListener.this.activity.adapter.notifyDataSetChanged();
				// The empty view follows the adapter count after the data change is notified.
				if (DetailReplyDismissListener.this.activity.adapter.getCount() == 0) {
					DetailReplyDismissListener.this.activity.emptyView.setVisibility(View.VISIBLE);
				} else {
					DetailReplyDismissListener.this.activity.emptyView.setVisibility(View.GONE);
				}
			}
		}, 500L);
		activity.replyBox.clear();
    }
}
