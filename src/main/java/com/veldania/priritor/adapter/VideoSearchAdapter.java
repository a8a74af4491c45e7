package com.veldania.priritor.adapter;

import android.content.Context;

import com.veldania.priritor.R;

/**
 * 视频搜索的结果: 大图、标题、来源和时间
 */
public final class VideoSearchAdapter extends DefaultSearchAdapter {

	public VideoSearchAdapter(Context context) {
		super(context, R.layout.list_item_videos);
	}
}
