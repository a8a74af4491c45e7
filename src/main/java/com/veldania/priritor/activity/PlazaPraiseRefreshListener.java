package com.veldania.priritor.activity;

/**
 * 广场顶列表下拉刷新
 */
public class PlazaPraiseRefreshListener extends PlazaRefreshListener {

	public PlazaPraiseRefreshListener(PlazaPraiseActivity activity) {
		super(activity);
	}
}
