package com.veldania.priritor.ent.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/** 点资讯图片：大图浏览全部图片 */
class NewsImageClickListener implements View.OnClickListener {
	private final NewsActivity activity;

	NewsImageClickListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.imageUrls == null || activity.imageUrls.isEmpty()) {
			return;
		}
		Intent intent = new Intent(activity, ProductImgsActivity.class);
		intent.putStringArrayListExtra("imgs", new ArrayList<String>(activity.imageUrls));
		intent.putExtra("position", 0);
		activity.startActivity(intent);
	}
}
