/*
 * Feeds a ListView with MineListInfo entries, drawing type 1 entries as content rows and all
 * others as group dividers, using the mine_listview_item layout for content. The row at position 0
 * is special: instead of text it shows a fixed image in its content slot. The view kind is
 * computed once per getView call and used both to choose the layout and to decide whether to bind.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.MineListInfo;

import java.util.List;

public final class MineAdapter extends BaseAdapter {

	private Context context;
	private List<MineListInfo> items;

	public MineAdapter(Context context, List<MineListInfo> listInfos) {
		this.context = context;
		items = listInfos;
	}

	@Override
	public int getCount() {
		// Requires a non-null list; the adapter keeps the caller's list by reference.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the MineListInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).getType() == 1 ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MineViewHolder viewHolder;

		// With no items the method returns no view at all.
		if (items == null || items.isEmpty()) {
			return null;
		}
		final MineListInfo mineListInfo = items.get(position);
		int viewType = getItemViewType(position);

		// 如果convertView为null,则自动创建新的
		if (convertView == null) {
			viewHolder = new MineViewHolder();

			LayoutInflater mInflater = LayoutInflater.from(this.context);
			if (viewType == 1) {
				// 显示内容
				viewHolder.title = (TextView) (convertView = mInflater
						.inflate(R.layout.mine_listview_item, parent, false))
						.findViewById(R.id.mine_listview_item_txtTitle);
				viewHolder.content = (TextView) convertView
						.findViewById(R.id.mine_listview_item_txtContent);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.mine_listview_item_img);
				viewHolder.arrow = (ImageView) convertView
						.findViewById(R.id.mine_listview_item_imgRightArrow);
				viewHolder.contentImage = (ImageView) convertView
						.findViewById(R.id.mine_listview_item_imgContent);
			} else {
				// 显示分组 ，新建一个组的convertView
				convertView = mInflater.inflate(R.layout.discover_group_item,
						parent, false);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MineViewHolder) convertView.getTag();
		}
		if (viewType == 1) {

			// Position 0 replaces the text with the mine_icon_personinfo_content drawable, while
			// every other content row shows its text. Both visibilities are set in each branch
			// because a recycled view may come from the other case.
			if (position == 0) {
				viewHolder.content.setVisibility(View.GONE);
				viewHolder.contentImage.setVisibility(View.VISIBLE);
				viewHolder.contentImage
						.setBackgroundResource(R.drawable.mine_icon_personinfo_content);
			} else {
				viewHolder.content.setVisibility(View.VISIBLE);
				viewHolder.contentImage.setVisibility(View.GONE);
				viewHolder.content.setText(mineListInfo.getContent());
			}

			viewHolder.title.setText(mineListInfo.getTitle());
			viewHolder.icon.setImageResource(mineListInfo
					.getImgId());
			viewHolder.arrow
					.setBackgroundResource(R.drawable.mine_arrow_gray);
		}
		return convertView;
	}

	final class MineViewHolder {
		ImageView icon;
		// 右侧箭头
		ImageView arrow;
		// 标题
		TextView title;
		// 内容
		TextView content;

		ImageView contentImage;

	}

}
