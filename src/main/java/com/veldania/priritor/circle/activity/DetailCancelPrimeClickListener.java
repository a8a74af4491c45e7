package com.veldania.priritor.circle.activity;

import android.view.View;

import com.veldania.priritor.utils.UserManager;

final class DetailCancelPrimeClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailCancelPrimeClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The token is read at click time, not when the listener is built.
		DetailActivity.requestCancelPrime(this.activity, this.activity.blogId,
				UserManager.getInstance().getToken());
		this.activity.actionDialog.dismiss();
	}
}
