package com.veldania.priritor.circle.activity;

import android.view.View;

final class DetailActivity$20 implements View.OnClickListener {
	final DetailActivity activity;

	DetailActivity$20(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Closes the share dialog before access$4100 runs.
		this.activity.shareDialog.dismiss();
		DetailActivity.access$4100(this.activity);
	}
}
