package com.veldania.priritor.ui;

/**
 * Told which tab of a TabPageIndicator was tapped.
 */
public interface OnTabReselectedListener
{
	void onTabReselected(int position);
}
