package com.veldania.priritor.ent.activity;

import android.view.View;

/** 大图浏览返回 */
class ProductImgsBackClickListener implements View.OnClickListener {
	private final ProductImgsActivity activity;

	ProductImgsBackClickListener(ProductImgsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
