package com.veldania.priritor.live;

import android.content.Context;

import com.veldania.priritor.live.activity.CommunityListActivity;

/**
 * 圈子里的直播入口
 */
public class LiveManager {

	private static LiveManager instance;

	public static synchronized LiveManager getInstance() {
		if (instance == null) {
			instance = new LiveManager();
		}
		return instance;
	}

	private LiveManager() {
	}

	/** 打开圈子的直播列表 */
	public void openLive(Context context, String srpId, String title) {
		CommunityListActivity.invoke(context, srpId, title);
	}

	public void enterLive(Context context, String srpId, String title) {
		openLive(context, srpId, title);
	}
}
