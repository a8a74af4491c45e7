package com.veldania.priritor.adapter;

import android.content.Context;

/**
 * 广场吐槽列表
 */
public class TucaoAdapter extends PlazaAdapter {

	public TucaoAdapter(Context context) {
		super(context);
	}
}
