package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.priritor.adapter.BaikeResultAdapter;
import com.veldania.priritor.adapter.SearchResultAdapter;
import com.veldania.priritor.module.NavigationBar;

/**
 * SRP 的“百科”（小档案）tab：百科条目的列表
 */
@SuppressLint("ValidFragment")
public class XiaoDanganFragment extends CommonFragment {

	public XiaoDanganFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}

	@Override
	protected SearchResultAdapter createAdapter() {
		return new BaikeResultAdapter(getActivity());
	}
}
