package com.veldania.priritor.circle.activity;

import android.view.View;

/**
 * This action-dialog item runs access$3800, then closes the dialog.
 */
final class DetailTopClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailTopClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DetailActivity.access$3800(activity);
		this.activity.actionDialog.dismiss();
	}
}
