/*
 * Shows search results as rows with a title and a formatted date, plugging one item layout into
 * the paging and footer handling of SearchResultAdapter.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.utils.StringUtils;

public final class BaikeResultAdapter extends SearchResultAdapter {

	public BaikeResultAdapter(Context c) {
		super(c);
		// One item layout; the base class adds its three reserved types, so getViewTypeCount
		// returns 4.
		setViewTypeCount(1);
	}

	@Override
	final View createItemView(int position, View convertView,
			SearchViewHolder holder) {
		// convertView is ignored and a fresh row is inflated, since getView only calls this when
		// no reusable tagged row exists.
		convertView = inflateView(R.layout.list_item_baike);
		holder.titleView = (TextView) convertView
				.findViewById(R.id.tv_item_title);
		holder.dateView = (TextView) convertView
				.findViewById(R.id.tv_item_date);
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	final void bindView(int position, SearchViewHolder holder) {
		holder.titleView.setText(results.get(position).title());
		holder.dateView
				.setText(StringUtils.formatDate(results.get(position).date()));
		holder.item = results.get(position);
	}
}
