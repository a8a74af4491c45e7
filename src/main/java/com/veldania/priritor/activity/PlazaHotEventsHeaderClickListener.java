package com.veldania.priritor.activity;

import android.content.Intent;
import android.view.View;

import com.veldania.priritor.module.SearchResultItem;

/**
 * 广场热点头图点击: 打开第一条新闻
 */
public class PlazaHotEventsHeaderClickListener implements View.OnClickListener {
	private final PlazaHotEventsActivity activity;
	private final SearchResultItem item;

	public PlazaHotEventsHeaderClickListener(PlazaHotEventsActivity activity, SearchResultItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, ReadabilityActivity.class);
		i.putExtra("searchResultItem", item);
		activity.startActivity(i);
	}
}
