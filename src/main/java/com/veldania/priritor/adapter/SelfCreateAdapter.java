package com.veldania.priritor.adapter;

import android.content.Context;

/**
 * 广场原创列表
 */
public class SelfCreateAdapter extends PlazaAdapter {

	public SelfCreateAdapter(Context context) {
		super(context);
	}
}
