package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.priritor.module.NavigationBar;

/**
 * SRP 的“论坛搜索” tab：论坛帖子的搜索结果
 */
@SuppressLint("ValidFragment")
public class ForumFragment extends CommonFragment {

	public ForumFragment(Context context, NavigationBar nav, String type) {
		super(context, nav, type);
	}
}
