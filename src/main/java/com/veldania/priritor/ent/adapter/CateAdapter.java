package com.veldania.priritor.ent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.ent.model.CateItem;

import java.util.List;

/** 分类列表：第 0 行是返回上一级的假条目，其余显示分类名 */
public class CateAdapter extends BaseAdapter {
	private final Context context;
	private final List<CateItem> cates;

	public CateAdapter(Context context, List<CateItem> cates) {
		this.context = context;
		this.cates = cates;
	}

	@Override
	public int getCount() {
		return cates.size();
	}

	@Override
	public Object getItem(int position) {
		return cates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return cates.get(position).getCate_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
		row.setPadding(30, 30, 30, 30);
		row.setText(position == 0 ? "返回上一级" : cates.get(position).getCate_name());
		return row;
	}
}
