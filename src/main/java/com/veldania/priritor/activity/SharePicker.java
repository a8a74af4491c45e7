package com.veldania.priritor.activity;

/**
 * Told the id of the share target picked in a share menu (ShareTypeLists.getIds).
 */
public interface SharePicker {
	void onShareSelected(int shareId);
}
