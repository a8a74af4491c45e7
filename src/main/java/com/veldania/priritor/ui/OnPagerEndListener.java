package com.veldania.priritor.ui;

/**
 * 在最后一页继续往左滑：到下一个频道
 */
public interface OnPagerEndListener extends ViewPagerWithTips.OnEndListener
{
	void showNextChannel();

	@Override
	default void onEnd()
	{
		showNextChannel();
	}
}
