package com.veldania.priritor.adapter;

import android.content.Context;

import com.veldania.priritor.R;

/**
 * 相关人物: 头像、人名和简介, 点击进入该人物的 srp
 */
public final class PersonAdapter extends DefaultSearchAdapter {

	public PersonAdapter(Context context) {
		super(context, R.layout.list_item_people);
	}
}
