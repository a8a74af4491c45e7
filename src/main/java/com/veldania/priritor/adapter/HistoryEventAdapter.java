package com.veldania.priritor.adapter;

import android.content.Context;

import com.veldania.priritor.R;

/**
 * 历史事件: 时间和事件
 */
public final class HistoryEventAdapter extends DefaultSearchAdapter {

	public HistoryEventAdapter(Context context) {
		super(context, R.layout.list_item_history);
	}
}
