package com.veldania.priritor.activity;

import android.support.v4.view.ViewPager;

/**
 * 广场首页广告翻页: 用户拖动广告时停止自动翻页, 之后的触摸都交给广告页, 直到它不再处理
 */
public class PlazaHomeAdPageChangeListener implements ViewPager.OnPageChangeListener {
	private final PlazaHomeActivity activity;

	public PlazaHomeAdPageChangeListener(PlazaHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		activity.state = state;
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			activity.adBanner.stopScroll();
			activity.touchTarget = activity.adBanner.viewPager;
		}
	}
}
