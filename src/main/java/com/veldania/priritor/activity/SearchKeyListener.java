package com.veldania.priritor.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 搜索框里按回车: 搜索框里的词
 */
public class SearchKeyListener implements View.OnKeyListener {
	private final VerticalSearchActivity activity;

	public SearchKeyListener(VerticalSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				activity.searchKeyword(activity.searchBox.getText().toString());
			}
			return true;
		}
		return false;
	}
}
