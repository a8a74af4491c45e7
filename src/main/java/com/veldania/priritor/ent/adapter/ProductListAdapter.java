package com.veldania.priritor.ent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.ent.model.ProductListItem;

import java.util.List;

/** 商品列表：名称一行，价格一行 */
public class ProductListAdapter extends BaseAdapter {
	private final Context context;
	private final List<ProductListItem> items;

	public ProductListAdapter(Context context, List<ProductListItem> items) {
		this.context = context;
		this.items = items;
	}

	public void addItems(List<ProductListItem> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ProductListItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).getGd_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ProductListItem item = items.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getGd_name());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getPrice());
		return convertView;
	}
}
