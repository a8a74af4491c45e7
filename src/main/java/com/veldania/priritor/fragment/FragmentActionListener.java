package com.veldania.priritor.fragment;

import com.veldania.priritor.module.ItemStats;

/**
 * WebViewFragment 把页面上的动作交给宿主 Activity 处理
 */
public interface FragmentActionListener {
	void updateFavoriteState();

	void updateUpState();

	void refreshActionButtons();

	void requestRefresh();

	void openSourceView(String url, ItemStats itemStats, boolean close);

	default void refreshState() {
		refreshActionButtons();
	}

	default void onFavoriteChanged() {
		updateFavoriteState();
	}

	default void onUpChanged() {
		updateUpState();
	}

	/** 页面要求禁用底部按钮，默认不处理 */
	default void disableButtons() {
	}
}
