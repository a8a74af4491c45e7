package com.veldania.priritor.adapter;

import android.content.Context;

/**
 * 博客搜索的结果, 与通用列表相同
 */
public final class BlogSearchAdapter extends DefaultSearchAdapter {

	public BlogSearchAdapter(Context context) {
		super(context);
	}
}
