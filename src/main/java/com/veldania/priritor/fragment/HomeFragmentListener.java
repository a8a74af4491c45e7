package com.veldania.priritor.fragment;

/**
 * 首页：侧边菜单打开或关上时通知
 */
public interface HomeFragmentListener
{
	void onMenuVisibilityChanged(boolean open);
}
