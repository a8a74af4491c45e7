package com.veldania.priritor.activity;

/**
 * 广场原创列表点击一行
 */
public class PlazaSelfCreateItemClickListener extends PlazaItemClickListener {

	public PlazaSelfCreateItemClickListener(PlazaSelfCreateActivity activity) {
		super(activity);
	}
}
