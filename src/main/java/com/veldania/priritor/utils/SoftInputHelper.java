/*
 * Wraps InputMethodManager calls for one Activity to toggle, hide or show the soft keyboard after
 * a delay. softInputState is static, so every instance shares it. It starts at -1, which makes
 * toggleSoftInput do nothing until some caller sets it to -2.
 */
package com.veldania.priritor.utils;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘助手类
 */
public final class SoftInputHelper {
	private Activity activity;

	public SoftInputHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 为-2时toggleSoftInput才会切换软键盘
	 */
	public static int softInputState = -1;

	/**
	 * 在softInputState为-2时切换软键盘
	 *
	 * @return 无返回值
	 */
	public final void toggleSoftInput() {
		InputMethodManager manager = ((InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE));
		if (softInputState == -2)
			manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 隐藏软键盘
	 *
	 * @return 无返回值
	 */
	public final void hideSoftInput() {
		InputMethodManager manager = ((InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE));
		// With no focused view there is no window token, so nothing is hidden.
		if (activity.getCurrentFocus() != null)
			manager.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 延时900ms弹出软键盘
	 *
	 * @return 无返回值
	 */
	public final void showSoftInputDelayed(final EditText editText) {
		// The Runnable runs on the view's UI thread after 900 ms. It uses the activity captured at
		// construction to reach the input service.
		editText.postDelayed(new Runnable() {
			public final void run() {
				((InputMethodManager) activity
						.getSystemService(Activity.INPUT_METHOD_SERVICE))
						.showSoftInput(editText, 0);
			}
		}, 900);
	}
}
