package com.veldania.priritor.ent.activity;

import android.view.View;

/** 商品详情返回 */
class ProductBackClickListener implements View.OnClickListener {
	private final ProductActivity activity;

	ProductBackClickListener(ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
