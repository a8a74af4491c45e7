package com.veldania.priritor.ent.activity;

import android.webkit.JavascriptInterface;

/** 首页脚本接口（window.ent） */
class HomeJsBridge {
	private final HomeFragment fragment;

	HomeJsBridge(HomeFragment fragment) {
		this.fragment = fragment;
	}

	/** 页面请求切换 Tab */
	@JavascriptInterface
	public void selectTab(final int position) {
		fragment.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fragment.activity.selectTab(position);
			}
		});
	}
}
