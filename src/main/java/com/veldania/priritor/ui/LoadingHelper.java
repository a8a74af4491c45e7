package com.veldania.priritor.ui;

import android.content.Context;
import android.view.View;

/**
 * LoadingController 的另一种用法：可取得显示的视图，构造时可指定初始隐藏。
 */
public class LoadingHelper extends LoadingController {

	public LoadingHelper(Context context, View container) {
		super(context, container);
	}

	/** visibility 为 "GONE" 时初始隐藏 */
	public LoadingHelper(Context context, View container, String visibility) {
		super(context, container);
		if ("GONE".equals(visibility)) {
			hideLoading();
		}
	}

	public void setCallback(RetryListener callback) {
		setRetryListener(callback);
	}

	public void setReloadListener(RetryListener listener) {
		setRetryListener(listener);
	}

	public View getLoadingView() {
		return loadingView;
	}

	public View getView() {
		return loadingView;
	}
}
