package com.veldania.priritor.circle.activity;

import android.view.View;

import com.veldania.priritor.utils.UserManager;

import app.content.MblogPush;

final class DetailPushClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailPushClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Sends 19007 with the interest id, blog id and the token read at click time. The dialog
		// then closes.
		MblogPush.send(19007, this.activity, this.activity.interestId,
				this.activity.blogId, UserManager.getInstance().getToken(), 2);
		this.activity.actionDialog.dismiss();
	}
}
