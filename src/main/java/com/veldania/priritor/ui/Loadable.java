package com.veldania.priritor.ui;

/** 加载失败后点击重新加载的回调 */
public interface Loadable extends LoadingController.RetryListener {
	void onReload();
}
