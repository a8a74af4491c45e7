package com.veldania.priritor.ent.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.ent.model.PastEvent;

import java.util.Date;

/** 往期活动列表：每行标题与日期 */
class EventAdapter extends BaseAdapter {
	private final EntPastEventActivity activity;

	EventAdapter(EntPastEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.events.size();
	}

	@Override
	public PastEvent getItem(int position) {
		return activity.events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		PastEvent event = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(event.getEvent_title());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(activity.dateFormat.format(new Date(event.getEvent_time())));
		return convertView;
	}
}
