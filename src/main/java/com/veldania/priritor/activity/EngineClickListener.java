package com.veldania.priritor.activity;

import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.R;

/**
 * 切换搜索引擎: 点中的按钮变绿, 其余变灰, 再按新引擎搜索框里的词
 */
public class EngineClickListener implements View.OnClickListener {
	private final VerticalSearchActivity activity;

	public EngineClickListener(VerticalSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchType = String.valueOf(v.getId());
		ViewGroup bar = (ViewGroup) v.getParent();
		for (int i = 0; i < bar.getChildCount(); i++) {
			View button = bar.getChildAt(i);
			button.setBackgroundResource(button == v ? R.drawable.engine_green : R.color.engine_gray);
		}
		activity.searchKeyword(activity.searchBox.getText().toString());
	}
}
