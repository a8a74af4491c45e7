package com.veldania.priritor.ent.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/** 点轮播图：从这一张开始浏览全部大图 */
class ProductImageClickListener implements View.OnClickListener {
	private final ProductActivity activity;
	private final int position;

	ProductImageClickListener(ProductActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ProductImgsActivity.class);
		intent.putStringArrayListExtra("imgs", new ArrayList<String>(activity.imageUrls));
		intent.putExtra("position", position);
		activity.startActivity(intent);
	}
}
