package com.veldania.priritor.activity;

/**
 * 广场顶列表翻页
 */
public class PlazaPraiseNextPageListener extends PlazaNextPageListener {

	public PlazaPraiseNextPageListener(PlazaPraiseActivity activity) {
		super(activity);
	}
}
