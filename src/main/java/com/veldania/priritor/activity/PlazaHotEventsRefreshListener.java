package com.veldania.priritor.activity;

/**
 * 广场热点列表下拉刷新
 */
public class PlazaHotEventsRefreshListener extends PlazaRefreshListener {

	public PlazaHotEventsRefreshListener(PlazaHotEventsActivity activity) {
		super(activity);
	}
}
