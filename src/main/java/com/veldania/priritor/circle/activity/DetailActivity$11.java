package com.veldania.priritor.circle.activity;

import android.view.View;

/**
 * This action-dialog item runs access$3700, then closes the dialog.
 */
final class DetailActivity$11 implements View.OnClickListener {
	final DetailActivity activity;

	DetailActivity$11(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DetailActivity.access$3700(activity);
		this.activity.actionDialog.dismiss();
	}
}
