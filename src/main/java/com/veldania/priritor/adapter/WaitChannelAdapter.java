package com.veldania.priritor.adapter;

import android.content.Context;

import com.veldania.priritor.module.ChannelItem;

import java.util.List;

/**
 * 频道管理里待选频道的格子，行为同已选频道（移走的频道插到最前）
 */
public class WaitChannelAdapter extends UserChannelAdapter {

	public WaitChannelAdapter(Context context, List<ChannelItem> channelList) {
		super(context, channelList, false);
	}
}
