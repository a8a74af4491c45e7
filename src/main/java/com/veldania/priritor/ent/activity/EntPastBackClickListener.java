package com.veldania.priritor.ent.activity;

import android.view.View;

/** 往期活动详情返回 */
class EntPastBackClickListener implements View.OnClickListener {
	private final EntPastEventDetailActivity activity;

	EntPastBackClickListener(EntPastEventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
