package com.veldania.priritor.activity;

import com.veldania.priritor.view.ScrollLayout;

/**
 * 广场订阅排行左右滑动换页: 第 0 页为 srp，第 1 页为新闻源
 */
public class PlazaSubscribeRankScreenChangeListener implements ScrollLayout.OnScreenChangeListener {
	private final PlazaSubscribeRankActivity activity;

	public PlazaSubscribeRankScreenChangeListener(PlazaSubscribeRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScreenChange(int screen) {
		if (screen == 0)
			activity.selectRightTab();
		else
			activity.selectLeftTab();
	}
}
