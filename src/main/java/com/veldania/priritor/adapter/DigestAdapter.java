package com.veldania.priritor.adapter;

import android.content.Context;

/**
 * 精华区的结果, 与通用列表相同
 */
public final class DigestAdapter extends DefaultSearchAdapter {

	public DigestAdapter(Context context) {
		super(context);
	}
}
