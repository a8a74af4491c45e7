package com.veldania.priritor.circle.activity;

import android.view.View;

import com.veldania.priritor.utils.UserManager;

final class DetailPrimeClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailPrimeClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The token is read at click time, not when the listener is built.
		DetailActivity.requestPrime(this.activity, this.activity.blogId,
				UserManager.getInstance().getToken());
		this.activity.actionDialog.dismiss();
	}
}
