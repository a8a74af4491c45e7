package com.veldania.priritor.circle.activity;

import android.view.View;

/**
 * This action-dialog item runs showTopDialog, then closes the dialog.
 */
final class DetailTopClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailTopClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showTopDialog();
		this.activity.actionDialog.dismiss();
	}
}
