package com.veldania.priritor.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;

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

	public void setOnReloadListener(RetryListener listener) {
		setRetryListener(listener);
	}

	public void setLoadingCallback(RetryListener callback) {
		setRetryListener(callback);
	}

	public void setOnLoadActionListener(RetryListener listener) {
		setRetryListener(listener);
	}

	/** 显示无数据状态，提示字换成 msg */
	public void showMessage(String msg) {
		showNoData();
		((TextView) loadingView.findViewById(R.id.fragment_loading_tip_txt)).setText(msg);
	}

	public View getLoadingView() {
		return loadingView;
	}

	public View getView() {
		return loadingView;
	}
}
