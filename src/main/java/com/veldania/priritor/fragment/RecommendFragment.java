package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.priritor.module.NavigationBar;

/**
 * SRP 的“精华区” tab：精华推荐的列表
 */
@SuppressLint("ValidFragment")
public class RecommendFragment extends CommonFragment {

	public RecommendFragment(Context context, NavigationBar nav, String type) {
		super(context, nav, type);
	}
}
