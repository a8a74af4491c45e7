package com.veldania.priritor.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.module.ListItemTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组里的订阅列表（SettingGroupActivity）。编辑时每行可勾选、可拖动排序（拖动由 TouchInterceptorListView 处理）；
 * 勾选变化后通知页面的 OnClickListener。
 */
public class ReorderAdapter extends BaseAdapter {
	private final Context context;
	private final View.OnClickListener listener;
	public List<GroupItem> items = new ArrayList<GroupItem>();
	/** 勾选的订阅 id */
	public ArrayList<Long> selectedIds = new ArrayList<Long>();
	/** 拖动中，由 TouchInterceptorListView 设置 */
	public boolean isDragging;
	private boolean viewMode = true;
	private boolean changed;

	public ReorderAdapter(Context context, View.OnClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setItems(List<GroupItem> items) {
		this.items = items;
	}

	/** true 为浏览，false 为编辑（显示勾选框和拖动把手） */
	public void setViewMode(boolean viewMode) {
		this.viewMode = viewMode;
		notifyDataSetChanged();
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public int getSelectedCount() {
		return selectedIds.size();
	}

	/** 移除勾选的项（移到别的分组后） */
	public void removeSelectedItems() {
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).checked) {
				items.remove(i);
			}
		}
		notifyDataSetChanged();
	}

	/** 拖动时把 from 位置的项移到 to */
	public void exchange(int from, int to) {
		items.add(to, items.remove(from));
		changed = true;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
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
			row.addView(new CheckBox(context));
			row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			ImageView handle = new ImageView(context);
			handle.setImageResource(android.R.drawable.ic_menu_sort_by_size);
			row.addView(handle);
			ListItemTag tag = new ListItemTag();
			tag.listType = 2;
			tag.dragHandle = handle;
			row.setTag(tag);
		}
		final GroupItem item = items.get(position);
		CheckBox check = (CheckBox) row.getChildAt(0);
		check.setChecked(item.checked);
		check.setVisibility(viewMode ? View.GONE : View.VISIBLE);
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.checked = ((CheckBox) v).isChecked();
				if (item.checked) {
					selectedIds.add(item.id);
				} else {
					selectedIds.remove(Long.valueOf(item.id));
				}
				listener.onClick(v);
			}
		});
		((TextView) row.getChildAt(1)).setText(item.name);
		row.getChildAt(2).setVisibility(viewMode ? View.GONE : View.VISIBLE);
		return row;
	}
}
