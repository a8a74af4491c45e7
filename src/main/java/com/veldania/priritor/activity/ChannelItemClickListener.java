package com.veldania.priritor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veldania.priritor.module.ChannelItem;

/**
 * 左侧频道列表的点击: 打开点中的频道, 底部的加载提示行不处理
 */
public class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	private final HomeActivity activity;

	public ChannelItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= activity.channelAdapter.getCount()) {
			return;
		}
		ChannelItem channel = activity.channelAdapter.getChannel(position);
		if (channel != null && !channel.isDisabled()) {
			activity.openChannel(channel, position);
		}
	}
}
