package com.veldania.priritor.ui.lib;

/**
 * Called by SlidingMenu once its menu is fully closed again.
 */
public interface OnMenuCloseListener {
	void onMenuClosed();
}
