package com.veldania.priritor.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.SearchItem;

import java.util.List;

/**
 * 推荐订阅的关键字格子: 显示页面缓存的 navTitle 下的搜索结果, 选中的格子显示勾(cp_select)
 */
public class RecSubGridAdapter extends BaseAdapter {
	private final RecSubActivity activity;
	private String navTitle;

	public RecSubGridAdapter(RecSubActivity activity, String navTitle) {
		this.activity = activity;
		this.navTitle = navTitle;
	}

	public void setNavTitle(String navTitle) {
		this.navTitle = navTitle;
		notifyDataSetChanged();
	}

	private List<SearchItem> items() {
		return activity.searchResults.get(navTitle);
	}

	@Override
	public int getCount() {
		return items() == null ? 0 : items().size();
	}

	@Override
	public Object getItem(int position) {
		return items().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout cell = (FrameLayout) convertView;
		if (cell == null) {
			cell = new FrameLayout(activity);
			cell.setLayoutParams(new AbsListView.LayoutParams(activity.itemWidth, activity.itemWidth / 2));
			TextView text = new TextView(activity);
			text.setGravity(Gravity.CENTER);
			text.setBackgroundColor(Color.LTGRAY);
			cell.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			ImageView check = new ImageView(activity);
			check.setId(R.id.cp_select);
			check.setImageResource(android.R.drawable.checkbox_on_background);
			cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));
		}
		SearchItem item = items().get(position);
		((TextView) cell.getChildAt(0)).setText(item.getKeyword());
		cell.findViewById(R.id.cp_select).setVisibility(item.cstatus ? View.VISIBLE : View.INVISIBLE);
		return cell;
	}
}
