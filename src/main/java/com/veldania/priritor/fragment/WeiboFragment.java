package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.priritor.adapter.SearchResultAdapter;
import com.veldania.priritor.adapter.WeiboListAdapter;
import com.veldania.priritor.module.NavigationBar;

/**
 * SRP 的“微博搜索” tab：微博和热门话题的列表
 */
@SuppressLint("ValidFragment")
public class WeiboFragment extends CommonFragment {

	public WeiboFragment(Context context, NavigationBar nav, String type) {
		super(context, nav, type);
	}

	@Override
	protected SearchResultAdapter createAdapter() {
		return new WeiboListAdapter(getActivity());
	}
}
