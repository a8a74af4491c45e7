package com.veldania.priritor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.R;

/**
 * 搜索联想词列表, 数据是页面的 tooltipItems
 */
public class SuggestionAdapter extends BaseAdapter {
	private final Context context;
	private final VerticalSearchActivity activity;

	/** panel 是页面显示联想列表的面板号(3), 列表本身不用 */
	public SuggestionAdapter(Context context, VerticalSearchActivity activity, int panel) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.tooltipItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.tooltipItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_suggestion_sy, parent, false);
		}
		((TextView) convertView.findViewById(R.id.suggestion_keyword))
				.setText(activity.tooltipItems.get(position).getKeyword());
		return convertView;
	}
}
