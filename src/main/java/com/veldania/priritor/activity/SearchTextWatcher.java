package com.veldania.priritor.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框内容变化后请求联想词(为空时收起面板)
 */
public class SearchTextWatcher implements TextWatcher {
	private final VerticalSearchActivity activity;

	public SearchTextWatcher(VerticalSearchActivity activity) {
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
		activity.submitSearch();
	}
}
