package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.priritor.module.NavigationBar;

/**
 * SRP 的“有问必答” tab：按关键字搜到的问答
 */
@SuppressLint("ValidFragment")
public class QAFragment extends CommonFragment {

	public QAFragment(Context context, NavigationBar nav, String type) {
		super(context, nav, type);
	}

	@Override
	protected void request() {
		requester.searchQa(keyword, page);
	}
}
