package com.veldania.priritor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.ChannelItem;

import java.util.List;

/**
 * 频道管理里已选频道的格子。新加入的频道先不显示（setVisible(false)），飞入动画结束后再显示；
 * setRemove 记下要移走的位置，remove 时才移走。拖动时 exchange 交换两格
 */
public class UserChannelAdapter extends BaseAdapter {

	private final Context context;
	/** 第一个频道固定（显示为灰色） */
	private final boolean firstFixed;
	public List<ChannelItem> channelList;
	private boolean visible = true;
	private int addedPosition = -1;
	private int removePosition = -1;

	public UserChannelAdapter(Context context, List<ChannelItem> channelList, boolean firstFixed) {
		this.context = context;
		this.channelList = channelList;
		this.firstFixed = firstFixed;
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public ChannelItem getItem(int position) {
		return channelList.get(position);
	}

	public ChannelItem getChannel(int position) {
		return getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(context);
			text.setId(R.id.text_item);
			text.setGravity(Gravity.CENTER);
			text.setPadding(0, 20, 0, 20);
			text.setBackgroundColor(0xfff2f2f2);
		}
		text.setText(getItem(position).getTitle());
		text.setTextColor(firstFixed && position == 0 ? 0xff999999 : 0xff333333);
		text.setVisibility(!visible && position == addedPosition ? View.INVISIBLE : View.VISIBLE);
		return text;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void addItem(ChannelItem channel) {
		addItem(channel, getCount());
	}

	public void addItem(ChannelItem channel, int position) {
		channelList.add(position, channel);
		addedPosition = position;
		notifyDataSetChanged();
	}

	public void setRemove(int position) {
		removePosition = position;
		notifyDataSetChanged();
	}

	public void remove() {
		if (removePosition >= 0 && removePosition < getCount()) {
			channelList.remove(removePosition);
		}
		removePosition = -1;
		notifyDataSetChanged();
	}

	/** 拖动中的频道从 from 移到 to */
	public void exchange(int from, int to) {
		channelList.add(to, channelList.remove(from));
		notifyDataSetChanged();
	}
}
