package com.veldania.priritor.adapter;

import android.content.Context;

import com.veldania.priritor.module.SearchResultItem;

/**
 * 广场热点的新闻列表；cursor 为下一页的游标
 */
public class HotEventsAdapter extends PlazaAdapter {
	public String cursor;

	public HotEventsAdapter(Context context) {
		super(context);
	}

	@Override
	protected String getTitle(Object item) {
		return ((SearchResultItem) item).getTitle();
	}

	@Override
	protected boolean isRead(Object item) {
		return ((SearchResultItem) item).hasRead();
	}
}
