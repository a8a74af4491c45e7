/*
 * Lists the entries of one recommendation sub-tab with an icon, title, description and subscribe
 * checkbox. The checked state lives on each RecommendTabSubListItem and is seeded from its
 * subscribed or default flag. A tap on either the checkbox or the row flips it, sends a local
 * broadcast carrying the item under the extra "data", and redraws the list from that state.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.RecommendSubTab;
import com.veldania.priritor.module.RecommendTabSubListItem;
import com.veldania.priritor.ui.subrecommend.SubRecommendActions;
import com.veldania.priritor.utils.ImageOptions;

import java.util.ArrayList;

public final class SubRecommendListAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	ArrayList<RecommendTabSubListItem> items = new ArrayList<RecommendTabSubListItem>();
	private final Context context;
	private final LocalBroadcastManager broadcastManager;

	public SubRecommendListAdapter(Context context, RecommendSubTab cur_tab) {
		this.context = context;
		// Copies the tab's entry references into a new list, so the item objects are shared with
		// the tab and updated in place.
		items.addAll(cur_tab.getTablist());
		for (RecommendTabSubListItem item : items) {
			boolean subed = item.issubed() || item.isDefault();
			item.setChecked(subed ? RecommendTabSubListItem.CHECKED_CHECKED
					: RecommendTabSubListItem.CHECKED_UNCHECKED);
		}
		broadcastManager = LocalBroadcastManager.getInstance(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	private RecommendTabSubListItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RecommendViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.subrecommend_dlg_list_item, null);
			holder = new RecommendViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RecommendViewHolder) convertView.getTag();
		}
		// Visibility is reset first because a recycled row may come from the last position, where
		// the divider was hidden.
		holder.divider.setVisibility(View.VISIBLE);

		final RecommendTabSubListItem item = getItemAt(position);

		PhotoUtils.getInstance().display(item.getImageurl(), holder.iconView,
				ImageOptions.recommendItemOptions);
		holder.titleView.setText(item.getTitle());
		holder.descView.setText(item.getDesc());
		holder.checkBox
				.setChecked(item.isChecked() == RecommendTabSubListItem.CHECKED_CHECKED ? true
						: false);
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				// The checkbox has already toggled itself when onClick runs, so its state is the
				// new choice.
				boolean checked = cb.isChecked();

				if (checked) {
					broadcastItem(item, SubRecommendActions.ACTION_SUBSCRIBE);
				} else {
					broadcastItem(item, SubRecommendActions.ACTION_UNSUBSCRIBE);
				}

				item.setChecked(checked ? RecommendTabSubListItem.CHECKED_CHECKED
						: RecommendTabSubListItem.CHECKED_UNCHECKED);
				items.set(position, item);
				// The view is set back to its previous state, then notifyDataSetChanged rebinds
				// every row from the stored item state, which now holds the new choice.
				cb.setChecked(!checked);

				notifyDataSetChanged();
			}
		});

		if (position == getCount() - 1) {
			holder.divider.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	final void broadcastItem(RecommendTabSubListItem item, String action) {
		Intent intent = new Intent(action);
		intent.putExtra("data", item);
		broadcastManager.sendBroadcast(intent);
	}

	static final class RecommendViewHolder {

		ImageView iconView;
		TextView titleView;
		TextView descView;
		CheckBox checkBox;
		View divider;

		public RecommendViewHolder(View view) {
			this.iconView = (ImageView) view
					.findViewById(R.id.subrecommanddlg_listitem_image);
			this.titleView = (TextView) view
					.findViewById(R.id.subrecommanddlg_listitem_title);
			this.descView = (TextView) view
					.findViewById(R.id.subrecommanddlg_listitem_desc);
			this.checkBox = (CheckBox) view
					.findViewById(R.id.subrecommanddlg_listitem_checkbox);
			this.divider = view.findViewById(R.id.subrecommend_listitem_divider);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		RecommendTabSubListItem info = getItemAt(position);
		// Row taps start from the stored state rather than from a view, so the flip is computed
		// here before broadcasting.
		boolean checked = info.isChecked() == RecommendTabSubListItem.CHECKED_CHECKED ? true
				: false;
		checked = !checked;

		if (checked) {
			broadcastItem(info, SubRecommendActions.ACTION_SUBSCRIBE);
		} else {
			broadcastItem(info, SubRecommendActions.ACTION_UNSUBSCRIBE);
		}
		info.setChecked(checked ? RecommendTabSubListItem.CHECKED_CHECKED
				: RecommendTabSubListItem.CHECKED_UNCHECKED);
		items.set(position, info);
		notifyDataSetChanged();
	}

}
