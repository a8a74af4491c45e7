package com.veldania.priritor.activity;

/**
 * 广场热门分享列表翻页
 */
public class PlazaHotShareNextPageListener extends PlazaNextPageListener {

	public PlazaHotShareNextPageListener(PlazaHotShareActivity activity) {
		super(activity);
	}
}
