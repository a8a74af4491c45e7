package com.veldania.priritor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.priritor.module.SubscribeRss;

/**
 * 广场热门新闻源列表，每行带勾选框
 */
public class SubscribeRssAdapter extends PlazaAdapter {

	public SubscribeRssAdapter(Context context) {
		super(context);
	}

	@Override
	protected String getTitle(Object item) {
		return ((SubscribeRss) item).title;
	}

	@Override
	protected boolean isRead(Object item) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		Object item = getItem(position);
		view.setCompoundDrawablesWithIntrinsicBounds(0, 0, item == null ? 0
				: ((SubscribeRss) item).check ? android.R.drawable.checkbox_on_background
						: android.R.drawable.checkbox_off_background, 0);
		return view;
	}
}
