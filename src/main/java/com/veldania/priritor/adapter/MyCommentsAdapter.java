package com.veldania.priritor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.CommentItem;

import java.util.List;

/**
 * Comment rows: the title of the commented page above the comment text.
 */
public class MyCommentsAdapter extends ArrayAdapter<CommentItem> {

	public MyCommentsAdapter(Context context, List<CommentItem> comments) {
		super(context, R.layout.my_comm_item, comments);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.my_comm_item, parent, false);
		}
		CommentItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.desc)).setText(item.getContent());
		return convertView;
	}
}
