package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.priritor.module.NavigationBar;

/**
 * SRP 的“图片搜索” tab：图片的搜索结果（带图的条目显示缩略图）
 */
@SuppressLint("ValidFragment")
public class PhotoSearchFragment extends CommonFragment {

	public PhotoSearchFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}
}
