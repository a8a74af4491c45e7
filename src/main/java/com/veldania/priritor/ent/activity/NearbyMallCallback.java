package com.veldania.priritor.ent.activity;

import http.HttpRequest;
import http.HttpResponseListener;

/** 重新取得商场信息后刷新首页 */
class NearbyMallCallback implements HttpResponseListener {
	private final HomeFragment fragment;

	NearbyMallCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		fragment.loadHomePage();
	}

	@Override
	public void onHttpError(HttpRequest request) {
		fragment.statusHelper.showError();
	}
}
