package com.veldania.priritor.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.module.PlazaItem;

import java.util.List;

/**
 * 广场首页的入口列表（原创、顶、吐槽、订阅榜、热门分享、热点事件），每行一个标题
 */
public class PlazaHomeAdapter extends BaseAdapter {

	private final Context context;
	private final List<PlazaItem> items;

	public PlazaHomeAdapter(Context context, List<PlazaItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView titleView = (TextView) convertView;
		if (titleView == null) {
			titleView = new TextView(context);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
					context.getResources().getDisplayMetrics());
			titleView.setPadding(padding, padding, padding, padding);
		}
		titleView.setText(items.get(position).title);
		return titleView;
	}
}
