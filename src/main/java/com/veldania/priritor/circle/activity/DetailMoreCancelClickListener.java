package com.veldania.priritor.circle.activity;

import android.view.View;

/**
 * Cancel button of the more menu: closes it and does nothing else.
 */
final class DetailMoreCancelClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailMoreCancelClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.moreDialog.dismiss();
	}
}
