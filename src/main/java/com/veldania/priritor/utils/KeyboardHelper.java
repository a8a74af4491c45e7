package com.veldania.priritor.utils;

import android.app.Activity;
import android.widget.EditText;

/**
 * 软键盘的弹出与隐藏
 */
public final class KeyboardHelper {

	private final SoftInputHelper helper;

	public KeyboardHelper(Activity activity) {
		helper = new SoftInputHelper(activity);
	}

	/** 稍后弹出软键盘 */
	public void showSoftInput(EditText editText) {
		helper.showSoftInputDelayed(editText);
	}

	public void showKeyboard(EditText editText) {
		helper.showSoftInputDelayed(editText);
	}

	public void hideKeyboard() {
		helper.hideSoftInput();
	}
}
