package com.veldania.priritor.ent.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.ent.activity.MainActivity;
import com.veldania.priritor.ent.model.EntItem;

import java.util.List;

/** 更多页网格：每格显示名称 */
public class EntGridAdapter extends BaseAdapter {
	private final MainActivity activity;
	private final List<EntItem> items;

	public EntGridAdapter(MainActivity activity, List<EntItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public EntItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(items.get(position).getName());
		return convertView;
	}
}
