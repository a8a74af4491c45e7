package com.veldania.priritor.circle.activity;

import android.view.View;

/**
 * This action-dialog item runs confirmDelete, then closes the dialog.
 */
final class DetailDeleteClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailDeleteClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.confirmDelete();
		this.activity.actionDialog.dismiss();
	}
}
