package com.veldania.priritor.activity;

import android.widget.TextView;

import com.renren.api.connect.android.common.AbstractRequestListener;

import java.lang.ref.WeakReference;

/**
 * 人人网用户信息的回调（在请求线程上）：把名字显示到那一行
 */
class RenrenUserInfoListener implements AbstractRequestListener<String> {
	private final AccountBoundActivity activity;
	private final WeakReference<TextView> view;

	RenrenUserInfoListener(AccountBoundActivity activity, WeakReference<TextView> view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onComplete(String name) {
		TextView text = view.get();
		if (text != null) {
			text.setTag(name);
			activity.updateViewLater(view);
		}
	}

	@Override
	public void onFault(Throwable error) {
		// 取不到就还显示服务器给的昵称
	}
}
