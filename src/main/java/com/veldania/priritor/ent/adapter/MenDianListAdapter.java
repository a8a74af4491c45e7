package com.veldania.priritor.ent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.ent.model.MenDian;

import java.util.List;

/** 门店列表：名称与距离一行，地址一行 */
public class MenDianListAdapter extends BaseAdapter {
	private final Context context;
	private final List<MenDian> list;

	public MenDianListAdapter(Context context, List<MenDian> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MenDian getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		MenDian mendian = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mendian.getName() + "  " + mendian.getDistance());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(mendian.getAddress());
		return convertView;
	}
}
