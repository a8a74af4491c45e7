package com.veldania.priritor.circle.activity;

import android.view.View;

/**
 * This action-dialog item runs access$3700, then closes the dialog.
 */
final class DetailDeleteClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailDeleteClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DetailActivity.access$3700(activity);
		this.activity.actionDialog.dismiss();
	}
}
