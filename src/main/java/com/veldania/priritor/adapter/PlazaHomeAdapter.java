package com.veldania.priritor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldania.priritor.module.PlazaItem;
import com.veldania.priritor.view.PlazaHomeItemImgView;
import com.veldania.priritor.view.PlazaHomeItemView;

import java.util.Arrays;
import java.util.List;

/**
 * 广场首页的入口列表（原创、顶、吐槽、订阅榜、热门分享、热点事件）
 */
public class PlazaHomeAdapter extends BaseAdapter {

	private static final List<String> LIST_CATEGORIES = Arrays.asList("ugc", "up", "comment", "subscribe", "share");

	private final Context context;
	private final List<PlazaItem> items;

	public PlazaHomeAdapter(Context context, List<PlazaItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 五个列表入口为 PlazaHomeItemView，其余（热点事件，带图）为 PlazaHomeItemImgView */
	@Override
	public int getItemViewType(int position) {
		String category = items.get(position).category;
		return LIST_CATEGORIES.contains(category) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlazaItem item = items.get(position);
		if (getItemViewType(position) == 0) {
			PlazaHomeItemView itemView = convertView == null ? new PlazaHomeItemView(context) : (PlazaHomeItemView) convertView;
			itemView.setData(item);
			return itemView;
		}
		PlazaHomeItemImgView itemView = convertView == null ? new PlazaHomeItemImgView(context) : (PlazaHomeItemImgView) convertView;
		itemView.setData(item);
		return itemView;
	}
}
