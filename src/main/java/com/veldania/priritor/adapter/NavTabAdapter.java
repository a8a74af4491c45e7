package com.veldania.priritor.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.module.NavItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯正文页、SRP 页的导航 tab，每个 tab 显示导航的标题
 */
public class NavTabAdapter extends BaseAdapter {

	private final Context context;
	private final List<NavItem> navs = new ArrayList<NavItem>();

	public NavTabAdapter(Context context) {
		this.context = context;
	}

	public void clear() {
		navs.clear();
		notifyDataSetChanged();
	}

	public void addNavs(List<NavItem> list) {
		navs.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return navs.size();
	}

	@Override
	public Object getItem(int position) {
		return navs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tabView = (TextView) convertView;
		if (tabView == null) {
			tabView = new TextView(context);
			tabView.setGravity(Gravity.CENTER);
			tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
					context.getResources().getDisplayMetrics());
			tabView.setPadding(padding, 0, padding, 0);
		}
		tabView.setText(navs.get(position).getTitle());
		return tabView;
	}
}
