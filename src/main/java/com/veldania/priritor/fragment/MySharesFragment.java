package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.veldania.priritor.module.NavigationBar;

/**
 * SRP 的“原创” tab：大家分享的原创内容。宿主不替它加载，页面建好就取第一页。
 */
@SuppressLint("ValidFragment")
public class MySharesFragment extends CommonFragment {

	public MySharesFragment(Context context, NavigationBar nav, String type) {
		super(context, nav, type);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!isLoaded) {
			loadData();
		}
	}
}
