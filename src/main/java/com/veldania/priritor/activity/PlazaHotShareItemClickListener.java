package com.veldania.priritor.activity;

/**
 * 广场热门分享列表点击一行
 */
public class PlazaHotShareItemClickListener extends PlazaItemClickListener {

	public PlazaHotShareItemClickListener(PlazaHotShareActivity activity) {
		super(activity);
	}
}
