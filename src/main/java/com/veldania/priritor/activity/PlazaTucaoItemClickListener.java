package com.veldania.priritor.activity;

/**
 * 广场吐槽列表点击一行
 */
public class PlazaTucaoItemClickListener extends PlazaItemClickListener {

	public PlazaTucaoItemClickListener(PlazaTucaoActivity activity) {
		super(activity);
	}
}
