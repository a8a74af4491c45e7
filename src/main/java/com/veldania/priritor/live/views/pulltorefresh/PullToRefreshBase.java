package com.veldania.priritor.live.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 直播模块的下拉刷新容器，刷新逻辑同 ui.pulltorefresh.PullToRefreshBase，回调里传的是本类型。
 */
public abstract class PullToRefreshBase<T extends View> extends com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase<T> {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 混淆名的 OnRefreshListener */
	public interface c_2<V extends View> extends OnRefreshListener<V> {
		void a(PullToRefreshBase<V> refreshView);

		default void onRefresh(PullToRefreshBase<V> refreshView) {
			a(refreshView);
		}
	}

	public PullToRefreshBase(Context context) {
		super(context);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOnRefreshListener(final OnRefreshListener<T> listener) {
		super.setOnRefreshListener(new com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase.OnRefreshListener<T>() {
			@Override
			public void onRefresh(com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase<T> refreshView) {
				listener.onRefresh(PullToRefreshBase.this);
			}
		});
	}
}
