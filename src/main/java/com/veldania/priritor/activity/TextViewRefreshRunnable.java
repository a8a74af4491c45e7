package com.veldania.priritor.activity;

import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 把取到的昵称（放在 TextView 的 tag 里）显示出来；行已经不在就什么都不做
 */
class TextViewRefreshRunnable implements Runnable {
	private final AccountBoundActivity activity;
	private final WeakReference<TextView> view;

	TextViewRefreshRunnable(AccountBoundActivity activity, WeakReference<TextView> view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		TextView text = view.get();
		if (text != null && !activity.isFinishing() && text.getTag() != null) {
			text.setText(text.getTag().toString());
		}
	}
}
