package com.veldania.priritor.ui;

import android.content.Context;
import android.view.View;

/**
 * LoadingView 的重试回调版本：错误状态点击后回调 RetryListener.onRetry。
 */
public class LoadingController extends LoadingView {

	/** 重试回调，各页面用的方法名不同，依次转交，实现其中任一个即可 */
	public interface RetryListener {
		default void onRetry() {
			onReload();
		}

		default void onReload() {
			onRefreshRequested();
		}

		default void onRefreshRequested() {
			onReloadAll();
		}

		default void onReloadAll() {
			onRefresh();
		}

		default void onRefresh() {
		}
	}

	public interface OnRetryListener extends RetryListener {
	}

	public LoadingController(Context context, View container) {
		super(context, container);
	}

	/** style 为 1 时提示字用浅色，用于深色背景的容器 */
	public LoadingController(Context context, View container, int style) {
		super(context, container);
		if (style == 1) {
			setLightText();
		}
	}

	public void setRetryListener(final RetryListener listener) {
		setLoadingStateListener(new LoadingStateListener() {
			@Override
			public void clickRefresh() {
				listener.onRetry();
			}
		});
	}

	public void setOnRetryListener(RetryListener listener) {
		setRetryListener(listener);
	}
}
