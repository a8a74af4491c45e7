package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.priritor.module.NavigationBar;

/**
 * SRP 的“网页订阅” tab：订阅的网页更新的列表
 */
@SuppressLint("ValidFragment")
public class WebpageFragment extends CommonFragment {

	public WebpageFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}
}
