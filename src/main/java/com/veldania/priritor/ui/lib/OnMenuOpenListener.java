package com.veldania.priritor.ui.lib;

/**
 * Called by SlidingMenu once its menu is fully open.
 */
public interface OnMenuOpenListener {
	void onMenuOpened();
}
