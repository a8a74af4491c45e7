package com.veldania.priritor.ent.activity;

import android.view.View;

/** 资讯详情返回 */
class NewsBackClickListener implements View.OnClickListener {
	private final NewsActivity activity;

	NewsBackClickListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
