package com.veldania.priritor.activity;

/**
 * 广场热点列表翻页
 */
public class PlazaHotEventsNextPageListener extends PlazaNextPageListener {

	public PlazaHotEventsNextPageListener(PlazaHotEventsActivity activity) {
		super(activity);
	}
}
