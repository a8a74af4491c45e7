package com.veldania.priritor.ui;

/**
 * 在第一页继续往右滑：到上一个频道
 */
public interface OnPagerBeginListener extends ViewPagerWithTips.OnBeginListener
{
	void showPreviousChannel();

	@Override
	default void onBegin()
	{
		showPreviousChannel();
	}
}
