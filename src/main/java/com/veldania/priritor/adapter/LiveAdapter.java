/*
 * Feeds a ListView with MineListInfo entries, showing entries of type 1 as a row with icon, title,
 * text and arrow, and any other type as a group divider. The list is held by reference, so changes
 * the caller makes to it appear once the ListView redraws. getItemViewType and getView both test
 * getType() == 1, which keeps recycled views matched to their row kind.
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

public final class LiveAdapter extends BaseAdapter {

	private Context context;
	private List<MineListInfo> items;

	public LiveAdapter(Context context, List<MineListInfo> listInfos) {
		this.context = context;
		items = listInfos;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so the ListView asks getView for no position.
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 maps to view type 1; any other value, such as 0 or 2, maps to view type 0.
		return items.get(position).getType() == 1 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LiveViewHolder viewHolder;
		if (items == null || items.isEmpty()) {
			return null;
		}
		final MineListInfo mineListInfo = items.get(position);
		// 如果convertView为null,则自动创建新的
		if (convertView == null) {
			viewHolder = new LiveViewHolder();

			// The inflater is fetched from the stored context each time a new view is made.
			LayoutInflater mInflater = LayoutInflater.from(this.context);
			if (mineListInfo.getType() == 1) {
				// 显示内容
				viewHolder.title = (TextView) (convertView = mInflater
						.inflate(R.layout.mine_live_item, parent, false))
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
			viewHolder = (LiveViewHolder) convertView.getTag();
		}
		// Divider rows skip binding; content rows always show the text and hide the content image.
		if (mineListInfo.getType() == 1) {
			viewHolder.content.setVisibility(View.VISIBLE);
			viewHolder.contentImage.setVisibility(View.GONE);
			viewHolder.content.setText(mineListInfo.getContent());
			viewHolder.title.setText(mineListInfo.getTitle());
			viewHolder.icon.setImageResource(mineListInfo.getImgId());
			viewHolder.arrow.setBackgroundResource(R.drawable.mine_arrow_gray);
		}
		return convertView;
	}

	final class LiveViewHolder {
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
