package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veldania.priritor.module.NavigationBar;

/**
 * SRP 的“网友原创” tab：网友原创内容的列表
 */
@SuppressLint("ValidFragment")
public class SRPSelfCreateFragment extends CommonFragment {

	public SRPSelfCreateFragment(Context context, NavigationBar nav, String type) {
		super(context, nav, type);
	}
}
