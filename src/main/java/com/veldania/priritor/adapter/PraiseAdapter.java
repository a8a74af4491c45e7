package com.veldania.priritor.adapter;

import android.content.Context;

/**
 * 广场顶列表
 */
public class PraiseAdapter extends PlazaAdapter {

	public PraiseAdapter(Context context) {
		super(context);
	}
}
