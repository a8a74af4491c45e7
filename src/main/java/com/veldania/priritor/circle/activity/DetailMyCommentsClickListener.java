package com.veldania.priritor.circle.activity;

import android.view.View;

import com.veldania.priritor.utils.IntentUtils;

final class DetailMyCommentsClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailMyCommentsClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The dialog is dismissed before the reply box's status is opened.
		this.activity.moreDialog.dismiss();
		IntentUtils.open(this.activity, this.activity.replyBox.getStatus());
	}
}
