package com.veldania.priritor.activity;

/**
 * 广场原创列表下拉刷新
 */
public class PlazaSelfCreateRefreshListener extends PlazaRefreshListener {

	public PlazaSelfCreateRefreshListener(PlazaSelfCreateActivity activity) {
		super(activity);
	}
}
