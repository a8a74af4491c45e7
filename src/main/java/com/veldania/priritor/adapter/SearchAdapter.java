package com.veldania.priritor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.HotSearchInfo;
import com.veldania.priritor.module.SuberedItemInfo;

import java.util.List;

/**
 * 搜索页的词列表：搜索历史（String）、联想词（SuberedItemInfo）、热搜（HotSearchInfo），
 * 每行一个词；热搜格子前面带名次。
 */
public final class SearchAdapter extends BaseAdapter {

	private Context context;
	private List<?> items;
	private int layoutId;

	/**
	 * @param layoutId R.layout.item_search_list 或 R.layout.item_search_grid
	 */
	public SearchAdapter(Context context, List<?> items, int layoutId) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
	}

	/**
	 * 列表位置对应的数据下标
	 */
	public int getRealPosition(int position) {
		return items.isEmpty() ? 0 : position % items.size();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(getRealPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, layoutId, null);
		}
		((TextView) convertView.findViewById(R.id.search_item_text)).setText(textOf(getItem(position)));
		TextView numView = (TextView) convertView.findViewById(R.id.search_grid_num);
		if (numView != null) {
			numView.setText(String.valueOf(position + 1));
		}
		return convertView;
	}

	private static String textOf(Object item) {
		if (item instanceof SuberedItemInfo) {
			return ((SuberedItemInfo) item).getTitle();
		}
		if (item instanceof HotSearchInfo) {
			return ((HotSearchInfo) item).getTitle();
		}
		return String.valueOf(item);
	}
}
