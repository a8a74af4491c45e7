package com.veldania.priritor.ent.activity;

import android.view.View;

import http.HttpRequest;
import http.HttpResponseListener;

/** 取得商场信息后显示标题栏右侧按钮 */
class MallListCallback implements HttpResponseListener {
	private final HomeFragment fragment;

	MallListCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		HomeFragment.extraButtonVisible = true;
		if (MainActivity.currentTab == 0) {
			fragment.actionButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		HomeFragment.extraButtonVisible = false;
	}
}
