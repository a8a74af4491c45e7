package com.veldania.priritor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.priritor.module.ChannelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页侧边栏的频道列表。type 为空的是分组标题行；selectedPosition 为当前频道，高亮显示。
 * 编辑模式下可拖动排序。
 */
public class ChannelAdapter extends ReorderableAdapter {

	private final Context context;
	private List<ChannelItem> channels = new ArrayList<ChannelItem>();
	public int selectedPosition = -1;

	public ChannelAdapter(Context context) {
		this.context = context;
	}

	/** 首页的频道列表 */
	public void setChannels(List<ChannelItem> channels) {
		this.channels = channels;
	}

	/** 换成用户自己的频道列表 */
	public void setMyChannels(List<ChannelItem> channels) {
		this.channels = channels;
		if (selectedPosition >= channels.size()) {
			selectedPosition = -1;
		}
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	public ChannelItem getChannel(int position) {
		return channels.get(position);
	}

	/** 第一个可打开的频道，并选中它 */
	public ChannelItem getDefaultChannel() {
		for (int i = 0; i < channels.size(); i++) {
			ChannelItem channel = channels.get(i);
			if (!TextUtils.isEmpty(channel.getType()) && !channel.isDisabled()) {
				selectedPosition = i;
				return channel;
			}
		}
		return null;
	}

	/** 新列表里 id 相同的频道，并选中它；没有时取默认频道 */
	public ChannelItem findChannel(ChannelItem channel) {
		for (int i = 0; i < channels.size(); i++) {
			ChannelItem item = channels.get(i);
			if (TextUtils.equals(item.getChannelId(), channel.getChannelId())
					&& TextUtils.equals(item.getType(), channel.getType())) {
				selectedPosition = i;
				return item;
			}
		}
		return getDefaultChannel();
	}

	@Override
	public void exchange(int from, int to) {
		channels.add(to, channels.remove(from));
		if (selectedPosition == from) {
			selectedPosition = to;
		} else if (from < selectedPosition && to >= selectedPosition) {
			selectedPosition--;
		} else if (from > selectedPosition && to <= selectedPosition) {
			selectedPosition++;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return !TextUtils.isEmpty(channels.get(position).getType());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView titleView = (TextView) convertView;
		if (titleView == null) {
			titleView = new TextView(context);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					context.getResources().getDisplayMetrics());
			titleView.setPadding(padding, padding, padding, padding);
		}
		ChannelItem channel = channels.get(position);
		titleView.setText(channel.getTitle());
		if (TextUtils.isEmpty(channel.getType())) {
			// 分组标题
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			titleView.setTextColor(Color.GRAY);
			titleView.setBackgroundColor(Color.TRANSPARENT);
		} else {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			titleView.setTextColor(channel.isDisabled() ? Color.GRAY : Color.BLACK);
			titleView.setBackgroundColor(position == selectedPosition && !isDragging ? 0x33000000 : Color.TRANSPARENT);
		}
		return titleView;
	}
}
