package com.veldania.priritor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veldania.priritor.module.KeywordItem;

/**
 * 点联想词: 填入搜索框并按它搜索
 */
public class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
	private final VerticalSearchActivity activity;

	public SuggestionItemClickListener(VerticalSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		KeywordItem item = activity.tooltipItems.get(position);
		activity.searchBox.setText(item.getKeyword());
		activity.searchKeyword(item.getKeyword());
	}
}
