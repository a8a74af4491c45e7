package com.veldania.priritor.ent.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.ent.activity.EntNewsActivity;
import com.veldania.priritor.ent.model.News;

import java.util.List;

/** 资讯网格：每格显示标题 */
public class NewsAdapter extends BaseAdapter {
	private final EntNewsActivity activity;
	private final List<News> newsList;

	public NewsAdapter(EntNewsActivity activity, List<News> newsList) {
		this.activity = activity;
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public News getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return newsList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(newsList.get(position).getTitle());
		return convertView;
	}
}
