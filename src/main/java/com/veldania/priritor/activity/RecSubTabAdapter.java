package com.veldania.priritor.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 推荐订阅里当前分组的信息分类 Tab, 数据是页面的 pages
 */
public class RecSubTabAdapter extends BaseAdapter {
	private final Context context;
	private final RecSubActivity activity;

	public RecSubTabAdapter(Context context, RecSubActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pages.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.pages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tab = (TextView) convertView;
		if (tab == null) {
			tab = new TextView(context);
			tab.setGravity(Gravity.CENTER);
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			tab.setPadding(padding, 0, padding, 0);
		}
		tab.setText(activity.pages.get(position).getTitle());
		return tab;
	}
}
