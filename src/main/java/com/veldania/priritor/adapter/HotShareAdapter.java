package com.veldania.priritor.adapter;

import android.content.Context;

/**
 * 广场热门分享列表
 */
public class HotShareAdapter extends PlazaAdapter {

	public HotShareAdapter(Context context) {
		super(context);
	}
}
