package com.veldania.priritor.ent.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** 点商品：打开商品详情（gd_id）；点到页脚不响应 */
class ProductListItemClickListener implements AdapterView.OnItemClickListener {
	private final ProductListActivity activity;

	ProductListItemClickListener(ProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= activity.adapter.getCount()) {
			return;
		}
		Intent intent = new Intent(activity, ProductActivity.class);
		intent.putExtra("gd_id", activity.adapter.getItem(position).getGd_id());
		activity.startActivity(intent);
	}
}
