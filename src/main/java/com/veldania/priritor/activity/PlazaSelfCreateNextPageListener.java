package com.veldania.priritor.activity;

/**
 * 广场原创列表翻页
 */
public class PlazaSelfCreateNextPageListener extends PlazaNextPageListener {

	public PlazaSelfCreateNextPageListener(PlazaSelfCreateActivity activity) {
		super(activity);
	}
}
