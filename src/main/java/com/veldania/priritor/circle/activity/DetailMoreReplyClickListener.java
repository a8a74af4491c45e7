package com.veldania.priritor.circle.activity;

import android.view.View;

final class DetailMoreReplyClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailMoreReplyClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Closes the more menu before showReply runs.
		this.activity.moreDialog.dismiss();
		this.activity.showReply();
	}
}
