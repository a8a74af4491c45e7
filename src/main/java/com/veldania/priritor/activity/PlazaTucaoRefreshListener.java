package com.veldania.priritor.activity;

/**
 * 广场吐槽列表下拉刷新
 */
public class PlazaTucaoRefreshListener extends PlazaRefreshListener {

	public PlazaTucaoRefreshListener(PlazaTucaoActivity activity) {
		super(activity);
	}
}
