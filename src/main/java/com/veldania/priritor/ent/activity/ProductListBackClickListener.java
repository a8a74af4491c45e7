package com.veldania.priritor.ent.activity;

import android.view.View;

/** 商品列表返回 */
class ProductListBackClickListener implements View.OnClickListener {
	private final ProductListActivity activity;

	ProductListBackClickListener(ProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
