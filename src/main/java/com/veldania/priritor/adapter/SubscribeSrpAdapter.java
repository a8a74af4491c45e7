package com.veldania.priritor.adapter;

import android.content.Context;

import com.veldania.priritor.module.SubscribeSrp;

/**
 * 广场热门 srp 列表
 */
public class SubscribeSrpAdapter extends PlazaAdapter {

	public SubscribeSrpAdapter(Context context) {
		super(context);
	}

	@Override
	protected String getTitle(Object item) {
		return ((SubscribeSrp) item).keyword;
	}

	@Override
	protected boolean isRead(Object item) {
		return false;
	}
}
