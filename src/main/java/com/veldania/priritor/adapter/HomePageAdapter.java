/*
 * Feeds a ListView from HomePageItem entries, drawing each one either as a clickable row with
 * icon, title and gray arrow, or as a plain group divider. setItems copies the caller's list into
 * the adapter's own list. getItemViewType picks the row kind by whether the item's category is
 * non-empty. getView and isEnabled both use that same test, so recycled views always match their
 * row kind.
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
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.HomePageItem;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;

public final class HomePageAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private Context context;
	/**
	 * Owned by the adapter; setItems refills it in place rather than keeping the caller's list.
	 */
	private ArrayList<HomePageItem> items = new ArrayList<HomePageItem>();

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	public HomePageAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * A null list is ignored, so the previous items stay.
	 */
	public void setItems(ArrayList<HomePageItem> list) {
		if (list != null) {
			items.clear();
			items.addAll(list);
			// The first item is appended again at the end, so the count is the list size plus one,
			// e.g. [A, B] becomes [A, B, A]. An empty list leaves the items
			// empty.
			if (!items.isEmpty()) {
				items.add(items.get(0));
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		HomePageItem bean = items.get(position);
		// A category such as "news" gives 0, a content row; a null or empty category gives 1, a
		// group divider.
		return bean.category() != null && StringUtils.isNotEmpty((Object) bean.category())?0:1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HomePageViewHolder viewHolder;
		final HomePageItem type = items.get(position);

		// A holder is created for both kinds, but its fields are filled only for kind 0, so group
		// views carry an empty holder.
		if (null == convertView) {
			viewHolder = new HomePageViewHolder();
			if (getItemViewType(position) == 0) {
				convertView = inflater.inflate(R.layout.mine_listview_item,
						parent, false);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.mine_listview_item_txtTitle);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.mine_listview_item_img);
				viewHolder.arrow = (ImageView) convertView
						.findViewById(R.id.mine_listview_item_imgRightArrow);
			} else {
				// 显示分组 ，新建一个组的convertView
				convertView = inflater.inflate(R.layout.discover_group_item,
						parent, false);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HomePageViewHolder) convertView.getTag();
		}

		// Group rows need no binding, so only kind 0 loads the image over HTTP, sets the title and
		// sets the arrow.
		if (type != null && getItemViewType(position) == 0) {
			PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, type.getImage(),
					viewHolder.icon);
			viewHolder.title.setText(type.title());
			viewHolder.arrow.setBackgroundResource(R.drawable.mine_arrow_gray);
		}

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only content rows respond to taps; group dividers are disabled.
		return getItemViewType(position) == 0 ? true : false;
	}

	static final class HomePageViewHolder {
		ImageView icon;
		// 右侧箭头
		ImageView arrow;
		// 标题
		TextView title;
	}
}
