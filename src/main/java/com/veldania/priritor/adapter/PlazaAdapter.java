package com.veldania.priritor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.ReadableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场各列表的分页适配器：每行一个标题（读过的变灰），有下一页时末尾一行加载或重试
 */
public class PlazaAdapter extends BaseAdapter {

	/** 末尾一行露出时请求下一页 */
	public interface LoadNextPageListener {
		void onLoadNextPage();
	}

	protected final Context context;
	protected final List<Object> items = new ArrayList<Object>();
	public boolean loading;
	public boolean loadFailed;
	public boolean hasMore;
	private LoadNextPageListener nextPageListener;

	public PlazaAdapter(Context context) {
		this.context = context;
	}

	public void setLoadNextPageListener(LoadNextPageListener listener) {
		this.nextPageListener = listener;
	}

	/** clear 为 true 时替换原有数据（第一页），否则接在后面 */
	public void setData(List<?> data, boolean clear) {
		if (clear)
			items.clear();
		if (data != null)
			items.addAll(data);
		notifyDataSetChanged();
	}

	/** 已列出的条数，即下一页的起点 */
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getCount() {
		return items.isEmpty() ? 0 : items.size() + (hasMore ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected String getTitle(Object item) {
		return ((ReadableItem) item).title;
	}

	protected boolean isRead(Object item) {
		return ((ReadableItem) item).hasRead;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
					context.getResources().getDisplayMetrics());
			view.setPadding(padding, padding, padding, padding);
		}
		if (position == items.size()) {
			view.setTag(null);
			view.setTextColor(Color.GRAY);
			view.setText(loadFailed ? R.string.plaza_load_failed : R.string.plaza_loading);
			view.setOnClickListener(loadFailed ? new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadFailed = false;
					loadNextPage();
					notifyDataSetChanged();
				}
			} : null);
			view.setClickable(loadFailed);
			if (!loadFailed)
				loadNextPage();
			return view;
		}
		Object item = items.get(position);
		PlazaViewHolder holder = new PlazaViewHolder();
		holder.title = view;
		view.setTag(holder);
		view.setOnClickListener(null);
		view.setClickable(false);
		view.setText(getTitle(item));
		view.setTextColor(isRead(item) ? Color.rgb(141, 141, 141) : Color.BLACK);
		return view;
	}

	private void loadNextPage() {
		if (!loading && nextPageListener != null) {
			loading = true;
			nextPageListener.onLoadNextPage();
		}
	}
}
