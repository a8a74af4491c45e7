/*
 * Shows a list of update notes, each row numbered from 1 beside its text.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.R;

import java.util.ArrayList;

public final class UpdateLogAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> descriptions;

	public UpdateLogAdapter(Context context, ArrayList<String> arrayList) {
		this.descriptions = arrayList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return descriptions.size();
	}

	@Override
	public Object getItem(int position) {
		return descriptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused as they are; both text views are rewritten on every bind, so no
			// stale text remains.
			convertView = inflater.inflate(R.layout.update_item, null);
		}
		// The last entry gets a trailing newline, so with three notes position 2 shows its text
		// plus a line break and the number 3.
		if (descriptions.size() - 1 == position) {
			((TextView) convertView.findViewById(R.id.describe_item))
					.setText(descriptions.get(position) + "\n");
		} else {
			((TextView) convertView.findViewById(R.id.describe_item))
					.setText(descriptions.get(position));
		}
		((TextView) convertView.findViewById(R.id.num)).setText(""
				+ (position + 1));
		return convertView;
	}

}
