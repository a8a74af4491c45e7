package com.veldania.priritor.adapter;

import android.content.Context;

/**
 * 网站订阅的结果: 网站名、简介和图标
 */
public final class SiteSubscribeAdapter extends DefaultSearchAdapter {

	public SiteSubscribeAdapter(Context context) {
		super(context);
	}
}
