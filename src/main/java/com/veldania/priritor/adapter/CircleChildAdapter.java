package com.veldania.priritor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.mycircle.ThreeLineDescItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子列表：图标、名称、简介、成员帖子数，以及加入/已加入按钮（点击交给 AdapterListener）。
 */
public class CircleChildAdapter extends BaseAdapter {

	private Context context;
	private List<ThreeLineDescItem> items = new ArrayList<ThreeLineDescItem>();
	private AdapterListener listener;

	public CircleChildAdapter(Context context, List<? extends ThreeLineDescItem> items) {
		this.context = context;
		if (items != null) {
			this.items.addAll(items);
		}
	}

	public void setListener(AdapterListener listener) {
		this.listener = listener;
	}

	public void setAdapterListener(AdapterListener listener) {
		this.listener = listener;
	}

	public void setItems(List<? extends ThreeLineDescItem> items) {
		if (items != this.items) {
			this.items.clear();
			if (items != null) {
				this.items.addAll(items);
			}
		}
		notifyDataSetChanged();
	}

	public void setDataList(List<? extends ThreeLineDescItem> items) {
		setItems(items);
	}

	public void addItems(List<? extends ThreeLineDescItem> items) {
		if (items != null) {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}

	/**
	 * 列表本身，调用方可以直接增删后 notifyDataSetChanged
	 */
	public List<ThreeLineDescItem> getItems() {
		return items;
	}

	public List<ThreeLineDescItem> getDataList() {
		return items;
	}

	public ThreeLineDescItem getItemAt(int position) {
		return items.get(position);
	}

	public ThreeLineDescItem getItemData(int position) {
		return items.get(position);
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.circle_child_item, null);
			holder = new ViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.circle_child_logo);
			holder.title = (TextView) convertView.findViewById(R.id.circle_child_title);
			holder.desc = (TextView) convertView.findViewById(R.id.circle_child_desc);
			holder.info = (TextView) convertView.findViewById(R.id.circle_child_info);
			holder.sub = (TextView) convertView.findViewById(R.id.circle_child_sub);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ThreeLineDescItem item = items.get(position);
		PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, item.getLogo(), holder.logo);
		holder.title.setText(item.getTitle());
		holder.desc.setText(item.getDesc());
		holder.info.setText(item.getInfo());
		if (item.showSub()) {
			holder.sub.setVisibility(View.VISIBLE);
			holder.sub.setSelected(item.hasSub());
			holder.sub.setText(item.hasSub() ? "已加入" : "加入");
			holder.sub.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onSubscribeClick(item);
					}
				}
			});
		} else {
			holder.sub.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static final class ViewHolder {
		ImageView logo;
		TextView title;
		TextView desc;
		TextView info;
		TextView sub;
	}

	public interface AdapterListener {
		void onSubscribeClick(ThreeLineDescItem item);
	}
}
