package com.veldania.priritor.ent.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** 购买：在浏览器中打开商品的购买地址 */
class ProductBuyClickListener implements View.OnClickListener {
	private final ProductActivity activity;

	ProductBuyClickListener(ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.product == null || activity.product.getBuy_url() == null) {
			return;
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.product.getBuy_url())));
	}
}
