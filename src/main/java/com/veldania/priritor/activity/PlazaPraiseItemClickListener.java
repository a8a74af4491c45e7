package com.veldania.priritor.activity;

/**
 * 广场顶列表点击一行
 */
public class PlazaPraiseItemClickListener extends PlazaItemClickListener {

	public PlazaPraiseItemClickListener(PlazaPraiseActivity activity) {
		super(activity);
	}
}
