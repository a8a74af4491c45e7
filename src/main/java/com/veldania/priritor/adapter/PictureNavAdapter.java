package com.veldania.priritor.adapter;

import android.content.Context;

import com.veldania.priritor.R;

/**
 * 图片导航: 图片和标题
 */
public final class PictureNavAdapter extends DefaultSearchAdapter {

	public PictureNavAdapter(Context context) {
		super(context, R.layout.list_item_imgnav);
	}
}
