package com.veldania.priritor.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.module.ListItemTag;
import com.veldania.priritor.module.SubscribeGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅分组列表（SettingSubListActivity）。编辑时可拖动排序（拖动由 TouchInterceptorListView 处理），
 * 记录顺序和内容是否改过。
 */
public class SortAdapter extends BaseAdapter {
	private final Context context;
	public List<SubscribeGroup> groups = new ArrayList<SubscribeGroup>();
	/** 拖动中，由 TouchInterceptorListView 设置 */
	public boolean isDragging;
	private boolean viewMode = true;
	private boolean orderChanged;
	private boolean contentChanged;

	/** 行点击由列表的 OnItemClickListener 处理，listener 不用 */
	public SortAdapter(Context context, View.OnClickListener listener) {
		this.context = context;
	}

	public void setGroups(List<SubscribeGroup> groups) {
		this.groups = groups;
	}

	/** true 为浏览，false 为编辑（显示拖动把手） */
	public void setViewMode(boolean viewMode) {
		this.viewMode = viewMode;
		notifyDataSetChanged();
	}

	public boolean isOrderChanged() {
		return orderChanged;
	}

	public void setOrderChanged(boolean orderChanged) {
		this.orderChanged = orderChanged;
	}

	public boolean isContentChanged() {
		return contentChanged;
	}

	public void setContentChanged(boolean contentChanged) {
		this.contentChanged = contentChanged;
	}

	/** 拖动时把 from 位置的分组移到 to */
	public void exchange(int from, int to) {
		groups.add(to, groups.remove(from));
		orderChanged = true;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			row.setPadding(padding, padding, padding, padding);
			row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			ImageView handle = new ImageView(context);
			handle.setImageResource(android.R.drawable.ic_menu_sort_by_size);
			row.addView(handle);
			ListItemTag tag = new ListItemTag();
			tag.listType = 1;
			tag.dragHandle = handle;
			row.setTag(tag);
		}
		((TextView) row.getChildAt(0)).setText(groups.get(position).getName());
		row.getChildAt(1).setVisibility(viewMode ? View.GONE : View.VISIBLE);
		return row;
	}
}
