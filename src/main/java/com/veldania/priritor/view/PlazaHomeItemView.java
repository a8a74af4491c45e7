/*
 * Shows one plaza row with an icon picked by the item's category, a count text, a title and a
 * description. The constructor inflates and keeps the child views. setData fills them and can be
 * called again to rebind.
 */
package com.veldania.priritor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.module.PlazaItem;

public class PlazaHomeItemView extends LinearLayout {
	private Context context;

	private View iconView;

	private TextView titleView;

	private TextView countView;

	private TextView descView;

	public PlazaHomeItemView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.sycommond_plaza_homeitem, null);
		iconView = view.findViewById(R.id.sycommond_plaza_homeitem_icon);
		titleView = (TextView)view.findViewById(R.id.sycommond_plaza_homeitem_title);
		countView = (TextView)view.findViewById(R.id.sycommond_plaza_homeitem_count);
		descView = (TextView)view.findViewById(R.id.sycommond_plaza_homeitem_desc);
		this.addView(view);
	}
	
	public void setData(PlazaItem item) {
		String category = item.category;
		// The count is set first for every category. The "ugc" branch then replaces it with the
		// formatted date.
		countView.setText(item.count);
		// The literal comes first in each equals call, so a null category falls through without an
		// exception. An unmatched category leaves the icon background as it was on the last bind.
		if ("ugc".equals(category)) {
			iconView.setBackgroundResource(R.drawable.sycommond_plaza_ugc);
			countView.setText(StringUtils.formatDate(item.date));
		} else if ("up".equals(category)) {
			iconView.setBackgroundResource(R.drawable.sycommond_plaza_up);
		} else if ("comment".equals(category)) {
			iconView.setBackgroundResource(R.drawable.sycommond_plaza_comment);
		} else if ("subscribe".equals(category)) {
			iconView.setBackgroundResource(R.drawable.sycommond_plaza_subscribe);
		} else if ("share".equals(category)) {
			iconView.setBackgroundResource(R.drawable.sycommond_plaza_share);
		}
		titleView.setText(item.title);
		descView.setText(item.description);
	}
}
