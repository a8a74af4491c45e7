package com.veldania.priritor.activity;

/**
 * 广场吐槽列表翻页
 */
public class PlazaTucaoNextPageListener extends PlazaNextPageListener {

	public PlazaTucaoNextPageListener(PlazaTucaoActivity activity) {
		super(activity);
	}
}
