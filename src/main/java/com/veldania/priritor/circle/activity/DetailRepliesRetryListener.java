package com.veldania.priritor.circle.activity;

import com.veldania.priritor.ui.LoadingController;

final class DetailRepliesRetryListener implements LoadingController.RetryListener {
	final DetailActivity activity;

	DetailRepliesRetryListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReload() {
		// Loading shows first in both cases. With a reload pending, refresh is hidden and
		// loadReplies runs with false.
		this.activity.loadingController.showLoading();
		if (this.activity.pendingReload) {
			this.activity.hideRefresh();
			this.activity.loadReplies(false);
		} else {
			this.activity.showPage();
		}
	}
}
