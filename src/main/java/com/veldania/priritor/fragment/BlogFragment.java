package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.priritor.module.NavigationBar;

/**
 * SRP 的“博客搜索”“信息发布” tab：博客文章、圈内发布的信息的列表
 */
@SuppressLint("ValidFragment")
public class BlogFragment extends CommonFragment {

	/** 当前用户是否为圈子管理员，圈子菜单信息到了才知道 */
	private boolean admin;

	public BlogFragment(Context context, NavigationBar nav, String type) {
		super(context, nav, type);
	}

	public void setAdmin(Boolean admin) {
		this.admin = admin;
	}
}
