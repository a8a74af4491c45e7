package com.veldania.priritor.activity;

/**
 * 广场热门分享列表下拉刷新
 */
public class PlazaHotShareRefreshListener extends PlazaRefreshListener {

	public PlazaHotShareRefreshListener(PlazaHotShareActivity activity) {
		super(activity);
	}
}
