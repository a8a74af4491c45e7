package com.veldania.priritor.circle.activity;

import android.view.View;

import com.veldania.priritor.circle.ui.CircleNavigator;

final class DetailEditClickListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailEditClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Only edit state 1 can lead to editing, and only when canEdit is also set. Other states
		// show a not-supported message. The dialog closes in every branch.
		if (this.activity.editState == 1) {
			if (this.activity.canEdit) {
				CircleNavigator.startEditPost(this.activity, this.activity.post,
						this.activity.interestId, this.activity.srpId,
						this.activity.keyword,
						2,
						this.activity.nickname);
			}
		} else {
			CircleNavigator.showMessage(this.activity, "该帖子不支持编辑");
		}
		this.activity.actionDialog.dismiss();
	}
}
