package com.veldania.priritor.adapter;

import android.content.Context;

import com.veldania.priritor.R;

/**
 * 有问必答: 问题、回答数和提问时间
 */
public final class QaAdapter extends DefaultSearchAdapter {

	public QaAdapter(Context context) {
		super(context, R.layout.list_item_q_a);
	}

	@Override
	void bindView(int position, SearchViewHolder holder) {
		super.bindView(position, holder);
		setText(holder.countView, results.get(position).getAnswerCount() + "个回答");
	}
}
