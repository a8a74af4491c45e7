package com.veldania.priritor.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 腾讯微博分享的字数: 还可输入 120 减去已输入的字数(超出时为负)
 */
public class CountTextWatcher implements TextWatcher {
	private static final int MAX_LENGTH = 120;
	private final ShareTencentWeiboActivity activity;

	public CountTextWatcher(ShareTencentWeiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.counterView.setText(String.format(activity.countTemplate, MAX_LENGTH - s.length()) + "  ");
	}
}
